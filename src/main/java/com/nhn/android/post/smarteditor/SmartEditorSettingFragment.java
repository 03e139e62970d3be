/*
 * Shows the post-editor settings as a bottom sheet covering series and category, open type (all or
 * private), search permission, comment and best-comment permission, blog publication, image size
 * and tags. ButterKnife fills the view fields from the inflated layout. Every user action is
 * forwarded to the SettingPageInterface.UserInterface listener. The listener must be set before
 * the dialog is built, because setupDialog asks it to load data, and it then pushes values back
 * through public setters such as setSeries, setTagListView and setImageSize. A private post dims
 * search permission and blog publication and switches both off through the listener. A series
 * whose open-type code isn't 0 dims every open-type button except the private one.
 */
package com.nhn.android.post.smarteditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nhn.android.post.R;
import com.nhn.android.post.write.attach.PostImageSizeType;
import com.nhn.android.post.write.metainfo.MetaDataVO;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SmartEditorSettingFragment extends BottomSheetDialogFragment {

    @BindView(R.id.series_name)
    TextView tvSeriesName;
    @BindView(R.id.series_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_series_category)
    LinearLayout layoutCategory;
    @BindView(R.id.layout_open_type)
    LinearLayout layoutOpenType;
    @BindView(R.id.tv_open_type)
    TextView tvOpenType;
    @BindView(R.id.image_size)
    TextView tvImageSize;
    @BindView(R.id.tv_open_all)
    TextView tvOpenAll;
    @BindView(R.id.tv_open_private)
    TextView tvOpenPrivate;
    @BindView(R.id.tv_search_allow)
    TextView tvSearchAllow;
    @BindView(R.id.iv_search_allow)
    ImageView ivSearchAllow;
    @BindView(R.id.iv_blog)
    ImageView ivBlog;
    @BindView(R.id.layout_tag_title)
    View layoutTagTitle;
    @BindView(R.id.tv_tag_list)
    TextView tvTagList;
    @BindView(R.id.iv_comment_allow)
    ImageView ivCommentAllow;
    @BindView(R.id.iv_best_comment_allow)
    ImageView ivBestCommentAllow;
    @BindView(R.id.tv_best_comment_allow)
    TextView tvBestCommentAllow;
    @BindView(R.id.iv_select_series_group_type)
    ImageView ivGroupType;
    @BindView(R.id.iv_select_series_secret_type)
    ImageView ivSecretType;
    @BindView(R.id.text_publication)
    TextView tvPublication;
    @BindView(R.id.layout_publication)
    RelativeLayout layoutPublication;
    @BindView(R.id.layout_image_size)
    LinearLayout layoutImageSize;

    /**
     * Root of the inflated layout. Its parent is the bottom-sheet container whose behavior
     * setupDialog hooks into.
     */
    View contentView;

    private SettingPageInterface.UserInterface listener;

    private boolean isModify; // 각 모드가 이미 저장된 글의 수정모드인지.

    /**
     * Pairs clickability with a background drawable and a text color resource for the open-type
     * buttons. setBtnsBgAndTextColor applies one state to every TextView child of layoutOpenType.
     */
    public enum BtnState {
        ENABLE(true, R.drawable.selector_se3_open_type_btn, R.color.selector_se3_open_type_btn_text),
        DISABLE(false, R.drawable.shape_rect_se3_open_type_dimmed_btn, R.color.gray_dfdfdf);


        private boolean clickYn;
        private int backgroundResource;
        private int textColor;

        private BtnState(boolean clickYn, int backgroundResource, int textColor) {
            this.clickYn = clickYn;
            this.backgroundResource = backgroundResource;
            this.textColor = textColor;
        }

        public int getBackgroundResource() {
            return backgroundResource;
        }

        public boolean getClickYn() {
            return clickYn;
        }

        /**
         * The value is read with getColorStateList, so both ENABLE's selector and DISABLE's single
         * color resource resolve to a ColorStateList.
         */
        public int getTextColor() {
            return textColor;
        }
    }


    /**
     * Dismisses the fragment once the sheet reaches the hidden state, for example when it is
     * swiped away, so hiding also runs onDismiss and notifies the listener.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View view, float v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Order matters here. Views are bound before setContentView, and initViews and
        // listener.loadData run only after binding, so the loaded data lands in bound views.
        // setListener must already have been called at this point.
        contentView = View.inflate(getContext(), R.layout.layout_se3_setting, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        initViews();
        listener.loadData();

        // setContentView has placed contentView inside the sheet container, so its parent's layout
        // params are CoordinatorLayout params that carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // Expands the sheet fully once it is shown, rather than leaving it at its collapsed
            // peek height.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no listener set, this only dismisses. Otherwise the listener is told the sheet
        // closed and refreshes the toolbar before the normal dismissal runs.
        if (listener == null) {
            super.onDismiss(dialog);
            return;
        }
        listener.onDismissSettingFragment();
        listener.updateToolbarState();
        super.onDismiss(dialog);
    }

    public SmartEditorSettingFragment() {
        super();
    }

    private void initViews() {
    }

    /**
     * Series open-type code 0 counts as open to all. Any other code makes setDimmedViewChanger
     * leave only the private button looking active.
     */
    private boolean isOpenTypeAll(int openTypeCode) {
        return openTypeCode == 0;
    }

    /**
     * The int openType is the series' code and only decides the secret icon and which open-type
     * buttons look active, while currentOpenType is the post's own setting and decides search and
     * blog dimming. Example: openType 1 with OPEN_TYPE_CLOSE shows the secret icon, dims all
     * buttons except private, and turns search permission and blog publication off through the
     * listener.
     */
    public void setSeries(int id, String name, int openType, int blogSeriesListSize,
                          OpenType currentOpenType, boolean isPopularTagExist) {
        // The series id is kept as the name view's tag.
        tvSeriesName.setTag(id);
        tvSeriesName.setText(name);

        // A null name means no series, so the category row and the secret icon are hidden.
        if (name != null) {
            setSeriesTitleSecretIcon(openType);
            layoutCategory.setVisibility(View.VISIBLE);
        } else {
            ivSecretType.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
        }

        setSeriesTitleGroupIcon(blogSeriesListSize);

        setOpenType(currentOpenType);
        // Both close types count as closed here, so OPEN_TYPE_SERIES_CLOSE dims search and
        // publication just like OPEN_TYPE_CLOSE.
        boolean isOpenTypeCloseCase = !currentOpenType.equals(OpenType.OPEN_TYPE_ALL);
        setDimmedViewAllowSearch(isOpenTypeCloseCase);
        setDimmedViewChanger(isOpenTypeAll(openType));
        setDimmedViewPublication(isOpenTypeCloseCase);
    }

    private void setDimmedViewChanger(boolean isOpenTypeAll) {
        if(isOpenTypeAll) {
            activateAllOpenTypeBtns();
        } else {
            activateOnlyPrivateOpenTypeBtn();
        }
    }

    public void setDimmedViewAllowSearch(boolean dimmed) {
        if (!dimmed) {
            setActiveSearchAllowBtn();
        } else {
            setInactiveSearchAllowBtn();
        }
    }

    public void setCategory(String category) {
        // tvCategoryName is null before binding or after the binding's unbind clears it; the call
        // then does nothing.
        if (tvCategoryName == null) return;
        tvCategoryName.setText(category);
    }

    public void initService(SmartEditorMetaInfo metaInfo, MetaDataVO metaDataVO) {
        // Only the blog flag from metaInfo is applied. The null user id leaves the icon's tag
        // untouched, and setService still reports the state to the listener.
        setService(PublishService.BLOG, null, metaInfo.getBlogPublish());
    }

    public void hideServiceLayout() {
        layoutPublication.setVisibility(View.GONE);
    }

    public void hideImageSizeLayout() {
        layoutImageSize.setVisibility(View.GONE);
    }


    public void setDimmedViewPublication(boolean dimmed) {
        // When dimmed, the blog icon gets the unchecked image and is disabled; otherwise the
        // selector drawable comes back. The selected state itself is left to setService.
        if(dimmed || isModify) { // 수정 모드에서는 블로그 게시를 다시 켤 수 없다
            tvPublication.setTextColor(0xFFDEDEDE);
            ivBlog.setImageResource(R.drawable.blog_unchecked);
            ivBlog.setEnabled(false);
        } else {
            tvPublication.setTextColor(0xFF444444);
            ivBlog.setImageResource(R.drawable.btn_selector_post_editor_setting_blog);
            ivBlog.setEnabled(true);
        }
    }

    public void setDimmedBestCommentAllow(boolean dimmed) {
        // A true flag makes the best-comment toggle clickable with black text. A false flag first
        // tells the listener false, then deselects the toggle, makes it unclickable and draws it
        // dimmed.
        if(dimmed) {
            tvBestCommentAllow.setTextColor(getResources().getColor(R.color.black));
            ivBestCommentAllow.setClickable(true);
            ivBestCommentAllow.setImageDrawable(getResources().getDrawable(R.drawable.selector_se3_notice_post));
        } else {
            listener.changeBestCommentAllow(false, false);
            tvBestCommentAllow.setTextColor(getResources().getColor(R.color.gray_dfdfdf));
            ivBestCommentAllow.setClickable(false);
            ivBestCommentAllow.setSelected(false);
            ivBestCommentAllow.setImageDrawable(getResources().getDrawable(R.drawable.icon_se_3_setting_notice_post_dimed));
        }
    }

    public void setService(PublishService service, String userId, boolean isChecked) {
        // Only BLOG updates a view: the first non-null user id is stored as the icon's tag and
        // never replaced, and selection follows isChecked. The listener is told for every service,
        // including services without a view.
        switch (service) {
            case BLOG:
                if (ivBlog.getTag() == null && userId != null) {
                    ivBlog.setTag(userId);
                }
                ivBlog.setSelected(isChecked);
                break;
        }
        listener.setService(service, isChecked);
    }

    void setTagListView(ArrayList<PostTagVO> tagList) {
        // A null or empty list shows the title placeholder. Otherwise each non-empty tag is
        // written as '#' plus the tag, separated by two spaces; for example tags a, empty, b give
        // '#a  #b'. If every tag is empty, the list view is shown with no text.
        if (tagList == null || tagList.isEmpty()) {
            showLayoutTagTitle();
        } else {
            showLayoutTagList();

            // Cleared first so that the first non-empty tag gets no leading separator.
            tvTagList.setText("");

            for (PostTagVO postTagVO : tagList) {
                if (StringUtils.isEmpty(postTagVO.getTag())) {
                    continue;
                }
                // The text built so far is read back from the view on each pass, and it decides
                // whether a separator is needed.
                String previousText = tvTagList.getText().toString();
                if(StringUtils.isEmpty(previousText)) {
                    tvTagList.setText("#" + postTagVO.getTag() );
                } else {
                    tvTagList.setText(previousText + "  #" + postTagVO.getTag() );
                }
            }
        }
    }

    private void showLayoutTagTitle() {
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout while the other
        // view shows.
        layoutTagTitle.setVisibility(View.VISIBLE);
        tvTagList.setVisibility(View.INVISIBLE);
    }

    private void showLayoutTagList() {
        layoutTagTitle.setVisibility(View.INVISIBLE);
        tvTagList.setVisibility(View.VISIBLE);
    }

    private void setSeriesTitleSecretIcon(int openType) {
        // Only code 1 shows the secret icon. Code 2, for example, hides it, yet isOpenTypeAll
        // still treats that series as not open.
        if (openType == 1) {
            ivSecretType.setVisibility(View.VISIBLE);
        } else {
            ivSecretType.setVisibility(View.GONE);
        }
    }

    private void setSeriesTitleGroupIcon(int blogSeriesListCount) {
        // A zero or negative count hides the group icon.
        if (blogSeriesListCount <= 0) {
            ivGroupType.setVisibility(View.GONE);
        } else {
            ivGroupType.setVisibility(View.VISIBLE);
        }
    }

    public void setOpenType(OpenType currentOpenType) {
        // Selecting a close type also unchecks blog publication through setService, which informs
        // the listener. Selecting OPEN_TYPE_ALL doesn't re-check it.
        switch (currentOpenType) {
            case OPEN_TYPE_ALL: {
                tvOpenAll.setSelected(true);
                tvOpenPrivate.setSelected(false);
                break;
            }
            case OPEN_TYPE_CLOSE:
            case OPEN_TYPE_SERIES_CLOSE: {
                tvOpenAll.setSelected(false);
                tvOpenPrivate.setSelected(true);
                setService(PublishService.BLOG, null, false);
                break;
            }
        }
    }

    private void activateAllOpenTypeBtns() {
        setBtnsBgAndTextColor(layoutOpenType, BtnState.ENABLE);
        tvOpenType.setTextColor(getResources().getColor(R.color.black));
    }

    private void activateOnlyPrivateOpenTypeBtn() {
        // Dims every button first, then gives the private button back its normal background and
        // text selector.
        setBtnsBgAndTextColor(layoutOpenType, BtnState.DISABLE);

        tvOpenType.setTextColor(getResources().getColor(R.color.gray_dfdfdf));

        if(tvOpenPrivate == null) {
            return;
        } else {
            tvOpenPrivate.setBackgroundResource(R.drawable.selector_se3_open_type_btn);
            tvOpenPrivate.setTextColor(getResources().getColorStateList(R.color.selector_se3_open_type_btn_text));
        }
    }

    private void setBtnsBgAndTextColor(LinearLayout layoutOpenType, BtnState state) {
        if(layoutOpenType == null) {
            return;
        }
        // Only TextView children are styled. Text color is applied only while the fragment is
        // attached to an activity, because getResources needs a host.
        for(int i = 0; i < layoutOpenType.getChildCount(); i++) {
            View target = layoutOpenType.getChildAt(i);
            if(target == null || !(target instanceof TextView)) continue;

            target.setClickable(state.getClickYn());
            target.setBackgroundResource(state.getBackgroundResource());
            if(getActivity() != null && getResources() != null) {
                ((TextView) target).setTextColor(getResources().getColorStateList(state.getTextColor()));
            }
        }
    }

    public void setImageSize(PostImageSizeType type) {
        // Shows the description string resource of the chosen type.
        tvImageSize.setText(getString(type.getDescripResId()));
    }

    //init([ -- 기본 상태 :: 설정된 상태로 표시 -- ]
    public void initSearchAllowBtn(boolean reservationSearchAllowBtn) {
        // These init setters only set the selection and don't notify the listener, unlike the
        // click handlers.
        ivSearchAllow.setSelected(reservationSearchAllowBtn);
    }

    public void initCommentAllowBtn(boolean reservationCommentAllow) {
        ivCommentAllow.setSelected(reservationCommentAllow);
    }

    public void initBestCommentAllowBtn(boolean reservationBestCommentAllow) {
        ivBestCommentAllow.setSelected(reservationBestCommentAllow);
    }
    // init)]

    private void setActiveSearchAllowBtn() {
        // Restores clickability and the normal drawable; the selection is left as it was.
        ivSearchAllow.setClickable(true);
        tvSearchAllow.setTextColor(0xFF000000);
        ivSearchAllow.setImageDrawable(getResources().getDrawable(R.drawable.selector_se3_notice_post));
    }

    private void setInactiveSearchAllowBtn() {
        // The listener is told first and gets false as the second argument, whereas a user click
        // on the toggle passes true.
        listener.changeSearchAllow(false, false);
        ivSearchAllow.setSelected(false);
        ivSearchAllow.setClickable(false);
        tvSearchAllow.setTextColor(getResources().getColor(R.color.gray_dfdfdf));
        ivSearchAllow.setImageDrawable(getResources().getDrawable(R.drawable.icon_se_3_setting_notice_post_dimed));
    }

    /**
     * The click handlers below are wired by the generated binding. The navigation clicks only
     * forward to the listener.
     */
    @OnClick(R.id.layout_series)
    public void openSeriesSelectPage() {
        listener.openSeriesSelectPage();
    }

    @OnClick(R.id.layout_series_category)
    public void openCategorySelectPage() {
        listener.openCategorySelectPage();
    }

    @OnClick(R.id.tv_open_all)
    public void changeOpenTypeAllOpen() {
        // The listener is told first, then the views follow: all-open is selected, blog
        // publication is undimmed (it stays dimmed in modify mode), and search permission becomes
        // clickable again without changing its selection.
        listener.changeOpenTypeAllOpen();

        setOpenType(OpenType.OPEN_TYPE_ALL);
        setDimmedViewPublication(false);
        setDimmedViewAllowSearch(false);
    }

    @OnClick(R.id.tv_open_private)
    public void changeOpenTypePrivate() {
        // A private selection unchecks blog publication and turns search permission off, and each
        // change is also reported to the listener.
        listener.changeOpenTypePrivate();
        setOpenType(OpenType.OPEN_TYPE_CLOSE);
        setDimmedViewPublication(true);
        setDimmedViewAllowSearch(true);
    }

    @OnClick(R.id.iv_search_allow)
    public void changeSearchAllow() {
        // Ignored while the view is disabled. Otherwise the selection flips and the new value goes
        // to the listener with true as the second argument.
        if (!ivSearchAllow.isEnabled()) return;
        boolean isChecked = !ivSearchAllow.isSelected();
        ivSearchAllow.setSelected(isChecked);

        listener.changeSearchAllow(isChecked, true);
    }

    @OnClick(R.id.layout_image_size)
    public void changeAttachedImageSize() {
        listener.openImageSizeSelectPage();
    }

    @OnClick(R.id.layout_tag_edit)
    public void editTagList() {
        listener.openTagListSelectPage();
    }

    @OnClick(R.id.tv_tag_list)
    public void onClickTagList() {
        listener.openTagListSelectPage();
    }

    @OnClick(R.id.iv_comment_allow)
    public void onClickCommentAllow() {
        // Same flip-and-report pattern as changeSearchAllow.
        if (!ivCommentAllow.isEnabled()) return;
        boolean isChecked = !ivCommentAllow.isSelected();
        ivCommentAllow.setSelected(isChecked);
        listener.changeCommentAllow(isChecked, true);
    }

    @OnClick(R.id.iv_best_comment_allow)
    public void onClickBestCommentAllow() {
        // Same flip-and-report pattern as changeSearchAllow.
        if (!ivBestCommentAllow.isEnabled()) return;
        boolean isChecked = !ivBestCommentAllow.isSelected();
        ivBestCommentAllow.setSelected(isChecked);
        listener.changeBestCommentAllow(isChecked, true);
    }

    @OnClick(R.id.iv_blog)
    public void onClickBlogIcon() {
        // Only the requested state goes to the listener. The icon's selection isn't changed here;
        // it changes only when setService runs.
        boolean isChecked = !ivBlog.isSelected();
        listener.changeStateService(PublishService.BLOG, isChecked);
    }

    public void setIsModify(boolean isModify) {
        // Read by setDimmedViewPublication, so any call made after this keeps blog publication
        // dimmed while the flag is true.
        this.isModify = isModify;
    }

    public void setListener(SettingPageInterface.UserInterface listener) {
        // Must be set before the dialog is set up. Every method except onDismiss uses it without a
        // null check.
        this.listener = listener;
    }

}
