/*
 * An abstract base for the editor list's item decorations. For offsets, it resolves each child's
 * adapter position and passes it to the subclass hooks calcItemOffset and calcItemAlpha. For
 * drawing, it visits every bound, focusable child that has a document entry and calls
 * drawDecoration with that component. It then draws the dragged item on top through the
 * SEDraggingHelper it shares with the list. Guideline width and colour are read from resources
 * once, in the constructor.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEDraggingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocument;

/**
 * <pre>
 * {@link SERecyclerView} 의 {@link RecyclerView.ItemDecoration} 클래스.
 * </pre>
 */
public abstract class SERecyclerDecoration extends RecyclerView.ItemDecoration {

	protected SERecyclerView recyclerView;
	/**
	 * One Paint reused for every draw and handed to the dragging helper. Whoever uses it sets
	 * colour, stroke width and style right before drawing, as the normal-mode subclass does.
	 */
	protected Paint bgColor = new Paint();
	protected Context context;
	protected int guidelineColor;
	protected int guidelineWidth;
	protected SEDraggingHelper draggingHelper;

	public abstract void onScrolled(int dx, int dy);
	protected abstract void drawDecoration(Canvas c, View child, SEFocusableViewHolder viewHolder, int adapterPosition, SEViewComponent component);
	protected abstract void calcItemOffset(Rect outRect, View view, int adapterPosition);
	protected abstract void calcItemAlpha(View view, int adapterPosition);
	protected abstract void calcMovingOffset(Rect outRect, View view);

	public SERecyclerDecoration(Context context, SERecyclerView recyclerView, SEDraggingHelper draggingHelper) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.draggingHelper = draggingHelper;

		this.guidelineWidth = context.getResources().getDimensionPixelSize(R.dimen.component_guideline_width);
		this.guidelineColor = context.getResources().getColor(R.color.component_guideline);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int adapterPos;
		try {
			// The footer gets NO_POSITION without a position lookup, and the subclass hooks handle
			// that case.
			if(view instanceof SEFooterView) {
				adapterPos = RecyclerView.NO_POSITION;
			} else {
				adapterPos = recyclerView.getChildItemPosition(view);
			}
			calcItemOffset(outRect, view, adapterPos);
			calcItemAlpha(view, adapterPos);
		} catch (SENoItemPositionException ignored) {
			// When no position can be found, the item gets zero offsets and its alpha is left
			// unchanged.
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Components are drawn first so the dragged item is painted over their borders and
		// guidelines.
		drawDecoratedComponents(c, parent);
		this.draggingHelper.drawDraggingItemIfNeeded(bgColor, c);
	}

	protected void drawDecoratedComponents(Canvas c, RecyclerView parent) {
		for(int i=0; i<parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if(view instanceof SEFooterView) {
				continue;
			}

			RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
			// Only focusable holders are decorated; other holder types are skipped.
			if(holder instanceof SEFocusableViewHolder) {
				final int adapterPosition = holder.getAdapterPosition();
				// Holders without a bound adapter position are skipped.
				if(adapterPosition == RecyclerView.NO_POSITION) {
					continue;
				}

				SEDocument document = ((SEAdapter)recyclerView.getAdapter()).getDocument();
				// Positions at or past the document size are skipped so document.get is never
				// called out of range.
				if(adapterPosition >= document.size()) {
					continue;
				}

				SEViewComponent component = document.get(adapterPosition);


				SEFocusableViewHolder focusableHolder = (SEFocusableViewHolder)holder;
				drawDecoration(c, view, focusableHolder, adapterPosition, component);
			}
		}
	}
}
