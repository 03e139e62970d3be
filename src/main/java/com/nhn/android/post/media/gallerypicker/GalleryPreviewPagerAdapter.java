/*
 * Pages full-size previews of the grid's photo list with one ImageFragment per item, skipping the
 * list's first entry: page n shows list index n+1, so a list of 5 gives 4 pages.
 */
package com.nhn.android.post.media.gallerypicker;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nhn.android.post.media.ImageFragment;

public class GalleryPreviewPagerAdapter extends FragmentStatePagerAdapter{
	private boolean allowDecode = false;
	private GalleryPickerFragment mFragment;

	public GalleryPreviewPagerAdapter(GalleryPickerFragment fragment){
		super(fragment.getChildFragmentManager());
		mFragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment imageFragment = null;
		Bundle args = new Bundle();
		// Returns no page once the grid adapter is gone; getCount reports 0 in that case.
		if(mFragment.getmGridAdapter() == null){
			return null;
		}
		args.putString("URL" , mFragment.getmGridAdapter().getPhotoList().get(position + 1).getPath());
		// Each new page copies the decode flag as it stands when the page is created.
		args.putBoolean("com.nhn.android.post.media.ImageFragment.galleryAllowDecode", allowDecode);
		imageFragment = new ImageFragment();
		((ImageFragment)imageFragment).setArguments(args);

		return imageFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		if(mFragment.getmGridAdapter() == null){
			return 0;
		}
		return mFragment.getmGridAdapter().getPhotoList().size()-1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes notifyDataSetChanged rebuild every page, so list changes and a later
		// startDecodeImage reach pages already shown.
		return POSITION_NONE; // 항상 다시 생성
	}

	public void startDecodeImage(){
		this.allowDecode = true;
	}

	public boolean isDecodeAllowed(){
		return this.allowDecode;
	}


	public void onDestroy() {
		mFragment = null;
	}
}
