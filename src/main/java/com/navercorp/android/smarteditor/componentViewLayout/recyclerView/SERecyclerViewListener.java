package com.navercorp.android.smarteditor.componentViewLayout.recyclerView;

import android.content.Context;
import android.text.SpannableString;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentViewHolderCore.SECardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

/**
 * Connects drag, merge, extract, focus and insert events from SERecyclerView to the document held
 * by the adapter. After each model change it notifies the adapter so the views keep the same
 * positions as the model.
 */
public class SERecyclerViewListener implements SERecyclerView.Listener {
    private Context context = null;
    private SEAdapter adapter = null;

    public SERecyclerViewListener(Context context, SEAdapter adapter) {
        if (adapter == null) {
            // NOTE: 이런 생성자가 필요할까?
            throw new AssertionError("Adapter is null");
        }

        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Reads the document through the adapter on every call instead of keeping a field, so it
     * always uses the adapter's current document.
     */
    private SEDocument getDocument() {
        return adapter.getDocument();
    } // getDocument

    /**
     * 아이템의 시작 위치에서부터 끝 위치까지 차례대로 이동
     *
     * @param fromPosition 시작위치
     * @param toPosition   이동될 도착위치
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The item is taken out before it is re-added, so toPosition counts positions after the
        // removal. For example, moving 1 to 3 in [A,B,C,D] gives [A,C,D] and then [A,C,D,B].
        SEViewComponent temp = getDocument().remove(fromPosition);
        try {
            getDocument().add(toPosition, temp);
            adapter.notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
            // TODO: 에러 반환해야?
        } // try-catch
    } // onMoveItem

    /**
     * 드래그한 이미지를 다른 아이템과 병합
     *
     * @param draggedPos         드래그한 이미지의 위치
     * @param mergedItemPosition 병합될 아이템의 위치
     * @param nextExtracting     병합 후 콜라주와 추가된 이미지의 정보
     * @param isLeftInsert       이전/이후 중 선택
     *
     * @return boolean 병합 성공 여부
     */
    @Override
    public boolean onMergeItem(int draggedPos, int mergedItemPosition, SERecyclerView.NextExtracting nextExtracting, boolean isLeftInsert) {
        // Only a standalone SEImage can be dragged into a merge. Any other type returns false and
        // leaves the document untouched.
        SEViewComponent draggedItem = getDocument().get(draggedPos);
        if (!(draggedItem instanceof SEImage)) {
            return false;
        }
        SEImage src = (SEImage) draggedItem;
        SEViewComponent dest = getDocument().get(mergedItemPosition);
        return mergeItem(src, dest, nextExtracting, isLeftInsert);
    } // onMergeItem(int, int)

    /**
     * 콜라주에서 추출한 이미지를 다른 아이템과 병합
     *
     * @param mergedItemPosition   추출 이미지의 원본 위치
     * @param childIndex    콜라주에서 추출 이미지의 위치
     * @param otherPos    추가 이미지 위치
     *
     * @return boolean 병합 성공 여부 (병합 안되었을 시 false)
     */
    @Override
    public boolean onMergeExtractedItem(int mergedItemPosition, int childIndex, int otherPos, SERecyclerView.NextExtracting nextExtracting, boolean isLeftInsert) {
        try {
            // The image is only looked up here. It is extracted from its collage only after the
            // merge succeeds, so a failed merge leaves that collage unchanged.
            SEImage src = referImageInCollage(mergedItemPosition, childIndex);
            SEViewComponent dest = getDocument().get(otherPos);
            if (mergeItem(src, dest, nextExtracting, isLeftInsert)) {
                extractItem(mergedItemPosition, childIndex);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
            // TODO: 에러 반환해야?
        } // try-catch
        return false;
    } // onMergeExtractedItem

    /**
     * 추출된 아이템을 다른 아이템과 근접배치하면서 콜라주의 형태가 변경되는 것을 처리
     *
     * @param mergedItemPosition     추출된 아이템의 부모인 콜라주가 속한 위치
     * @param childIndex      추출된 아이템의 자식 위치
     * @param nextExtracting   이후 이미지가 추가될 콜라주와 추가된 이미지의 정보
     * @param shouldInsertLeft 이전/이후 중 선택
     */
    @Override
    public boolean onRearrangeExtractedItem(int mergedItemPosition, int childIndex, SERecyclerView.NextExtracting nextExtracting, boolean shouldInsertLeft) {
        SEImageStrip strip = null;

        // Only a collage (SEImageStrip) at mergedItemPosition can be rearranged. Anything else
        // returns false.
        SEViewComponent component = getDocument().get(mergedItemPosition);
        if (component instanceof SEImageStrip) {
            strip = (SEImageStrip) component;
        } // if

        if (strip == null) {
            return false;
        } // if

        // TODO: rearrangeImage 의 behavior(이미지 추출 후 일 경우)가 혼란스러움
        nextExtracting.mergedPos = mergedItemPosition;
        // The collage keeps its document position and only the child index changes. nextExtracting
        // therefore keeps the same position, and one notifyItemChanged is enough.
        nextExtracting.subIndex = strip.rearrangeImage(childIndex, shouldInsertLeft);
        adapter.notifyItemChanged(mergedItemPosition);

        return true;
    } // onRearrangeExtractedItem

    /**
     * 아이템을 추출하여 모델과 데이트세트를 갱신
     *
     * @param fromPosition 현재 아이템 위치 (이미지 스트립형 아이템)
     * @param subIndex     추출할 아이템 index (image strip인 경우만 사용)
     * @param toPosition   이동될 도착위치
     */
    @Override
    public void onExtractItem(int fromPosition, int subIndex, int toPosition) {
        // Extract selected content from from-item.
        try {
            // Extraction never changes the item count at fromPosition, because a collage left with
            // one image is replaced in place. toPosition therefore needs no adjustment.
            SEViewComponent extracted = extractItem(fromPosition, subIndex);
            getDocument().add(toPosition, extracted);
            adapter.notifyItemInserted(toPosition);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
            // TODO: 에러 반환해야?
        } // try-catch
    } // onExtractItem

    /**
     * 포커스 변경 처리
     *
     * @param viewHolder   ViewHolder
     * @param position   포커스가 변경될 위치
     * @param hasFocus 포커스의 여부
     */
    @Override
    public void onFocusChanged(SEFocusableViewHolder viewHolder, int position, boolean hasFocus) {
        // A null holder or position -1 means nothing is focused. The toolbar falls back to the
        // default menu, or to the card style menu while card style editing is active.
        if (viewHolder == null || position == -1) {
            SEToolbarMenuType menuType = SEToolbarMenuType.TOOLBAR_DEFAULT;
            // The context must be both an SEEditorView and an SEEditorActivity, otherwise these
            // casts throw ClassCastException.
            SEEditorView editorView = ((SEEditorView) context);
            if (editorView.getToolbarView() instanceof SECardToolbarView &&
                    ((SECardToolbarView) editorView.getToolbarView()).isStyleEditing()) {
                menuType = SEToolbarMenuType.CARD_STYLE;
            } // if
            ((SEEditorActivity) context).showToolbarMenu(menuType, null, -1);
        } else {
            if (viewHolder instanceof SECardViewHolder) {
                // The item at position must be an SECardComponent. The holder picks which inner
                // component has focus so the toolbar targets that component rather than the whole
                // card.
                SECardComponent cardComponent = (SECardComponent) getDocument().get(position);
                SEViewComponent focused =
                        ((SECardViewHolder) viewHolder).determineFocusedComponent(cardComponent);
                ((SEEditorActivity) context).showToolbarMenu(viewHolder.getToolbarMenuType(), focused, position);
            } else {
                ((SEEditorActivity) context).showToolbarMenu(viewHolder.getToolbarMenuType(), getDocument().get(position), position);
            } // if~else
        } // if~else

        // Runs on every path, including position -1.
        adapter.makeComponentFocused(position, hasFocus);
    } // onFocusChanged

    /**
     * 주어진 위치에 문단을 추가
     *
     * @param position     시작위치
     * @param initialValue 문장의 초기값
     */
    @Override
    public int onInsertParagraphItem(int position, SpannableString initialValue) {
        // TODO: onInsertParagraphCard 함수와 통합 필요할 수 있을 것 이.
        boolean shouldSkip;
        SEParagraph paragraph = SEParagraph.newParagraphInstance(context, initialValue);
        // The new paragraph takes the document alignment before it is inserted.
        paragraph.getStyle().setAlign(getDocument().getDocumentAlignment().value);

        try {
            // -1 means append. Only the append path returns the new index. Insertion at a given
            // position returns -1 even when it succeeds.
            if (position == -1) {
                // Appending is skipped when the last item is already an empty paragraph.
                shouldSkip = getDocument().size() > 0 && isEmptyParagraph(getDocument().size() - 1);
                if (!shouldSkip) {
                    getDocument().add(paragraph);
                    return getDocument().size() - 1;
                }
            } else {
                // && binds tighter than ||. Insertion is skipped if the item at position, or the
                // one just before it, is an empty paragraph. At position 0 only item 0 is checked.
                shouldSkip = isEmptyParagraph(position) || position > 0 && isEmptyParagraph(position - 1);
                if (!shouldSkip) {
                    getDocument().add(position, paragraph);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
            return -1;
        } // try-catch
        return -1;
    } // onInsertParagraphItem

    /**
     * True only for an SEParagraph whose value is null or whose text is empty. Any other type
     * counts as not empty and never blocks an insert.
     */
    private boolean isEmptyParagraph(int position) {
        SEViewComponent cardTargetItem = getDocument().get(position);
        if (cardTargetItem instanceof SEParagraph) {
            return ((SEParagraph) cardTargetItem).getValue() == null ||
                    ((SEParagraph) cardTargetItem).getValue().fieldValue().toString().isEmpty();
        }
        return false;
    } // isEmptyParagraph

    /**
     * Dispatches on the destination type. A collage gets the image added, and a single image forms
     * a new two-image collage. Other types return false. The last flag is passed as
     * isMergingProcess to one overload and as isLeftInsert to the other.
     */
    private boolean mergeItem(SEImage draggedItem, SEViewComponent mergedItem, SERecyclerView.NextExtracting nextExtracting, boolean isMergingProcess) {
        try {
            if (mergedItem instanceof SEImageStrip) {
                return mergeItem(draggedItem /* src */, (SEImageStrip) mergedItem /* dest */,
                        nextExtracting, isMergingProcess);
            } else if (mergedItem instanceof SEImage) {
                return mergeItem(draggedItem /* src */, (SEImage) mergedItem /* dest */,
                        nextExtracting, isMergingProcess);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } // try-catch
        return false;
    } // mergeItem

    private boolean mergeItem(SEImage mergedItem, SEImageStrip strip, SERecyclerView.NextExtracting nextExtracting, boolean isMergingProcess) throws JSONException {
        try {
            // If mergeImage throws TooManyImagesException, the collage is full and this method
            // returns false before changing the document here.
            int replacedPosition = strip.mergeImage(mergedItem, isMergingProcess);

            int nestedCardPosition = getDocument().indexOf(strip);
            adapter.notifyItemChanged(nestedCardPosition);

            // The dragged image is removed only when it is a top-level item. If it came from
            // another collage, indexOf gives -1 and the caller extracts it afterwards.
            nestedCardPosition = getDocument().indexOf(mergedItem);
            if (nestedCardPosition != -1) {
                getDocument().remove(nestedCardPosition);
                adapter.notifyItemRemoved(nestedCardPosition);
            } // if

            nextExtracting.subIndex = replacedPosition;
            // The position is read after the removal, because removing an image above the collage
            // shifts it up. For example, an image at 2 and a collage at 5 leave the collage at 4.
            nextExtracting.mergedPos = getDocument().indexOf(strip);

            return true;
        } catch (SEImageStrip.TooManyImagesException e) {
            // NOTE: 콜라주에 이미지를 더 추가할 수 없음
        }
        return false;
    } // mergeItem

    private boolean mergeItem(SEImage src, SEImage dest, SERecyclerView.NextExtracting nextExtracting, boolean isLeftInsert) throws JSONException {
        SEConfigs.sendNclicks("3sb.generate");

        try {
            SEImageStrip strip = SEImageStrip.createFromTwoImages(context, src, dest,
                    isLeftInsert);
            int lastItemPosition = getDocument().indexOf(dest);
            // The new collage takes dest's index.
            getDocument().remove(lastItemPosition);
            getDocument().add(lastItemPosition, strip);
            adapter.notifyItemChanged(lastItemPosition);

            // !! dest 자리를 콜라주로 교체한 뒤 src 를 검색하여 제거할 것 !!-------------------------
            int firstItemPosition = getDocument().indexOf(src);
            // src is absent (-1) when it came from another collage. In that case
            // onMergeExtractedItem extracts it afterwards.
            if (firstItemPosition != -1) {
                getDocument().remove(firstItemPosition);
                adapter.notifyItemRemoved(firstItemPosition);
            } // if
            //--------------------------------------------------------------------------------------

            nextExtracting.subIndex = strip.getComponentsField().indexOf(src);
            // Read after removing src, since an src above dest moves the collage up by one.
            nextExtracting.mergedPos = getDocument().indexOf(strip);
            return true;
        } catch (SEImageStrip.TooManyImagesException e) {
            // NOTE: 콜라주에 이미지를 더 추가할 수 없음
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
            // TODO: 에러 반환해야?
        } // try-catch
        return false;
    } // mergeItem

    /**
     * Reads the child without removing it. Throws ClassCastException if the item at stripPosition
     * is not a collage.
     */
    private SEImage referImageInCollage(int stripPosition, int subIndex) {
        SEViewComponent wrapper = getDocument().get(stripPosition);
        return (SEImage) ((SEImageStrip) wrapper).getComponentsField().get(subIndex);
    } // referImageInCollage

    private SEImage extractItem(int stripPosition, int subIndex) throws JSONException, SEFieldParseException, SEUnknownComponentException {
        SEViewComponent wrapper = getDocument().get(stripPosition);
        SEImageStrip strip = (SEImageStrip) wrapper;
        SEImage extracted = strip.extractImage(context, subIndex);
        // With one image left, the collage is replaced at the same index by that image. Either way
        // the count is unchanged, so one notifyItemChanged covers both cases.
        int nestedComponentCount = strip.getImageCount();
        if (nestedComponentCount == 1) {
            // 이미지가 하나만 남으면 콜라주를 해제하고 남은 이미지로 대체
            SEConfigs.sendNclicks("3sb.cancel");
            SEImage extractedeItem = (SEImage) strip.getComponentsField().get(0);
            // An image leaving a collage may have no alignment, so one is derived from its width.
            if (extractedeItem.getStyle().getAlign() == null) {
                extractedeItem.determineAlignByWidth(context);
            } // if
            getDocument().remove(strip);
            getDocument().add(stripPosition, extractedeItem);
        } // if

        adapter.notifyItemChanged(stripPosition);
        return extracted;
    } // extractItem

} // class SERecyclerViewListener
