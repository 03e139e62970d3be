/*
 * Builds the viewer's top header bar from an inflated layout and hands header clicks and touches
 * to one OnHeaderViewListener given at construction, which also supplies the Context. The author
 * number decides which buttons appear: the edit button for the owner, the follow button for anyone
 * else, and the more menu is told the ownership. Overflow menu clicks arrive as menu ids, are
 * mapped to listener callbacks and each also sends an NClicks event. changeToTransparentTheme
 * reapplies button colours, ownership buttons, series visibility and background in one call.
 * Touches are reported to the listener but never consumed.
 */
package com.nhn.android.post.viewer.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nhn.android.post.R;
import com.nhn.android.post.home.follow.FollowHeaderType;
import com.nhn.android.post.home.follow.HeaderFollowButton;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.viewer.viewer.FontSizeType;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewerWebView 상단 메뉴
 */
public class MugHeaderView extends LinearLayout implements View.OnClickListener {

    private View btnPost;
    private View btnNaver;
    private TextView seriesMenu;
    private TextView postModifyMenu;
    private MoreMenuView moreMenu;
    private HeaderFollowButton headerFollowButton;
    private MugSoundPlayView soundPlayView;

    private View headerBgView;
    private View bottomLineView;
    private OnHeaderViewListener onHeaderListener;

    public MugHeaderView(OnHeaderViewListener onHeaderListener, boolean isHiddenOverFlowMenu, String authorNo) {
        // The Context comes from the listener because super must run first, so the listener must
        // be non-null and able to return a Context before any field of this view is set.
        super(onHeaderListener.getContext());
        this.onHeaderListener = onHeaderListener;

        init(isHiddenOverFlowMenu, authorNo);
    }

    private void init(boolean isHiddenOverFlowMenu, String authorNo) {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this LinearLayout; the
        // findViewById lookups below depend on that.
        layoutInflater.inflate(R.layout.layout_webview_base_header_new, this, true);

        btnPost = findViewById(R.id.btn_post);
        btnNaver = findViewById(R.id.btn_naver);
        seriesMenu = (TextView) findViewById(R.id.series_menu);
        postModifyMenu = (TextView) findViewById(R.id.post_modify_menu);
        moreMenu = (MoreMenuView) findViewById(R.id.more_menu);
        headerFollowButton = (HeaderFollowButton)findViewById(R.id.btn_title_follow);
        soundPlayView = (MugSoundPlayView) findViewById(R.id.mug_header_play);

        headerBgView = findViewById(R.id.header_bg);
        bottomLineView = findViewById(R.id.header_bottom_line);

        // Must run after the lookups above, because it reads moreMenu, postModifyMenu and
        // headerFollowButton.
        setVisibleMenu(isHiddenOverFlowMenu, authorNo);

        setMoreMenuClickListener();

        btnPost.setOnClickListener(this);
        seriesMenu.setOnClickListener(this);
        postModifyMenu.setOnClickListener(this);

        // The shared touch listener returns false, so the click listeners set above still fire for
        // the same touches.
        btnPost.setOnTouchListener(touchListener);
        seriesMenu.setOnTouchListener(touchListener);
        postModifyMenu.setOnTouchListener(touchListener);
    }

    private void setVisibleMenu(boolean isHiddenOverFlowMenu, String authorNo) {
        // The nav item is hidden only when the flag is false; when true it keeps whatever
        // visibility the layout gives it.
        if (!isHiddenOverFlowMenu) {
            moreMenu.setVisibilityNavItem(GONE);
        }

        setBtnsByAuthorNo(authorNo);
    }

    private void setBtnsByAuthorNo(String authorNo) {
        // A null, empty or blank author number skips all ownership setup, leaving these buttons at
        // their layout visibility. Non-numeric text such as "12a" makes Long.parseLong throw
        // NumberFormatException.
        if (StringUtils.isNotBlank(authorNo)) {
            boolean isOwner = PostMemberManager.getInstance().isUserEqualsAuthor(Long.parseLong(authorNo));

            // 게시글 수정
            if (postModifyMenu != null && isOwner) {
                // This method only ever sets VISIBLE; calling it again with a different author
                // does not hide a button shown earlier.
                postModifyMenu.setVisibility(VISIBLE);
            }

            // 사용자 팔로우 버튼
            if(headerFollowButton != null && !isOwner) {
                headerFollowButton.setVisibility(VISIBLE);
                // The follow target is typed as a person and identified by the raw author number
                // string.
                headerFollowButton.setFollowParam(FollowHeaderType.PERSON.getTypeName(), authorNo);
                headerFollowButton.setOnChangeFollowStatsListener(new HeaderFollowButton.OnChangeFollowStatusListener() {
                    @Override
                    public void onChangeStatus(boolean isFollowing) {
                        onHeaderListener.onChangedFollowStatus(isFollowing);
                    }
                });
            }

            // The more menu decides its own owner-only items from this flag.
            moreMenu.setBtnsByOnwerShip(isOwner);
        }
    }

    private void setMoreMenuClickListener() {
        moreMenu.setOnClickedMenuItemListener(new MoreMenuView.OnClickedMenuItemListener() {
            @Override
            public void onClick(int menuId) {
                // Each case calls the listener first and then sends its NClicks code; any id not
                // listed here is ignored silently.
                switch (menuId) {
                    case R.id.view_author:
                        onHeaderListener.onClickedAuthorPage();
                        NClicksHelper.requestNClicks(NClicksData.MEB_WRITER);
                        break;
                    case R.id.view_last_page:
                        onHeaderListener.onClickedLastPage();
                        NClicksHelper.requestNClicks(NClicksData.MEB_FPAGE);
                        break;
                    case R.id.stat:
                        onHeaderListener.onclickedState();
                        NClicksHelper.requestNClicks(NClicksData.MEB_STAT);
                        break;
                    case R.id.share:
                        onHeaderListener.onClickedShare();
                        NClicksHelper.requestNClicks(NClicksData.MEB_SHR);
                        break;
                    case R.id.font_size_up:
                        // Font up maps to LARGE and font down to NORMAL, so this menu only
                        // switches between those two sizes.
                        onHeaderListener.onClickedFontSize(FontSizeType.LARGE);
                        NClicksHelper.requestNClicks(NClicksData.MEB_TEXTL);
                        break;
                    case R.id.font_size_down:
                        onHeaderListener.onClickedFontSize(FontSizeType.NORMAL);
                        NClicksHelper.requestNClicks(NClicksData.MEB_TEXTS);
                        break;
                    case R.id.viewer_more_menu_view_in_web:
                        onHeaderListener.onClickedViewInWeb();
                        NClicksHelper.requestNClicks(NClicksData.MEB_WEB);
                        break;
                    case R.id.viewer_post_delete:
                        onHeaderListener.onClickedDelete();
                        NClicksHelper.requestNClicks(NClicksData.MEB_DELETE);
                        break;
                    case R.id.nav_menu:
                        onHeaderListener.onClickedNavi();
                        NClicksHelper.requestNClicks(NClicksData.MEB_LIST);
                        break;
                    case R.id.viewer_post_report:
                        onHeaderListener.onClickedReport();
                        NClicksHelper.requestNClicks(NClicksData.MEB_REPORT);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button sends no NClicks event, unlike the other two; clicks from any other view
        // id fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_post:
                onHeaderListener.onClickedBack();
                break;
            case R.id.series_menu:
                onHeaderListener.onClickedSeries();
                NClicksHelper.requestNClicks(NClicksData.MEB_SERIES);
                break;
            case R.id.post_modify_menu:
                onHeaderListener.onClickedModify();
                NClicksHelper.requestNClicks(NClicksData.MEB_MODIFY);
                break;
        }
    }

    /**
     * Hides the follow button and the series button together; setVisableSeriesBtn can show the
     * series button again.
     */
    public void hideSeriesFollowBtns() {
        headerFollowButton.setVisibility(GONE);
        seriesMenu.setVisibility(GONE);
    }

    /**
     * Order matters only for visibility: setBtnsByAuthorNo may show buttons, then
     * setVisableSeriesBtn settles the series button from containsSeriesNo.
     */
    public void changeToTransparentTheme(boolean isWhiteTheme, boolean isTransparentTheme, String authorNo, boolean containsSeriesNo) {
        setBtnsWhiteTheme(isWhiteTheme);
        setBtnsByAuthorNo(authorNo);

        setVisableSeriesBtn(containsSeriesNo);

        // A transparent header drops the bottom line and clears the background; otherwise both
        // come back with the default header colour.
        if (isTransparentTheme) {
            bottomLineView.setVisibility(GONE);
            headerBgView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            bottomLineView.setVisibility(VISIBLE);
            headerBgView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.viewer_header_default));
        }
    }

    private void setBtnsWhiteTheme(boolean isWhiteTheme) {
        // The selected state stands for the white theme on these views, so any state-dependent
        // drawables they use can switch with it.
        btnPost.setSelected(isWhiteTheme);
        btnNaver.setSelected(isWhiteTheme);
        moreMenu.setSelected(isWhiteTheme);
        postModifyMenu.setSelected(isWhiteTheme);

        if(isWhiteTheme) {
            // The edit button's text colour is set directly, since selection alone does not change
            // it.
            postModifyMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.viewer_header_edit_text_white));
        } else {
            postModifyMenu.setTextColor(ContextCompat.getColor(getContext(), R.color.viewer_header_edit_text_default));
        }
    }

    public void setVisableSeriesBtn(boolean isContain) {
        if (isContain) {
            seriesMenu.setVisibility(VISIBLE);
        } else {
            seriesMenu.setVisibility(GONE);
        }
    }

    /**
     * Shared by the back, series and edit buttons; it reports every touch and returns false so
     * their clicks are still handled.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onHeaderListener.onTouch(event);
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onHeaderListener.onTouch(event);
        return false;
    }

    public void setMoreMenuType(MoreMenuView.MoreMenuType moreMenuType) {
        moreMenu.setMoreMenuType(moreMenuType);
    }

    public void hideFontControlMenu() {
        moreMenu.hideFontControlMenu();
    }

    public void setVisibilityMoreMenu(int visibility) {
        moreMenu.setVisiblilityMenuLayout(visibility);
    }

    public boolean isMenuLayoutShown() {
        return moreMenu.isMenuLayoutShown();
    }

    public void setEnableLastPageItem(boolean enable) {
        moreMenu.setEnableLastPageItem(enable);
    }

    /**
     * true shows the following state, false the not-yet-following state.
     */
    public void setFollowStatus(boolean isFollow) {
        if(isFollow) {
            headerFollowButton.setFollowingStatus();
        } else {
            headerFollowButton.setFollowStatus();
        }
    }

    public void setAuthorName(String authorName) {
        headerFollowButton.setAuthorName(authorName);
    }

    /**
     * The single receiver of everything the header does; getContext is used once in the
     * constructor to create the view.
     */
    public interface OnHeaderViewListener {
        Context getContext();
        void onClickedBack();
        void onClickedSeries();
        void onClickedModify();
        void onClickedAuthorPage();
        void onClickedLastPage();
        void onclickedState();
        void onClickedShare();
        void onClickedNavi();
        void onClickedFontSize(FontSizeType fontSizeType);
        void onClickedReport();
        void onClickedViewInWeb();
        void onClickedDelete();
        void onTouch(MotionEvent event);
        void onChangedFollowStatus(boolean isFollow);
    }

    /**
     * Exposes the embedded sound play control so the owner can wire its listeners and pager.
     */
    public MugSoundPlayView getSoundPlayView() {
        return soundPlayView;
    }
}
