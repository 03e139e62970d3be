/*
 * Builds and drives a content viewer inside an activity. The constructor inflates a ViewStub into
 * one of four layouts chosen by the template type: a paging ViewPager for scroll, slide and more
 * types, or a single link, UGC card or simple fragment. Each fragment callback goes through a
 * wrapping listener, which forwards it to the outer listener and adds paging locks and a one-time
 * script call. The outer listener must be a FragmentActivity, because the fragment manager and
 * gesture detector come from it by cast. Font size, page jumps, reloads and JavaScript calls all
 * reach the page through getCurrentWebViewFragment.
 */
package com.nhn.android.post.viewer.viewer;

import android.view.GestureDetector;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.viewer.viewer.fragment.MugBaseViewerFragment;
import com.nhn.android.post.viewer.viewer.fragment.MugLinkViewerFragment;
import com.nhn.android.post.viewer.viewer.fragment.MugSimpleViewerFragment;
import com.nhn.android.post.viewer.viewer.fragment.MugUgcCardViewerFragment;
import com.nhn.android.post.viewer.viewer.fragment.MugViewerFragment;

import java.util.List;

public class MugViewerAdapterImpl implements MugViewerAdapter {

    /**
     * When the view object's view type equals this value, the constructor turns on the preview
     * flag in MugAuthorWordHelper.
     */
    public static final int VIEW_TYPE_APP_PREVIEW = 1;

    private static final int PAGE_MOVE_DURATION = 0;

    /**
     * Keeps one page alive on each side of the current one, which is why setAllFontSize updates
     * only the two direct neighbours.
     */
    private static final int OFF_SCREEN_PAGE_LIMIT = 1;

    /**
     * Set only for scroll, slide and more templates and null for all others, so every pager use
     * below checks for null first.
     */
    private MugViewPagerAdapter viewPagerAdapter;
    
    private MugViewerVO mugViewerVO;
    
    private SafeOrigViewPager viewPager;
    /**
     * Each of these three fragments is created only for its own template type and stays null
     * otherwise; the link fragment can also be replaced through setNewFragment.
     */
    private MugLinkViewerFragment mugLinkViewerFragment;

    private MugSimpleViewerFragment mugSimpleViewerFragment;
    
    private MugUgcCardViewerFragment mugUgcCardViewerFragment;
    /**
     * Ordered pages of the volume: gotoPage maps a page number to an index in this list, and the
     * single-fragment layouts load the first entry's href.
     */
    private final List<MugSpine> spines;

    private final MugViewerListener mugViewerListener;

    /**
     * Makes sendLcs run its script at most once for the life of this adapter.
     */
    private boolean isSendLcs = false;

    /**
     * Fragments and the pager adapter receive this wrapper instead of the outer listener, so the
     * adapter can act on load events before passing them on.
     */
    MugViewerListener mugViewerListenerForMugViewerAdapter = new MugViewerListener() {

        @Override
        public void onClipLoadStarted(MugSpine mugSpine, boolean isFromPush) {
            mugViewerListener.onClipLoadStarted(mugSpine, isFromPush);
        }

        @Override
        public void onSelectedPageLoadFinished(MugSpine mugSpine, boolean isFromPush) {
            // The lock test treats page numbers as pager indices. For example, with 5 pages, page
            // 4 gives a count of 4+1 = 5, so paging is disabled at 4; page 2 enables paging. When
            // there is no pager adapter, any page other than 0 enables paging.
            if (viewPager != null) {
                // 첫 페이지이거나 마지막 페이지이면 페이징을 막는다.
                if (mugSpine.getPageNo() != 0 && (viewPagerAdapter == null || viewPagerAdapter.getCount() != mugSpine.getPageNo() + 1)) {
                    viewPager.setPagingEnabled();
                } else {
                    viewPager.setPagingDisabled(mugSpine.getPageNo());
                }
            }

            mugViewerListener.onSelectedPageLoadFinished(mugSpine, isFromPush);

            // Only the first call to sendLcs, from here or from onFirstPageLoadFinished, actually
            // runs the script.
            sendLcs();
        }

        @Override
        public void onUgcCardPageSelected(int page, boolean isFromPush) {
        	mugViewerListener.onUgcCardPageSelected(page, isFromPush);
        	// After forwarding, the same page index goes to the current fragment, but only when
        	// that fragment is a UGC card viewer.
        	MugBaseViewerFragment fragment = getCurrentWebViewFragment();
            if (fragment instanceof MugUgcCardViewerFragment) {
            	((MugUgcCardViewerFragment) fragment).onPageSelected(page);
            }
        }
        
        @Override
        public void onFirstPageLoadFinished() {
            mugViewerListener.onFirstPageLoadFinished();

            getCurrentWebViewFragment();

            sendLcs();
        }

        @Override
        public void onFinish() {
            mugViewerListener.onFinish();
        }

        @Override
        public void onClickedBack() {
            mugViewerListener.onClickedBack();
        }

        @Override
        public void onOpen(MugViewerOpenType type, String volumeNo, String authorNo, String keyword, String rank) {
            mugViewerListener.onOpen(type, volumeNo, authorNo, keyword, rank);
        }

        @Override
        public void onStartImageViewer(String papyrusClipNo, String volumeNo, String imageSrc) {
            mugViewerListener.onStartImageViewer(papyrusClipNo, volumeNo, imageSrc);
        }

        @Override
        public void onLikeitSync(boolean isMine, int count) {
            mugViewerListener.onLikeitSync(isMine, count);
        }

        @Override
        public void showViewerTagHelpDialog() {
            mugViewerListener.showViewerTagHelpDialog();
        }

        @Override
        public void onLikeitReady() {
            mugViewerListener.onLikeitReady();
        }

        @Override
        public void showShareDialog(ShareData shareData) {
            mugViewerListener.showShareDialog(shareData);
        }

        @Override
        public void onChangedFollowStatusFromeInApp(boolean isFollowed) {
            mugViewerListener.onChangedFollowStatusFromeInApp(isFollowed);
        }

        @Override
        public void showInvalidDialog(String message) {
            mugViewerListener.showInvalidDialog(message);
        }

        @Override
        public void onUgcCardsLayer(boolean opened) {
            mugViewerListener.onUgcCardsLayer(opened);
        }

        @Override
        public void onJsDialogShow() {
            mugViewerListener.onJsDialogShow();
        }
    };

    private FontSizeType currentFontType = FontSizeType.NORMAL;

    /**
     * The static author id and preview flag in MugAuthorWordHelper are set before any layout or
     * fragment is created.
     */
    public MugViewerAdapterImpl(MugViewerListener listener, ViewStub webViewStub, List<MugSpine> spines,
                                MugViewerVO volumeType) {
        this.mugViewerVO = volumeType;
        this.spines = spines;
        this.mugViewerListener = listener;
        MugAuthorWordHelper.setAuthorId(mugViewerVO.getAuthorId());
        MugAuthorWordHelper.setPreviewYn(getViewType() == VIEW_TYPE_APP_PREVIEW);

        // An IllegalStateException from inflation is caught and dropped, so construction
        // completes, possibly with no pager or fragment in place.
        try {
            inflateWebViewFragment(webViewStub);
        } catch (IllegalStateException ise) {

        }
    }

    /**
     * These three link-type jumps call the link fragment directly, so the template must be a link
     * type and its fragment must already exist.
     */
    @Override
    public void gotoFirstForLinkType() {
        mugLinkViewerFragment.showMugLinkViewerFragment(2, "firstPage");
    }

    @Override
    public void gotoAuthorWordForLinkType() {
        mugLinkViewerFragment.gotoAuthorWordPage();
    }

    @Override
    public void gotoClip9999ForLinkType() {
        mugLinkViewerFragment.gotoClip9999Page();
    }

    /**
     * Stores the type for getCurrentFontSizeType and applies it to the current fragment. In pager
     * mode it also applies the type to the pager adapter and to the live neighbouring pages.
     */
    @Override
    public void controlFontSize(FontSizeType type) {
        this.currentFontType = type;

        MugBaseViewerFragment fragment = getCurrentWebViewFragment();
        if (fragment != null) {
            fragment.controlFontSize(type);
        }

        if (viewPagerAdapter != null) {
            viewPagerAdapter.setCurrentFontSize(type);
            setAllFontSize(type);
        }
    }

    /**
     * Does nothing for link templates. Otherwise it searches the spines in order for the first
     * matching page number and jumps there without animation. For example, for page numbers
     * [0,1,2,5] and pageNo 5 the index is 3. An unmatched number leaves index 0, so the jump goes
     * to the first page.
     */
    @Override
    public void gotoPage(int pageNo) {
        if (getMugTemplateType().isLinkType()) {
            return;
        }

        int gotoPageIndex = 0;
        for (int i = 0; i < spines.size(); i++) {
            if (spines.get(i).getPageNo() == pageNo) {
                gotoPageIndex = i;
                break;
            }
        }

        setCurrentItem(gotoPageIndex, false);
    }

    /**
     * The anchor goes to whatever fragment is current after the jump; in pager mode that page may
     * not be alive yet, and then the anchor is skipped.
     */
    @Override
    public void gotoPage(int pageNo, String anchor) {
        gotoPage(pageNo);
        if (getCurrentWebViewFragment() == null) {
            return;
        }
        getCurrentWebViewFragment().gotoPage(anchor);
    }

    /**
     * Returns true only when the current web view is showing a custom view, which it hides first;
     * otherwise it returns false so the caller handles back itself.
     */
    @Override
    public boolean backKeyDown() {
        boolean result = false;
        MugBaseViewerFragment fragment = getCurrentWebViewFragment();
        
        if (fragment == null) {
            return result;
        }
            
        MugWebView webView = fragment.getWebView();
        
        if (fragment != null
                && webView != null
                && webView.inCustomView()) {
            webView.hideCustomView();
            return true;
        } else {
            return false;
        }
    }
    
    private void inflateWebViewFragment(ViewStub viewStub) {
        // Branch order decides the layout: pager templates first, then link, then UGC card, and
        // every remaining type falls to the simple fragment.
        if (getMugTemplateType().isScrollType() || getMugTemplateType().isSlideType() || getMugTemplateType().isMoreType()) {
            viewStub.setLayoutResource(R.layout.mug_layout_slide_view);

            viewPagerAdapter = new MugViewPagerAdapter(getSupportFragmentManager(), this, mugViewerListenerForMugViewerAdapter);
            viewPager = (SafeOrigViewPager) viewStub.inflate();
            viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
            viewPager.setAdapter(viewPagerAdapter);
            // The pager adapter also serves as the page change listener, so it sees every page
            // switch.
            viewPager.setOnPageChangeListener(viewPagerAdapter);
            // Paging starts locked at page 0 until onSelectedPageLoadFinished decides whether to
            // unlock it.
            viewPager.setPagingDisabled(0);
            viewPager.addDispatchGestureDetector(new GestureDetector(getFragmentActivity(), getGestureListener()));
        } else if (getMugTemplateType().isLinkType()) {
            viewStub.setLayoutResource(R.layout.mug_layout_link_view);
            viewStub.inflate();

            // With no spines the link layout is inflated but no fragment is created, which leaves
            // mugLinkViewerFragment null. The UGC and simple branches read the first spine without
            // this check, so they need at least one.
            if (this.spines == null || this.spines.isEmpty()) {
                return;

            }
            MugLinkViewerFragment fragment = MugLinkViewerFragment.newInstance(this.spines.get(0).getHref(),
                    0, getVolumeNo(), getAuthorNo(), getViewType(), mugViewerVO.getClipNo(), FontSizeType.NORMAL);
            fragment.setMugViewerAdapter(this);
            fragment.setMugViewerListener(mugViewerListenerForMugViewerAdapter);
            mugLinkViewerFragment = fragment;
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, and accepts that the add may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.mug_layout_view_link, this.mugLinkViewerFragment).commitAllowingStateLoss();
        } else if (getMugTemplateType().isUgcCard()) {
            viewStub.setLayoutResource(R.layout.mug_layout_simple_view);
            viewStub.inflate();

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            // The UGC card fragment also receives the total spine count along with the first href.
            this.mugUgcCardViewerFragment = MugUgcCardViewerFragment.newInstance(this.spines.get(0).getHref(),
                    getVolumeNo(), currentFontType, this.spines.size());
            this.mugUgcCardViewerFragment.setMugViewerAdapter(this);
            this.mugUgcCardViewerFragment.setMugViewerListener(mugViewerListenerForMugViewerAdapter);

            ft.add(R.id.layout_mug_simple_viewer, mugUgcCardViewerFragment).commitAllowingStateLoss();
        } else {
            viewStub.setLayoutResource(R.layout.mug_layout_simple_view);
            viewStub.inflate();

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            mugSimpleViewerFragment = MugSimpleViewerFragment.newInstance(this.spines.get(0).getHref(), getVolumeNo(), currentFontType);
            mugSimpleViewerFragment.setMugViewerAdapter(this);
            mugSimpleViewerFragment.setMugViewerListener(mugViewerListenerForMugViewerAdapter);
            ft.add(R.id.layout_mug_simple_viewer, mugSimpleViewerFragment).commitAllowingStateLoss();
        }
    }

    /**
     * In pager mode it updates only the live pages at current-1 and current+1, and returns early
     * when there are fewer than three pages. For example, with count 5: current 2 updates pages 1
     * and 3, current 0 updates only page 1, and current 4 updates only page 3.
     */
    public void setAllFontSize(FontSizeType currentFontSizeType) {
        int current = getCurrentWebViewFragmentIndex();

        if (viewPagerAdapter == null) {
            return;
        }

        int count = viewPagerAdapter.getCount();
        if (count < 3) {
            return;
        }

        if (current > 0) {
            MugViewerFragment fragment = viewPagerAdapter.getAliveFragment(current - 1);
            if (fragment != null) {
                fragment.controlFontSize(currentFontSizeType);
            }
        }

        current++;

        if (current < count) {
            MugViewerFragment fragment = viewPagerAdapter.getAliveFragment(current);
            if (fragment != null) {
                fragment.controlFontSize(currentFontSizeType);
            }
        }

    }

    /**
     * Single-fragment templates return their own fragment, which is null if it was never created.
     * Pager templates return the live fragment at the pager's current item, or null when there is
     * no pager or that page is not alive.
     */
    @Override
    public MugBaseViewerFragment getCurrentWebViewFragment() {
        MugTemplateType templateType = getMugTemplateType();

        if (templateType.isLinkType()) {
            return mugLinkViewerFragment;
        } else if (isSimpleType(templateType)) {
            return mugSimpleViewerFragment;
        } else if (templateType.isUgcCard()) {
        	return mugUgcCardViewerFragment;
        }
        
        if (viewPagerAdapter != null && viewPager != null) {
            return viewPagerAdapter.getAliveFragment(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    /**
     * Simple, simple text and UGC simple templates all share the simple fragment.
     */
    private boolean isSimpleType(MugTemplateType templateType) {
        return templateType.isSimple() || templateType.isSimpleText() || templateType.isUgcSimple();
    }

    /**
     * Only pager templates have a position; every other layout reports index 0.
     */
    private int getCurrentWebViewFragmentIndex() {
        int current = 0;

        if (getMugTemplateType().isScrollType() || getMugTemplateType().isSlideType() || getMugTemplateType().isMoreType()) {

            current = viewPager.getCurrentItem();
        }

        return current;
    }

    private void setCurrentItem(int pageIndex, boolean isAnimated) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex, isAnimated, PAGE_MOVE_DURATION);
        }
    }

    /**
     * Casts the listener given to the constructor, so that listener must be a FragmentActivity or
     * a ClassCastException is thrown.
     */
    private FragmentActivity getFragmentActivity() {
        return (FragmentActivity) mugViewerListener;
    }

    private FragmentManager getSupportFragmentManager() {
        return getFragmentActivity().getSupportFragmentManager();
    }

    @Override
    public void reload() {
        if (getCurrentWebViewFragment() == null) {
            return;
        }
        getCurrentWebViewFragment().reload();
    }

    /**
     * For link, simple and simple text templates, the link fragment is reloaded only when its
     * current spine is an author page. For other templates with a pager, the pager's last page, if
     * alive, is asked to reload its author page.
     */
    @Override
    public void reloadAuthorPage() {
        if (getMugTemplateType().isLinkType() || getMugTemplateType().isSimple() || getMugTemplateType().isSimpleText()) {
            if (mugLinkViewerFragment != null && mugLinkViewerFragment.getMugSpine() != null
                    && mugLinkViewerFragment.getMugSpine().isAuthorPage()) {
                mugLinkViewerFragment.reload();
            }
        } else if (viewPagerAdapter != null) {
            MugViewerFragment fragment = viewPagerAdapter.getAliveFragment(viewPagerAdapter.getCount() - 1);
            if (fragment != null) {
                fragment.reloadAuthorPage();
            }
        }
    }

    @Override
    public void callJavaScriptFunction(String javaScript, JavascriptResultListener listener) {
        callJavaScriptFunction(getCurrentWebViewFragment(), javaScript, listener);
    }

    /**
     * Single-fragment templates ignore the index and use their only fragment, as does an index
     * equal to the current page. Any other index is sent to the live pager fragment at that index,
     * and the method returns false when there is no pager or that page is not alive.
     */
    @Override
    public boolean callJavaScriptFunction(int webviewIndex, String javaScript, JavascriptResultListener listener) {
        if (getCurrentWebViewFragmentIndex() == webviewIndex || getMugTemplateType().isLinkType() || getMugTemplateType().isUgcCard() || isSimpleType(getMugTemplateType())) {
            callJavaScriptFunction(javaScript, listener);
            return true;
        } else if (viewPagerAdapter == null) {
            return false;
        } else {
            return callJavaScriptFunction(viewPagerAdapter.getAliveFragment(webviewIndex), javaScript, listener);
        }
    }

    public boolean callJavaScriptFunction(MugBaseViewerFragment fragment, String javaScript, JavascriptResultListener listener) {
        if (fragment == null)
            return false;

        fragment.loadJavascript(javaScript, listener);
        return true;
    }

    /**
     * The flag is set even when no current fragment exists to run the script, so an early call
     * uses up the single send.
     */
    public void sendLcs() {
        if (!isSendLcs) {
            callJavaScriptFunction("window.lcs_do()", null);
            isSendLcs = true;
        }
    }

    @Override
    public MugTemplateType getMugTemplateType() {
        return mugViewerVO.getTemplateType();
    }

    @Override
    public FontSizeType getCurrentFontSizeType() {
        return currentFontType;
    }

    @Override
    public int getViewType() {
        return mugViewerVO.getViewType();
    }

    @Override
    public String getSearchKeyword() {
        return mugViewerVO.getSearchKeyword();
    }

    @Override
    public String getSearchRank() {
        return mugViewerVO.getSearchRank();
    }

    @Override
    public String getVolumeNo() {
        return mugViewerVO.getVolumeNo();
    }

    @Override
    public String getAuthorNo() {
        return mugViewerVO.getAuthorNo();
    }

    @Override
    public GestureDetector.OnGestureListener getGestureListener() {
        return mugViewerVO.getGestureListener();
    }

    @Override
    public List<MugSpine> getMugSpineList() {
        return spines;
    }

	/**
	 * Only swaps the reference used by the link jumps and getCurrentWebViewFragment; the fragment
	 * manager is not touched here.
	 */
	@Override
	public void setNewFragment(MugLinkViewerFragment mugLinkViewerFragment) {
		this.mugLinkViewerFragment = mugLinkViewerFragment;
		
	}
}
