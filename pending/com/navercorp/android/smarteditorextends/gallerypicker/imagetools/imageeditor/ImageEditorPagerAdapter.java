/*
 * Pages through one ImageEditorFragment per ImageEditor in the list given to the constructor, so
 * the page count is fixed at that list's size. A parallel list, indexed by position, tracks the
 * fragment currently alive at each page; destroyItem nulls a slot. Each time a page is
 * instantiated its editor is set again, because the fragment drops its editor in onDestroyView.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.ImageEditor;

import java.util.ArrayList;
import java.util.List;

public class ImageEditorPagerAdapter extends FragmentPagerAdapter {
    private List<ImageEditorFragment> fragments = new ArrayList<>();
    private List<ImageEditor> imageEditors;

    public ImageEditorPagerAdapter(FragmentManager fm, List<ImageEditor> images) {
        super(fm);
        // Pre-filling with nulls makes set(position, …) valid for every page and fixes getCount at
        // images.size().
        for (int i = 0; i < images.size(); i++) {
            fragments.add(null);
        }
        this.imageEditors = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so the editor is assigned on every call, not only for new fragments.
        ImageEditorFragment fragment = (ImageEditorFragment) super.instantiateItem(container, position);
        fragment.setImageEditor(imageEditors.get(position));
        if (fragments.get(position) == null) {
            fragments.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        ImageEditorFragment editor = new ImageEditorFragment();
        // Both branches store the new fragment, so any fragment tracked at this position is
        // replaced.
        if (fragments.get(position) == null) {
            fragments.set(position, editor);
        } else {
            fragments.set(position, editor);
        }
        return fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns null for a page that has been destroyed or not yet instantiated; key must lie within
     * 0..getCount()-1.
     */
    public ImageEditorFragment getAliveFragment(int key) {
        return fragments.get(key);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
    }
}
