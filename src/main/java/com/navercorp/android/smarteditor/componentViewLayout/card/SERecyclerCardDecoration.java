/*
 * Lays out and draws the cards in a card-mode editor list: per-item offsets, per-item alpha, the
 * focus border, and a drop guideline while a card is dragged. The animation callbacks of
 * SECardAnimationListener write margins and a scale fraction into fields, and the offset and alpha
 * calculations read them on the next layout pass. scalePercent drives three things: extra right
 * margin, shifting of the first card in bird-view mode, and fading of unfocused cards. The discard
 * gesture adds its own offset and alpha adjustments last.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SEDropperCommon;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SERecyclerDecoration;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEDraggingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SECardUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SERecyclerCardDecoration extends SERecyclerDecoration implements SECardAnimationListener {
    /**
     * Subtracted from each item's top and added to its bottom, so it widens the item's offset rect
     * vertically.
     */
    private int animatedBottomMargin;
    private int animatedMargin;
    /**
     * When true, the scale-driven right margin is left out of the offsets.
     */
    public boolean skipScaledMargin = false;

    /**
     * Position of the card that stays fully opaque while the others fade; -1 means none.
     */
    public int focusedIndex = -1;

    public int testXPosition = -1;
    private final int borderWidth;

    /**
     * Starts at 50 dp and can be replaced through updateScaledItemMargin.
     */
    private int scaledItemMargin = 0;
    private float scalePercent = 0;
    private SECardDiscardGesture cardDiscardGesture = null;

    public SERecyclerCardDecoration(Context context, SERecyclerView recyclerView, SEDraggingHelper draggingHelper, SECardDiscardGesture cardDiscardGesture) {
        super(context, recyclerView, draggingHelper);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.card_focused_rect_border);
        scaledItemMargin = SEUtils.dpToPixel(50, this.context);

        this.cardDiscardGesture = cardDiscardGesture;
    }

    /**
     * Offsets are built in a fixed order: base margin, first-card shift, drag shift, scaled
     * margin, animated margins, and then the discard gesture. The gesture therefore sees the rect
     * already accumulated.
     */
    @Override
    protected void calcItemOffset(Rect outRect, View view, int position) {
        outRect.left = SECardUtils.getCardMargin(context);

        // 축소 모드에서 레이아웃 편집이 지연 중이면 첫 아이템의 좌/우 여백을 스케일에 맞춰 변경
        if(position == 0 && recyclerView.isBirdViewMode()) {
            // The context has to be an SEEditorView here, or this cast throws.
            SEToolbarView toolbarView = ((SEEditorView)context).getToolbarView();
            if (toolbarView instanceof SECardToolbarView) {
                if(((SECardToolbarView)toolbarView).getLayoutEditController().isEditingDelayed()) {
                    // The margin is half the spare horizontal width. With screen 1080, card 900
                    // and card margin 30: (1080-900-60)/2 = 60, so at scalePercent 0.5 left grows
                    // by 30 and right shrinks by 30.
                    int margin = (SEUtils.getScreenSize(context).x - SECardUtils.getCardWidthWithPadding(context) -
                                  SECardUtils.getCardMargin(context) * 2) / 2;
                    outRect.left = (int)(outRect.left + scalePercent * margin);
                    outRect.right = (int)(outRect.right - scalePercent * margin);
                }
            }
        }

        // The drag shift applies only while the last touch is in the centre drop range.
        if(SEComponentCardDropper.isOnDropRange(draggingHelper.lastTouchedRawY, recyclerView) == SEComponentCardDropper.DropRange.center) {
            calcMovingOffset(outRect, view);
        }

        if(skipScaledMargin == false) {
            // With scaledItemMargin 150 px and scalePercent 0.4, 60 px is added to the right.
            outRect.right += Math.round(scaledItemMargin * scalePercent);
        }

        outRect.right += animatedMargin;
        outRect.top -= animatedBottomMargin;
        outRect.bottom += animatedBottomMargin;

        // The footer takes no discard-gesture offset.
        if(!(view instanceof SEFooterView)){
            cardDiscardGesture.calcItemOffset(outRect, view, position);
        }
    }

    @Override
    protected void calcItemAlpha(View view, int position) {
        // A focused index takes precedence over everything below, including footer and discard
        // handling.
        if (focusedIndex != -1) {
            if(position == focusedIndex){
                view.setAlpha(1.0f);
            } else {
                // Alpha falls by 7 per unit of scale. At 0.1 it is 0.3, and from about 0.143
                // upward it is clamped to 0.
                view.setAlpha(SEUtils.range(1.0f - (7f * scalePercent), 0f, 1.0f));
            }
        } else if (view instanceof SEFooterView) {
            //푸터는 항상 alpha 1
            view.setAlpha(1.0f);
        } else {
            if(cardDiscardGesture.isInDiscardActionOrAnimating()){
                // 삭제 동작 중에는 alpha 처리를 cardDiscardGesture에서 별도로 한다.
                cardDiscardGesture.calcItemAlpha(view, position);
            } else {
                // The card at the selected drag position is made invisible, except position 0. -1
                // means no card is selected for dragging.
                if(position == 0 || draggingHelper.selectedDragItemPos == -1) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility((position == draggingHelper.selectedDragItemPos) ? View.INVISIBLE : View.VISIBLE);
                }
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * 드래그 중인 아이템의 중심 위치에 따라 아이템의 좌/우 여백을 이동시켜 이동 효과를 준다.
     */
    @Override
    protected void calcMovingOffset(Rect outRect, View view) {
        // Offsets are left unchanged unless the dropper reports a droppable drag state.
        if(SEComponentCardDropper.canDropState(draggingHelper.movingPos,
                draggingHelper.getIsDragging(), draggingHelper.selectedDragItemPos, recyclerView) == false) {
            return;
        }

        // The shift direction comes from comparing the dragged card's horizontal centre with this
        // view's centre. The shift is at most twice the guideline width.
        float itemCenterX = draggingHelper.draggingItemBounds.left + draggingHelper.draggingItemBounds.width() / 2;
        float viewCenterX = view.getLeft() + view.getMeasuredWidth() / 2;
        float maxDst = guidelineWidth * 2;

        //item Drag
        if (itemCenterX < viewCenterX) {
            // With view left 100, width 400, dragged centre 200 and guidelineWidth 10: dst =
            // min(300/400, 1) = 0.75, so the view moves 15 px right.
            float dst = Math.min((view.getRight() - itemCenterX) / view.getWidth(), 1f);
            outRect.left += (int)(maxDst * dst);
            outRect.right -= (int)(maxDst * dst);
        }

        //item Drag
        if (itemCenterX > viewCenterX) {
            // This is the mirror case: the view moves left by the same kind of fraction.
            float dst = Math.min((itemCenterX - view.getLeft()) / view.getWidth(), 1f);
            outRect.left -= (int)(maxDst * dst);
            outRect.right += (int)(maxDst * dst);
        }
    }

    @Override
    protected void drawDecoration(Canvas canvas, View view, SEFocusableViewHolder viewHolder,
            int position, SEViewComponent component) {
        // Views made invisible, such as the dragged card, get no border or guideline.
        if (view.getVisibility() == View.VISIBLE) {
            Rect focusBound = viewHolder.determineFocusedBorderArea(false);
            if (component.isFocused &&
                    component.shouldDrawFocusedBorder() &&
                    focusBound != null) {
                drawComponentBorder(canvas, focusBound);
            }

            if(SEComponentCardDropper.isOnDropRange(draggingHelper.lastTouchedRawY, recyclerView) == SEComponentCardDropper.DropRange.center) {
                // With no focus border, a card holder's dragging area supplies the guideline
                // bounds.
                if(focusBound == null && viewHolder instanceof SECardViewHolderBase) {
                    focusBound = ((SECardViewHolderBase)viewHolder).determineDraggingArea();
                }
                drawMoveGuidelineIfPossible(canvas, view, position, focusBound);
            }

        }
    }

    private void drawComponentBorder(Canvas canvas, Rect focusBound) {
        // Insetting by half the stroke keeps the centred stroke inside the original bounds.
        focusBound.inset(borderWidth / 2, borderWidth / 2);  // wrap the border

        bgColor.setColor(focusBorderColor());
        bgColor.setStrokeWidth(borderWidth);
        bgColor.setStyle(Paint.Style.STROKE);
        canvas.drawRect(focusBound, bgColor);
    }

    private int focusBorderColor() {
        // The colour is read from the adapter's document style on every draw, so the adapter must
        // be an SEAdapter.
        return ((SEAdapter) recyclerView.getAdapter()).getDocument().style().getFocusBorderColor();
    }

    private void drawMoveGuidelineIfPossible(Canvas canvas, View view, int position, Rect dragBound) {
        // The guideline is drawn only when the dropper allows dropping at this position.
        if(SEComponentCardDropper.canDropItem(position, draggingHelper.movingPos,
                draggingHelper.getIsDragging(), draggingHelper.selectedDragItemPos, recyclerView) == false)
            return;

        //top = 부모(recyclerView) 기준 카드 콘텐츠의 상단 좌표 + shadow padding
        View content = view.findViewById(R.id.cardContent);
        // The guideline spans the card content's height minus the shadow padding at both top and
        // bottom.
        int topBottomPadding = SEUtils.dimen(context, R.dimen.card_shadow_vert_padding);
        dragBound.top = SEUtils.getLeftTopRelativeToParent(content, recyclerView)[1] + topBottomPadding;
        dragBound.bottom = dragBound.top + (content.getBottom() - content.getTop()) - (topBottomPadding*2);

        //가이드라인과 카드 사이 간격
        int cardBetweenGap = scaledItemMargin/2 + guidelineWidth + SEUtils.dpToPixel(15f, context);
        // When appending after the tail item the guideline goes to the right of the card;
        // otherwise it goes to the left.
        if (SEDropperCommon.isAppendingTailItem(position, draggingHelper.movingPos, recyclerView)) {
            dragBound.right += cardBetweenGap;
            dragBound.left = dragBound.right - guidelineWidth;
        } else {
            dragBound.left -= cardBetweenGap;
            dragBound.right = dragBound.left + guidelineWidth;
        }

        // The shared Paint is reconfigured on every draw, because the border code leaves it set to
        // STROKE.
        bgColor.setColor(guidelineColor);
        bgColor.setStrokeWidth(guidelineWidth);
        bgColor.setStyle(Paint.Style.FILL);
        canvas.drawRect(dragBound, bgColor);
    }

    @Override
    public int bottomMargin() {
        return animatedBottomMargin;
    }

    @Override
    public void onBottomMarginChanging(int bottomMargin) {
        this.animatedBottomMargin = bottomMargin;
    }

    @Override
    public void onHorzMarginChanging(int margin) {
        this.animatedMargin = margin;
    }

    @Override
    public void onScaleChanging(float progress, float targetProgress) {
        // With progress 0.8 and target 0.6, scalePercent is 0.2/0.4 = 0.5. A progress of 1 gives
        // 0, and reaching the target gives 1.
        scalePercent = (1f - progress)/(1f - targetProgress);
    }

    /**
     * Scrolling does not change any decoration state.
     */
    @Override
    public void onScrolled(int dx, int dy) {
    }

    @Override
    public void updateScaledItemMargin(int scaledItemMargin) {
        this.scaledItemMargin = scaledItemMargin;
    }
}
