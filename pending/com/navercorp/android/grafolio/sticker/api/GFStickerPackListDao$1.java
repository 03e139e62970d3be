/*
 * Handles a successful sticker-pack list response by storing the packs on the owning select-box
 * fragment and building one tab per pack. The owning fragment comes from the listener, which is
 * cast to GFStickerSelectBoxFragment$1, through its this$0 field. Tab building then uses that
 * fragment's tabHost, tabImageLoader, arguments and strategy listener, and registers each tab with
 * a new StickerTabManager. No tabs are built when the activity is gone or finishing, or when there
 * are no packs.
 */
package com.navercorp.android.grafolio.sticker.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.navercorp.android.grafolio.sticker.GFDownloadedStickerFragment;
import com.navercorp.android.grafolio.sticker.GFStickerSelectBoxFragment;
import com.navercorp.android.grafolio.sticker.GFStickerSelectBoxFragment$1;
import com.navercorp.android.grafolio.sticker.GFStickerTabImageLoader;
import com.navercorp.android.grafolio.sticker.GFStickerTabImageLoader$1;
import com.navercorp.android.grafolio.sticker.GFStickerTabImageLoader$2;
import com.navercorp.android.grafolio.sticker.model.GFStickerPack;
import com.navercorp.android.grafolio.tools.GFFragmentTabManager;
import com.nhn.android.post.R;

import java.util.Collections;
import java.util.List;

/** Fills the sticker select box with one tab per received sticker pack. */
public final class GFStickerPackListDao$1 implements Response.Listener
{

    public final GFStickerPackListDao.Listener listener;

    public GFStickerPackListDao$1(GFStickerPackListDao.Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object obj)
    {
        GFStickerPackListResult result = (GFStickerPackListResult) obj;
        List<GFStickerPack> stickerPacks;
        // A null result becomes an empty pack list, so the isEmpty check below skips tab building
        // instead of failing on a null list.
        if(result == null) {
            stickerPacks = Collections.emptyList();
        } else {
            stickerPacks = result.getStickerPacks();
        }

        // The constructor accepts any Listener, but this cast requires the
        // GFStickerSelectBoxFragment$1 implementation; any other type throws ClassCastException
        // here.
        GFStickerSelectBoxFragment owner = ((GFStickerSelectBoxFragment$1) listener).this$0;
        owner.stickerPacks = stickerPacks;
        // The packs are stored before this guard, so the fragment keeps the list even when no tabs
        // are built.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing() && !owner.stickerPacks.isEmpty()) {
            owner.tabHost.getTabWidget().setDividerDrawable(null);
            // The tab sizes are static fields on the fragment class, read before the loop so every
            // tab view built below uses the same width and height.
            GFStickerSelectBoxFragment.tabButtonWidth = owner.getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.tab_button_width);
            GFStickerSelectBoxFragment.tabButtonHeight = owner.getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.tab_button_height);
            owner.tabManager = owner.new StickerTabManager(owner.getChildFragmentManager(), owner.getActivity(),
                    owner.tabHost, R.id.sticker_real_tab_content);
            LayoutInflater inflater = LayoutInflater.from(owner.getActivity());
            for (GFStickerPack pack : owner.stickerPacks) {
                // The pack id is the tab tag, the key in tabInfos and the fragment tag looked up
                // below; two packs with the same id would share one tabInfos entry, the later one
                // replacing the earlier.
                TabHost.TabSpec spec = owner.tabHost.newTabSpec(pack.getPackId());
                ImageView tabView = (ImageView) inflater.inflate(R.layout.gf_views_sticker_tabwidget, null);
                tabView.setLayoutParams(new LinearLayout.LayoutParams(GFStickerSelectBoxFragment.tabButtonWidth,
                        GFStickerSelectBoxFragment.tabButtonHeight));
                GFStickerTabImageLoader loader = owner.tabImageLoader;
                // The off and on images are requested separately, each with its own callback
                // object holding the loader, this pack and this tab view.
                loader.imageLoader.get(pack.getTabOffImageUrl(), new GFStickerTabImageLoader$1(loader, pack, tabView));
                loader.imageLoader.get(pack.getTabOnImageUrl(), new GFStickerTabImageLoader$2(loader, pack, tabView));
                TabHost.TabSpec tabSpec = spec.setIndicator(tabView);
                GFFragmentTabManager manager = owner.tabManager;
                Bundle arguments = owner.getArguments();
                String packId = pack.getPackId();
                // Each tab gets its own copy of the fragment arguments plus its pack id, so packs
                // do not write into a shared bundle.
                Bundle bundle = new Bundle(arguments);
                bundle.putString("com.nhn.android.blog.comment.StickerPackName", packId);
                // The listener is set on the manager before the tab is added, because onTabChanged
                // copies it onto the fragment it shows.
                manager.strategyListener = owner.strategySelectListener;
                // The TabHost only gets an empty placeholder view; the tab manager shows the real
                // fragment in the content container.
                tabSpec.setContent(new GFFragmentTabManager.DummyTabFactory(manager.activity));
                String tag = tabSpec.getTag();
                GFFragmentTabManager.TabInfo info = new GFFragmentTabManager.TabInfo(tag,
                        GFDownloadedStickerFragment.class, bundle);
                // A fragment already registered under this tag is reused through the TabInfo, so
                // onTabChanged will not create a second one for the pack.
                GFDownloadedStickerFragment existingFragment =
                        (GFDownloadedStickerFragment) manager.fragmentManager.findFragmentByTag(tag);
                info.fragment = existingFragment;
                // An existing fragment that is still attached goes through a separate
                // BackStackRecord on the same fragment manager, built before the tab is added.
                if (existingFragment != null && !existingFragment.isDetached()) {
                    FragmentManager fragmentManager = manager.fragmentManager;
                    BackStackRecord record = new BackStackRecord(fragmentManager);
                    record.i(info.fragment);
                    record.g();
                }
                // The TabInfo must be in tabInfos before addTab, since TabHost selects the first
                // tab it is given, which calls onTabChanged and looks the tab up by tag.
                manager.tabInfos.put(tag, info);
                manager.tabHost.addTab(tabSpec);
                manager.tabSpecs.add(tabSpec);
            }
        }
    }
}
