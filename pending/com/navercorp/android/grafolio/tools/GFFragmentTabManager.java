/*
 * Keeps one content fragment per TabHost tab and swaps which one is in the container when the
 * selected tab changes. Callers put a TabInfo into tabInfos under the tab's tag and add a TabSpec
 * whose content comes from DummyTabFactory. The constructor registers this object as the TabHost's
 * change listener, so onTabChanged looks up the TabInfo, creates its fragment the first time it is
 * selected, and builds one BackStackRecord covering both the old and the new fragment. The
 * strategy and error listeners are copied onto a fragment each time it is shown, so a changed
 * strategyListener reaches a fragment the next time its tab is selected.
 */
package com.navercorp.android.grafolio.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.navercorp.android.grafolio.sticker.GFBaseStickerPickFragment;
import com.navercorp.android.grafolio.sticker.GFDownloadedStickerFragment;
import com.navercorp.android.grafolio.sticker.GFStickerSelectBoxFragment;
import com.navercorp.android.grafolio.sticker.GFStickerStrategySelectListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GFFragmentTabManager implements TabHost.OnTabChangeListener {

    public final FragmentActivity activity;
    public FragmentManager fragmentManager;
    public final int containerId;
    public final TabHost tabHost;
    public ArrayList<TabHost.TabSpec> tabSpecs;
    /**
     * Keyed by tab tag; an entry must be present before its tab is selected, because an unknown
     * tag gives null and no new fragment is shown.
     */
    public final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    /**
     * Null until the first selection; compared by identity so that reselecting the shown tab does
     * nothing.
     */
    public TabInfo currentTab;
    public GFStickerStrategySelectListener strategyListener;
    public final GFStickerSelectBoxFragment.GFErrorListener errorListener;

    public GFFragmentTabManager(final FragmentManager fragmentManager, final FragmentActivity activity, final TabHost tabHost, final int containerId, final GFStickerSelectBoxFragment.GFErrorListener errorListener) {
        super();

        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;

        this.tabHost.setOnTabChangedListener(this);
        this.tabSpecs = new ArrayList<TabHost.TabSpec>();
        this.errorListener = errorListener;
    }

    @Override
    public void onTabChanged(final String tabId) {
        final TabInfo newTab = this.tabInfos.get(tabId);

        // The check is by identity, so an unknown tag while a tab is shown still goes ahead, with
        // a null newTab.
        if (this.currentTab != newTab) {
            final FragmentManager fragmentManager = this.fragmentManager;
            final BackStackRecord transaction = new BackStackRecord(fragmentManager);

            final TabInfo currentTab = this.currentTab;
            if (currentTab != null) {
                // Only a fragment already created for the previous tab is involved; a tab that was
                // never shown has none.
                final GFDownloadedStickerFragment currentFragment = this.currentTab.fragment;
                if (currentFragment != null) {
                    transaction.i(currentFragment);
                }
            }

            if (newTab != null) {
                GFBaseStickerPickFragment fragment = newTab.fragment;

                // The fragment is created from contentClass and arguments on first selection and
                // cached in the TabInfo; for example, switching A, B, A creates A once and B once.
                if (fragment == null) {
                    fragment = (GFDownloadedStickerFragment) Fragment.instantiate(this.activity, newTab.contentClass.getName(), newTab.arguments);
                    newTab.fragment = (GFDownloadedStickerFragment) fragment;
                    fragment.strategySelectListener = strategyListener;
                    fragment.errorListener = errorListener;
                    // Adding under the tab tag lets findFragmentByTag find this fragment later by
                    // the same tag.
                    transaction.j(this.containerId, fragment, newTab.tag, 1);

                } else {
                    // The listeners are reassigned each time because they may have changed since
                    // the fragment was created.
                    fragment.strategySelectListener = strategyListener;
                    fragment.errorListener = errorListener;
                    transaction.e(fragment);
                }

            }

            // currentTab is updated even when newTab is null, so a later switch to a known tab is
            // not skipped.
            this.currentTab = newTab;
            transaction.g();
        }
    }

    /**
     * Per-tab record: tag, content class and arguments are fixed, and fragment stays null until
     * the tab is first shown or an existing fragment is found under its tag.
     */
    public static final class TabInfo {

        public final String tag;
        public final Class<?> contentClass;
        public final Bundle arguments;

        public GFDownloadedStickerFragment fragment;

        public TabInfo(final String tag, final Class<?> contentClass, final Bundle arguments) {
            super();
            this.tag = tag;
            this.contentClass = contentClass;
            this.arguments = arguments;
        }
    }

    /**
     * Gives the TabHost a zero-size empty view for each tab, since the real content is shown in
     * the fragment container.
     */
    public static class DummyTabFactory implements TabHost.TabContentFactory {

        public final Context context;

        public DummyTabFactory(final Context context) {
            super();
            this.context = context;
        }

        @Override
        public View createTabContent(final String tag) {
            final View tabView = new View(this.context);
            tabView.setMinimumWidth(0);
            tabView.setMinimumHeight(0);
            return tabView;
        }
    }
}
