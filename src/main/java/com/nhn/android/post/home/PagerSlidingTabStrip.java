/*
 * Builds one tab per adapter position in a horizontal LinearLayout inside the scroll view.
 * setSelection marks the chosen tab by colour or through the custom view provider, scrolls it to
 * the middle and stores currentPosition, which onDraw uses for the bar. Tab clicks, pager page
 * changes and rebuilds all go through it, and pager events are passed on to the optional page
 * change listener after the strip has updated.
 */
package com.nhn.android.post.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.apache.commons.lang3.StringUtils;

/**
 * A row of tabs that scrolls sideways and underlines the selected one. The tabs come from a
 * TabAdapter: text titles, or views of a CustomViewTabProvider. A tab click selects it and tells
 * the listener; with a ViewPager set, the pager and the tabs follow each other.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Gives each tab's title and the number of tabs; an adapter may also implement one of the two
	 * provider interfaces below to change how tabs look.
	 */
	public interface TabAdapter {
		String getTitle(int position);

		int getCount();
	}

	public interface CustomViewTabProvider {
		View getView(int position, ViewGroup parent);

		void onTabSelected(View view, ViewGroup parent, int position);

		void onTabUnselected(View view, ViewGroup parent, int position);
	}

	/**
	 * Only used for text tabs, that is when the adapter is not a CustomViewTabProvider; sizes are
	 * taken in dp.
	 */
	public interface TextTabProvider {
		int getTextSizeInDP(int tabIndex);

		String getTextTypefacePath(int tabIndex);
	}

	/**
	 * Both spellings are called on a click; a listener overrides the one it uses.
	 */
	public interface OnTabItemClickListener {
		default void onTabItemClick(int position) {
		}

		default void OnTabItemClick(int position) {
		}
	}

	private static final int SELECTED_COLOR = 0xFF00A651;
	private static final int UNSELECTED_TEXT_COLOR = 0xFF666666;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private TabAdapter adapter;
	private OnTabItemClickListener tabItemClickListener;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPosition = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// HorizontalScrollView skips onDraw unless this is cleared, and the indicator bar is drawn
		// in onDraw.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(SELECTED_COLOR);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
	}

	public void setSlidingTapAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void setTabItemClickListener(OnTabItemClickListener tabItemClickListener) {
		this.tabItemClickListener = tabItemClickListener;
	}

	/**
	 * Each call adds another page change listener to the pager; the pager's adapter is used only
	 * when no adapter was set and it implements TabAdapter.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (adapter == null && viewPager.getAdapter() instanceof TabAdapter) {
			adapter = (TabAdapter) viewPager.getAdapter();
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				setSelection(position);
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(i, newTabView(i));
		}
		// Keeps the old position when it is still valid, else clamps it: position 5 with 3 tabs
		// selects 2, and with no tabs it becomes 0, which selects nothing.
		setSelection(Math.min(currentPosition, Math.max(adapter.getCount() - 1, 0)));
	}

	private View newTabView(int position) {
		// A custom view provider wins over the text tab, and then TextTabProvider is not
		// consulted.
		if (adapter instanceof CustomViewTabProvider) {
			return ((CustomViewTabProvider) adapter).getView(position, tabsContainer);
		}
		TextView tab = new TextView(getContext());
		tab.setText(adapter.getTitle(position));
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		tab.setPadding(padding, 0, padding, 0);
		if (adapter instanceof TextTabProvider) {
			TextTabProvider provider = (TextTabProvider) adapter;
			tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, provider.getTextSizeInDP(position));
			String typefacePath = provider.getTextTypefacePath(position);
			if (StringUtils.isNotEmpty(typefacePath)) {
				try {
					tab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), typefacePath));
				} catch (RuntimeException e) {
					// the default typeface stays
				}
			}
		}
		return tab;
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager is moved first; its onPageSelected also calls setSelection, so a click
				// that changes the page selects the tab twice, with the same result.
				if (viewPager != null) {
					viewPager.setCurrentItem(position);
				}
				setSelection(position);
				if (tabItemClickListener != null) {
					tabItemClickListener.onTabItemClick(position);
					tabItemClickListener.OnTabItemClick(position);
				}
			}
		});
		// Width wraps content and weight 1 shares any spare width evenly; with fillViewport the
		// tabs stretch to at least the strip's width.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
	}

	/**
	 * Only stores the position: the bar follows at the next redraw, but tab colours and scrolling
	 * wait for the next setSelection or notifyDataSetChanged.
	 */
	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	/**
	 * A position outside the tabs unselects all of them and skips the scroll, and onDraw then
	 * draws no bar.
	 */
	public void setSelection(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			if (adapter instanceof CustomViewTabProvider) {
				if (selected) {
					((CustomViewTabProvider) adapter).onTabSelected(tab, tabsContainer, i);
				} else {
					((CustomViewTabProvider) adapter).onTabUnselected(tab, tabsContainer, i);
				}
			} else if (tab instanceof TextView) {
				((TextView) tab).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_TEXT_COLOR);
			}
		}
		View selectedTab = tabsContainer.getChildAt(position);
		if (selectedTab != null) {
			// Centres the tab without scrolling past the start: left 600, width 200 and strip
			// width 400 give 600 - 200 + 100 = 500.
			smoothScrollTo(Math.max(selectedTab.getLeft() - getWidth() / 2 + selectedTab.getWidth() / 2, 0), 0);
		}
		invalidate();
	}

	/**
	 * The right edge of the tab's title (or of the tab) in this strip's coordinates.
	 */
	public int getTitleRightPositionX(int position) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return 0;
		}
		if (tab instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) tab).getChildCount(); i++) {
				View child = ((ViewGroup) tab).getChildAt(i);
				if (child instanceof TextView) {
					// A child's right edge is relative to the tab, so the tab's left is added;
					// subtracting the scroll gives the position within the visible strip. Only the
					// first direct TextView child is used.
					return tab.getLeft() + child.getRight() - getScrollX();
				}
			}
		}
		return tab.getRight() - getScrollX();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View selectedTab = tabsContainer.getChildAt(currentPosition);
		if (selectedTab == null) {
			return;
		}
		int height = getHeight();
		// The bar spans the selected tab's width at the bottom of the strip; tab edges are content
		// coordinates, so it scrolls with the tabs.
		canvas.drawRect(selectedTab.getLeft(), height - indicatorHeight, selectedTab.getRight(), height, indicatorPaint);
	}
}
