/*
 * Supplies one preview fragment per grid image and reads the count and the items live from the
 * activity's grid adapter. Each page gets the image URL and the current decode flag as arguments.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page, which lets
 * pages created after startDecodeImage carry the new flag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class SnsGalleryPreviewPagerAdapter extends FragmentStatePagerAdapter {
    private GalleryPickerSnsActivity snsActivity;
    private boolean allowDecode = false;

    public SnsGalleryPreviewPagerAdapter(GalleryPickerSnsActivity activity) {
        super(activity.getSupportFragmentManager());
        snsActivity = activity;
    }

    @Override
    public int getCount() {
        // Reports zero pages when the grid adapter is gone.
        if (snsActivity.getGridAdapter() == null) {
            return 0;
        }
        
        return snsActivity.getGridAdapter().getCount();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();

        // Returns a null page when the grid adapter is gone.
        if (snsActivity.getGridAdapter() == null) {
            return null;
        }
        
        SnsImageResult.SnsImage photo = snsActivity.getGridAdapter().getItem(position);
        bundle.putString("URL", photo.source);
        bundle.putBoolean("com.navercorp.android.ugceditor.ImageFragment.galleryAllowDecode", allowDecode);
        Fragment fragment = new GalleryPickerSnsImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public boolean isDecodeAllowed() {
        return allowDecode;
    }

    public void onDestroy() {
        snsActivity = null;
    }

    /**
     * Affects only fragments created after this call.
     */
    public void startDecodeImage() {
        allowDecode = true;
    }
}
