/*
 * Serves one ImageEditorFragment page for each ImageEditor, in list order. A list of the same
 * length holds the live fragment at each position, or null, and its size is the page count.
 * instantiateItem attaches the matching editor every time a page is shown, including fragments the
 * FragmentManager already holds. destroyItem empties the slot again.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;

import java.util.ArrayList;
import java.util.List;

public class ImageEditorPagerAdapter extends FragmentPagerAdapter {

    private List<ImageEditorFragment> fragments ;
    private List<ImageEditor> imageEditors;

    public ImageEditorPagerAdapter(FragmentManager fm, List<ImageEditor> imageEditors) {
        super(fm);
        // Pre-filled with nulls so set(position) works for every page; the size is fixed here from
        // the editor count.
        fragments = new ArrayList<ImageEditorFragment>();
        for (int i=0; i<imageEditors.size();i++) {
        	fragments.add(null);
        }
        this.imageEditors = imageEditors;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the manager already has instead of calling getItem.
        final ImageEditorFragment fragment = (ImageEditorFragment) super.instantiateItem(container, position);
        // Set on every call, because the fragment drops its editor in onDestroyView.
        fragment.setImageEditor(imageEditors.get(position));
        if (fragments.get(position) == null) {
        	fragments.set(position, fragment);
        }
        return fragment;
    }

    /**
     * Called by super.instantiateItem only when no fragment exists yet for the position; the new
     * fragment is recorded in its slot.
     */
    @Override
    public Fragment getItem(int position) {
        final ImageEditorFragment imageEditorFragment = new ImageEditorFragment();
        if (fragments.get(position) == null) {
        	fragments.set(position, imageEditorFragment);
        } else {
        	fragments.set(position, imageEditorFragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns null for a page that has been destroyed or not yet created.
     */
    public ImageEditorFragment getAliveFragment(int index) {
    	return fragments.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position < fragments.size()) {
        	fragments.set(position, null);
        }
    }
}
