/*
 * Stacks its children vertically and left-aligned, starting one wrapper-height above its own top
 * edge. onMeasure first sizes the wrapper from its specs, then measures each child from the
 * child's own layout params. onLayout then places the children one after another from that
 * negative offset.
 */
package com.nhn.android.posteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * child view 들을 세로로 쌓아 배치하는 ViewGroup.
 * 첫 child 는 자신의 높이만큼 위(음수 위치)에서부터 배치된다.
 */
public class PostEditorWrapperView extends ViewGroup
{

	public PostEditorWrapperView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public PostEditorWrapperView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PostEditorWrapperView(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int count = this.getChildCount();
		// The running bottom starts at minus the wrapper's height. With a 300px wrapper and
		// children of 100 and 200, the first child spans -300..-200 and the second spans -200..0.
		// Children whose heights add up to the wrapper's height therefore end exactly at y=0,
		// entirely above the visible area.
		int bottom = 0 - this.getMeasuredHeight();
		for (int i = 0; i < count; i++)
		{
			View view = this.getChildAt(i);
			bottom = bottom + view.getMeasuredHeight();
			// The l, t, r and b bounds are ignored. Each child sits at x=0 with its own measured
			// width.
			view.layout(0, bottom - view.getMeasuredHeight(), view.getMeasuredWidth(), bottom);
		}
	}

	@Override
	synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// This sets the wrapper's own measured size first. measureChildView reads getMeasuredWidth
		// and getMeasuredHeight for MATCH_PARENT children, so this call must come before the loop.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = super.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View view = super.getChildAt(i);
			if (view != null)
			{
				this.measureChildView(view);
			}
		}
	}

	private void measureChildView(View _view)
	{
		LayoutParams params = _view.getLayoutParams();
		if (params == null)
		{
			// MeasureSpec.UNSPECIFIED is mode 0, so passing it as a whole spec means size 0 in
			// unspecified mode.
			_view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			return;
		}

		int width = _view.getLayoutParams().width;
		int height = _view.getLayoutParams().height;

		int checkWidth = 0;
		int checkHeight = 0;

		int widthMeasureSpec = 0;
		int heightMeasureSpec = 0;

		// Only positive fixed sizes become EXACTLY specs. WRAP_CONTENT or 0 leaves the spec at 0,
		// which is an unspecified spec with size 0.
		if (width > 0)
		{
			checkWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			widthMeasureSpec = checkWidth;
		}
		if (height > 0)
		{
			checkHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			heightMeasureSpec = checkHeight;
		}

		int widthMatchParent = LayoutParams.MATCH_PARENT;
		int heightMatchParent = LayoutParams.MATCH_PARENT;

		// MATCH_PARENT is -1, so both tests match the same case. The child is then sized exactly
		// to the wrapper's measured size.
		if (-1 == width || widthMatchParent == width)
		{
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		}
		if (-1 == height || heightMatchParent == height)
		{
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		}

		_view.measure(widthMeasureSpec, heightMeasureSpec);
	}
}
