/*
 * Feeds MugViewerFragment pages to a ViewPager from the spine list of a MugViewerAdapter, and
 * tracks which page is selected. The spines are copied into an IncrementalVector whose elements
 * remember the fragment built for them, so getItem, getAliveFragment and onPageSelected all work
 * through that vector. onPageSelected moves the active flag between fragments, applies the font
 * size and notifies the MugViewerListener before forwarding to an optional delegate listener, as
 * the scroll callbacks also do. Link clicks inside a page come back through the OnLoadPageCallback
 * set in getItem and become gotoPage calls on the MugViewerAdapter.
 */
package com.nhn.android.post.viewer.viewer;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.viewer.viewer.fragment.MugViewerFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MugViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private final MugViewerAdapter mugViewerAdapter;
    private final List<MugSpine> spineList;
    /**
     * Built once in the constructor; it stays null when the spine list is empty.
     */
    private IncrementalVector incrementalPostVector;

    private ViewPager.OnPageChangeListener delegateOnPageChangeListener;
    /**
     * The element whose fragment is marked active; it starts at the first element.
     */
    private IncrementalVector.PostElement selectedElement;
    private MugViewerListener mugViewerListener;
    private FontSizeType currentFontSize = FontSizeType.NORMAL;

    /**
     * Given to each fragment so it can ask for a neighbouring page; moves go through
     * mugViewerAdapter.gotoPage with no anchor, and gotoPrev does nothing at position 0 or below.
     */
    private MugViewerFragmentNavigation navigation = new MugViewerFragmentNavigation() {

        @Override
        public void gotoPrev(int position) {
            if (position <= 0)
                return;

            mugViewerAdapter.gotoPage(position - 1, null);
        }

        @Override
        public void gotoNext(int position) {
            if (position >= (spineList.size()))
                return;
            mugViewerAdapter.gotoPage(position + 1, null);
        }
    };

    public MugViewPagerAdapter(FragmentManager fm, MugViewerAdapter mugViewerAdapter,
            MugViewerListener mugViewerListener) {
        super(fm);
        this.mugViewerListener = mugViewerListener;
        this.mugViewerAdapter = mugViewerAdapter;
        spineList = mugViewerAdapter.getMugSpineList();
        initiate();
    }

    private void initiate() {
        // The first spine seeds the vector and later ones are appended, which keeps spine order.
        for (MugSpine spine : spineList) {
            if (incrementalPostVector == null) {
                initiate(spine);
            } else {
                incrementalPostVector.insertLast(spine);
            }
        }
    }

    private void initiate(MugSpine spine) {
        incrementalPostVector = new IncrementalVector(spine);
        if (incrementalPostVector.size() > 0) {
            selectedElement = incrementalPostVector.get(0);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        MugViewerFragment frag = (MugViewerFragment) object;
        int position = POSITION_NONE;

        try {
            int index = incrementalPostVector.indexOf(frag.getFragmentId());
            if (index >= 0) {
                position = index;
            }
        } catch (NumberFormatException e) {

        } catch (NullPointerException e) {
        }
        return position;
    }

    @Override
    public Fragment getItem(final int position) {
        final IncrementalVector.PostElement element = incrementalPostVector.get(position);

        final MugViewerFragment newInstance = MugViewerFragment.newInstance(element.getSpine(),
                R.layout.mug_layout_webview, mugViewerAdapter.getMugTemplateType(),
                mugViewerAdapter.getVolumeNo(), mugViewerAdapter.getAuthorNo(),
                mugViewerAdapter.getViewType(), currentFontSize,
                mugViewerAdapter.getSearchKeyword(), mugViewerAdapter.getSearchRank());

        // Passes the more page href when the spine has a second manifest, and clears it otherwise.
        if (element.getSpine().getMoreManifest() != null) {
            newInstance.setMorePage(element.getSpine().getMoreManifest().getHref());
        } else {
            newInstance.setMorePage(null);
        }
        newInstance.setMugViewerListener(mugViewerListener);
        // Only the fragment of the currently selected element starts active; onPageSelected flips
        // this flag later.
        newInstance.setActive(element.equals(selectedElement));
        newInstance.setFragmentId(element.getSpine().getPageNo());
        // Stored on the element so getAliveFragment and onPageSelected can reach the live
        // fragment.
        element.setWebViewFragment(newInstance);
        newInstance.setNavigation(navigation);
        newInstance.setOnLoadPage(new OnLoadPageCallback() {
            // These flags belong to this one fragment's callback, so each fragment reports at most
            // once.
            boolean isFirstPageLoadStarted = false;
            boolean isFirstPageLoadFinished = false;

            @Override
            public boolean onLoadPageStarted(String url) {
                // Only the page at position 0 reports a load start, and only for its first started
                // load.
                if (!isFirstPageLoadStarted && position == 0) {
                    isFirstPageLoadStarted = true;
                    mugViewerListener.onClipLoadStarted(spineList.get(position), newInstance.isActive());
                }

                return false;
            }

            @Override
            public boolean onLoadPageFinished(String url) {
                onFirstPageLoadFinished();
                return false;
            }

            private void onFirstPageLoadFinished() {
                // Reports the first finished load of page 0, and only after its start has been
                // reported.
                if (isFirstPageLoadStarted && !isFirstPageLoadFinished && position == 0) {
                    isFirstPageLoadFinished = true;
                    mugViewerListener.onFirstPageLoadFinished();
                }
            }

            @Override
            public void goPage(String uri) {
                String anchor = null;

                // Splits the fragment off the uri: for "...clip#sec2" the anchor becomes "sec2"
                // and the uri loses "#sec2"; with no '#', or a '#' at index 0, the uri is kept
                // whole and anchor stays null.
                int index = TextUtils.indexOf(uri, "#");
                if (index > 0) { /* 0 일수는 없음. 반드시 절대 url이라 '#'제외한 부분은 url 겠지 */
                    anchor = TextUtils.substring(uri, index + 1, uri.length()); // '#'를 포함하지 않도록 index+1 처리함
                    uri = TextUtils.substring(uri, 0, index);
                }

                try {
                    final PostUrlParser parser = new PostUrlParser(uri);
                    // Post view and preview links are matched against spines by their parameters,
                    // and any other link falls back to href containment; a link that fails to
                    // parse is dropped.
                    if (parser.isPostView() || parser.isPreView()) {
                        gotoPageInAppViewer(parser, anchor);
                        return;
                    }

                    gotoPageDownloadPostViewer(parser, anchor);

                } catch (Exception e) {
                }
            }

            // Picks the first spine whose href has the same volumeNo and clipNo parameters as the
            // link; spines whose href fails to parse are skipped.
            public void gotoPageInAppViewer(final PostUrlParser parser, String anchor) {
                for (final MugSpine spine : mugViewerAdapter.getMugSpineList()) {
                    try {
                        PostUrlParser spineParser = new PostUrlParser(spine.getHref());
                        if (StringUtils.equals(parser.getParameter("volumeNo"), spineParser.getParameter("volumeNo"))
                                && StringUtils.equals(parser.getParameter("clipNo"), spineParser.getParameter("clipNo"))) {
                            mugViewerAdapter.gotoPage(spine.getPageNo(), anchor);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Deprecated
            private void gotoPageDownloadPostViewer(final PostUrlParser parser, String anchor) {
                for (final MugSpine spine : mugViewerAdapter.getMugSpineList()) {
                    if (!StringUtils.contains(spine.getHref(), parser.getUrl()))
                        continue;

                    mugViewerAdapter.gotoPage(spine.getPageNo(), anchor);
                    break;
                }
            }
        });

        return newInstance;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);

    }

    @Override
    public int getCount() {
        return incrementalPostVector.size();
    }

    public MugViewerFragment getAliveFragment(int position) {
        return incrementalPostVector.get(position).getWebViewFragment();
    }

    @Override
    public void onPageSelected(int position) {
        // Deactivates the previous fragment before activating the new one, so the active flag
        // follows the selection.
        MugViewerFragment selectedFragment = selectedElement.getWebViewFragment();
        if (selectedFragment != null) {
            selectedFragment.setActive(false);
        }

        selectedElement = incrementalPostVector.get(position);
        selectedFragment = selectedElement.getWebViewFragment();
        MugSpine spine = spineList.get(position);

        if (selectedFragment != null) {
            selectedFragment.setActive(true);
            // Cover and author pages skip the font size step.
            if (spine != null && !spine.isCover() && !spine.isAuthorPage()) {
                // 폰트 사이즈 설정
                selectedFragment.controlFontSize(currentFontSize);
            }
        }

        MugViewerFragment aliveFragment = getAliveFragment(position);

        // Reports the selection only when the page's fragment exists.
        if (mugViewerListener != null && spine != null && aliveFragment != null) {
            mugViewerListener.onSelectedPageLoadFinished(spine, aliveFragment.isActive());
        }

        // The delegate hears each page event after this adapter has handled it.
        if (delegateOnPageChangeListener != null) {
            delegateOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegateOnPageChangeListener != null) {
            delegateOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegateOnPageChangeListener != null) {
            delegateOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Affects fragments created afterwards in getItem and pages selected afterwards; fragments
     * already built keep their size until then.
     */
    public void setCurrentFontSize(FontSizeType currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public void setDelegateOnPageChangeListener(ViewPager.OnPageChangeListener delegateOnPageChangeListener) {
        this.delegateOnPageChangeListener = delegateOnPageChangeListener;
    }

}
