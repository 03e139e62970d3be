/*
 * Custom viewer "more" menu that inflates its own layout, binds every item to this view as click
 * listener and shows or hides items according to a MoreMenuType and later setter calls. Every
 * click is first reported by view id to the optional OnClickedMenuItemListener; then the header
 * icon toggles the submenu and the two font buttons switch between NORMAL and LARGE. Visibility
 * changes to the author, navigation and last-page items must each be followed by
 * setRichPostMenuVisibility, which collapses their shared wrapper once all three are GONE. Font
 * buttons are kept mutually exclusive: exactly one of up or down is enabled at a time.
 */
package com.nhn.android.post.viewer.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.viewer.viewer.FontSizeType;

public class MoreMenuView extends RelativeLayout implements View.OnClickListener {

	private static final int FONT_SIZE_MINUS = 0;
	private static final int FONT_SIZE_PLUS = 1;

	public enum MoreMenuType {
		SIMPLE_POST_READER,
		SIMPLE_POST_OWNER,
		POST_READER,
		POST_OWNER
	}

	private TextView postDeleteItem;
	private TextView authorPageItem;
	private TextView lastPageItem;
	private ColorStateList lastPageItemTextColors;
	private TextView reportPostItem;
	private TextView shareItem;
	private TextView navItem;
	private TextView fontSizeLabel;
	private ImageButton fontSizeUp;
	private ImageButton fontSizeDown;
	private TextView viewInApp;
	private TextView viewStat;
	private LinearLayout menuLayout;

	private ImageView moreMenu;

	private View fontSizeLayout;
	private View layoutRichPostMenu;
	private OnClickedMenuItemListener onClickedMenuItemListener;

	public MoreMenuView(Context context) {
		super(context);
		init();
	}

	public MoreMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoreMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		inflate(getContext(), com.nhn.android.post.R.layout.layout_more_menu, this);
		menuLayout = (LinearLayout) findViewById(com.nhn.android.post.R.id.more_sub_menu);
		// Returning true consumes every touch that lands on the submenu background, so it is not
		// handled further or passed up to the views beneath the open menu.
		menuLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		moreMenu = (ImageView) findViewById(com.nhn.android.post.R.id.img_more_menu);
		layoutRichPostMenu = findViewById(com.nhn.android.post.R.id.rich_post_menu_layout);
		lastPageItem = (TextView) findViewById(com.nhn.android.post.R.id.view_last_page);
		// Captured once at inflation so setEnableLastPageItem can restore the layout's original
		// colour list after dimming it.
		lastPageItemTextColors = lastPageItem.getTextColors();
		navItem = (TextView) findViewById(com.nhn.android.post.R.id.nav_menu);
		reportPostItem = (TextView) findViewById(com.nhn.android.post.R.id.viewer_post_report);
		postDeleteItem = (TextView) findViewById(com.nhn.android.post.R.id.viewer_post_delete);
		authorPageItem = (TextView) findViewById(com.nhn.android.post.R.id.view_author);
		shareItem = (TextView) findViewById(com.nhn.android.post.R.id.share);
		viewInApp = (TextView) findViewById(com.nhn.android.post.R.id.viewer_more_menu_view_in_web);
		viewStat = (TextView) findViewById(com.nhn.android.post.R.id.stat);

		fontSizeLayout = findViewById(com.nhn.android.post.R.id.font_layout);
		fontSizeLabel = (TextView) findViewById(com.nhn.android.post.R.id.font_size_label);
		fontSizeUp = (ImageButton) findViewById(com.nhn.android.post.R.id.font_size_up);
		fontSizeDown = (ImageButton) findViewById(com.nhn.android.post.R.id.font_size_down);

		moreMenu.setOnClickListener(this);
		navItem.setOnClickListener(this);
		lastPageItem.setOnClickListener(this);
		reportPostItem.setOnClickListener(this);
		postDeleteItem.setOnClickListener(this);
		authorPageItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		viewInApp.setOnClickListener(this);
		viewStat.setOnClickListener(this);

		fontSizeUp.setOnClickListener(this);
		fontSizeDown.setOnClickListener(this);

		// Starts at NORMAL, which leaves only the size-up button enabled.
		setFontSize(FontSizeType.NORMAL);
	}

	/**
	 * The layout step runs before the item step; both end by recomputing the wrapper, so the final
	 * wrapper state reflects all three item visibilities.
	 */
	public void setMoreMenuType(MoreMenuType type) {
		setMenuLayout(type);
		setMenuItems(type);
	}

	@Override
	public void setSelected(boolean selected) {
		moreMenu.setSelected(selected);
		super.setSelected(selected);
	}

	private void setMenuItems(MoreMenuType type) {
		// Owners see delete instead of report and author-page items; all other types get the
		// reverse.
		if (type == MoreMenuType.POST_OWNER || type == MoreMenuType.SIMPLE_POST_OWNER) {
			reportPostItem.setVisibility(View.GONE);
			postDeleteItem.setVisibility(View.VISIBLE);
			authorPageItem.setVisibility(View.GONE);
        } else {
			reportPostItem.setVisibility(View.VISIBLE);
			postDeleteItem.setVisibility(View.GONE);
			authorPageItem.setVisibility(View.VISIBLE);
        }

		setRichPostMenuVisibility();
	}

	private void setMenuLayout(MoreMenuType type) {
		// Only the two SIMPLE types hide the last-page item; POST_READER and POST_OWNER show it.
		int visibility = type == MoreMenuType.SIMPLE_POST_OWNER || type == MoreMenuType.SIMPLE_POST_READER ?
            View.GONE : View.VISIBLE;

		lastPageItem.setVisibility(visibility);

		setRichPostMenuVisibility();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		// The listener hears every click, including the header and font buttons, before the local
		// handling below.
		if (onClickedMenuItemListener != null) {
			onClickedMenuItemListener.onClick(id);
		}

		switch (id) {
			case com.nhn.android.post.R.id.img_more_menu:
				toggleVisibleMenuLayout();
                NClicksHelper.requestNClicks(NClicksData.MEB_MORE);
				break;
			case com.nhn.android.post.R.id.font_size_up:
				setFontSize(FontSizeType.LARGE);
				break;
			case com.nhn.android.post.R.id.font_size_down:
				setFontSize(FontSizeType.NORMAL);
				break;
		}
	}

	/**
	 * Example: LARGE maps to FONT_SIZE_MINUS (0), so setEnableFontItem enables size-down and
	 * disables size-up; NORMAL maps to 1 and does the reverse.
	 */
	public void setFontSize(FontSizeType type) {
		fontSizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, type.getAppDp());

		final int fontSize = type == FontSizeType.LARGE ? FONT_SIZE_MINUS : FONT_SIZE_PLUS;
		setEnableFontItem(fontSize);
	}

	private void toggleVisibleMenuLayout() {
		if(menuLayout.getVisibility() == View.VISIBLE) {
			// INVISIBLE rather than GONE keeps the submenu's space in the layout while hidden.
			setVisiblilityMenuLayout(View.INVISIBLE);
		} else {
			setVisiblilityMenuLayout(View.VISIBLE);
		}
	}

	public void setEnableLastPageItem(boolean isEnable) {
		// Turning clickability off stops clicks here, and the dim colour only signals it; the
		// listener set in init stays attached.
		lastPageItem.setClickable(isEnable);
		if (isEnable) {
			lastPageItem.setTextColor(lastPageItemTextColors);
		} else {
			lastPageItem.setTextColor(getResources().getColor(com.nhn.android.post.R.color.viewer_menu_dim));
		}
	}

	public void setEnableFontItem(int position) {
        // Position 0 matches FONT_SIZE_MINUS; any other value, not only FONT_SIZE_PLUS, takes the
        // else branch.
        if (position == 0) {
            fontSizeDown.setEnabled(true);
            fontSizeUp.setEnabled(false);
        } else {
            fontSizeDown.setEnabled(false);
            fontSizeUp.setEnabled(true);
        }
	}

	public void hideFontControlMenu() {
		fontSizeLayout.setVisibility(View.GONE);
	}

	public void setVisiblilityMenuLayout(int visibility) {
		menuLayout.setVisibility(visibility);
	}

    public boolean isMenuLayoutShown() {
        // isShown also requires every ancestor to be visible, so this can be false while
        // menuLayout itself is VISIBLE.
        return menuLayout.isShown();
    }

	public void setVisibilityNavItem(int visibility) {
		navItem.setVisibility(visibility);
		// The nav item is one of the three items that decide whether the rich-post wrapper stays
		// visible.
		setRichPostMenuVisibility();
	}

	public void setBtnsByOnwerShip(boolean isOwnPost) {
		// Only hides the statistics item; passing true leaves its current visibility unchanged.
		if (!isOwnPost) {
			viewStat.setVisibility(View.GONE);
		}
	}

	private void setRichPostMenuVisibility() {
		// Example: reader with nav and last page GONE still shows the author item, so the wrapper
		// stays VISIBLE; an owner of a SIMPLE post with nav GONE collapses it.
		if (authorPageItem.getVisibility() == View.GONE
		    && navItem.getVisibility() == View.GONE
		    && lastPageItem.getVisibility() == View.GONE) {
			layoutRichPostMenu.setVisibility(View.GONE);
		} else {
			layoutRichPostMenu.setVisibility(View.VISIBLE);
		}
	}

	public void setOnClickedMenuItemListener(OnClickedMenuItemListener listener) {
		this.onClickedMenuItemListener = listener;
	}

	public interface OnClickedMenuItemListener {
		public abstract void onClick(int id);
	}
}
