/*
 * Adapter for card documents that gives every view holder one card size, computed lazily from the
 * screen on the first onCreateViewHolder call. Footer and component holders both get layout params
 * from the SECardSizeDeterminer at creation and are resized again on bind. For card holders,
 * SECardUtils.applyCardState is posted to run after binding. The hosting activity is cast to
 * SEEditorActivity, SEEditorView and SEDocumentProvider, and to SEStateStorageProvider for
 * activity results. Pending actions refresh representative and card-number state and redraw
 * everything only when something changed.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorView;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentViewHolder.card.SECardViewHolderBase;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEFooterViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SECardViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.toolbar.card.SECardToolbarView;
import com.navercorp.android.smarteditor.utils.SECardUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONObject;

public class SECardAdapter extends SEAdapter {

    /**
     * Stays null until the first view holder is created; applyCardSize and the bind path
     * dereference it, so they depend on that having happened.
     */
    private SECardSizeDeterminer cardSizeDeterminer = null;

    public SECardAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before the applyCardSize calls below, which read the determiner.
        createNewCardSizeDeterminerIfNeeded(parent);

        // Customized footer
        if (viewType == 9999) {
            return createNewFooterViewHolder(parent);

            // customizable components
        } else {
            RecyclerView.ViewHolder holder = SEComponentType.newViewHolder(viewType, parent);
            if (holder != null) {
                return applyCardSize(holder);
            }
            // Reached when SEComponentType returns no holder for this view type.
            throw new AssertionError("Invalid component type");
        }
    }

    @Override
    protected RecyclerView.ViewHolder createNewFooterViewHolder(ViewGroup parent) {
        // Inflated without attaching so the recycler view attaches it itself; applyCardSize then
        // replaces its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_card_footer, parent, false);
        RecyclerView.ViewHolder holder = new SEFooterViewHolder(view);
        return applyCardSize(holder);
    }

    private void createNewCardSizeDeterminerIfNeeded(ViewGroup parent) {
        // Only the first call computes the area; every later holder reuses the size fixed here.
        if (cardSizeDeterminer == null) {

            int toolbarTop = SEUtils.getRectInScreen(((SEEditorActivity)activity).getTopToolbar()).top;
            int headerHeight = SEUtils.dimen(activity, R.dimen.header_height);
            // Card area height is the screen height minus the top toolbar's screen top, the
            // header, two shadow paddings, two extra margins, the card toolbar and 27 dp. For
            // example, 2000 - 100 - 150 - (2*10 + 2*20 + 120 + 81) = 1489 pixels, with 27 dp being
            // 81 pixels at density 3.
            int totalCardAreaHeight = SEUtils.getScreenSize(activity).y
                    - toolbarTop
                    - headerHeight
                    - (activity.getResources().getDimensionPixelSize(R.dimen.card_shadow_vert_padding)*2
                    + activity.getResources().getDimensionPixelSize(R.dimen.card_extra_vert_margin)*2
                    + activity.getResources().getDimensionPixelSize(R.dimen.card_toolbar_height)
                    + SEUtils.dpToPixel(27.0f, parent.getContext()));

            cardSizeDeterminer = new SECardSizeDeterminer(activity, totalCardAreaHeight);
        }
    }

    private RecyclerView.ViewHolder applyCardSize(RecyclerView.ViewHolder holder) {
        // Replaces any layout params the holder had with the determiner's card width and height.
        Point cardSize = cardSizeDeterminer.itemViewSize();
        holder.itemView.setLayoutParams(new  RecyclerView.LayoutParams(cardSize.x, cardSize.y));
        return holder;
    }

    @Override
    protected void onSetNewDocument(SEDocument document) {
        // Scroll to top.
        SEEditorActivity editorActive = (SEEditorActivity) activity;
        editorActive.getMainLayout().scrollToPosition(0);

        // The same activity is cast to SEEditorView; the page count is document.size() - 1, so six
        // components report five pages.
        SEEditorView seEditorView = (SEEditorView)this.activity;
        if(seEditorView.getToolbarView() instanceof SECardToolbarView) {
            ((SECardToolbarView) seEditorView.getToolbarView()).setCardTotalPageSize(document.size() - 1);
        }
    }

    @Override
    public void doBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are only resized; they bind no component.
        if (holder instanceof SEFooterViewHolder) {
            SEFooterViewHolder footer = (SEFooterViewHolder) holder;
            footer.adjustElementSize(getCardSizeDeterminer());
            return;
        }

        SEViewComponent component = invokeComponentBindViewHolder(holder, position);
        SEDocumentProvider documentProvider = (SEDocumentProvider) activity;
        // The enabled flag is false in bird view mode, and the delete button's id is passed
        // through to SEUtils.enableDisableView.
        SEUtils.enableDisableView(holder.itemView, !documentProvider.getMainLayout().isBirdViewMode(), R.id.card_delete_button);

        // Every non-footer component is cast to SECardComponent and its holder to
        // SECardViewHolderBase, so any other type throws ClassCastException.
        SECardComponent baseCardView = (SECardComponent) component;
        baseCardView.onBindCardNumber((SECardViewHolderBase) holder, position);

        fireFocusedStatusEvent(holder, component);

        // Sizing runs last, after the focus event has been fired.
        adjustCardViewHolderSize(holder);
    }

    private void adjustCardViewHolderSize(RecyclerView.ViewHolder holder) {
        if (holder instanceof SECardViewHolder) {
            SECardViewHolder cardHolder = (SECardViewHolder)holder;
            cardHolder.adjustElementSize(getCardSizeDeterminer());
            postEditViewBindingMode(cardHolder);
        }
    }

    /**
     * Queued through View.post, so the card state is applied after this bind call has returned, on
     * the same UI thread.
     */
    private void postEditViewBindingMode(final SECardViewHolder viewHolder) {
        ((RecyclerView.ViewHolder) viewHolder).itemView.post(new Runnable() {
            @Override
            public void run() {
                SECardUtils.applyCardState(((SEEditorActivity)activity).getMainLayout(), viewHolder,
                        SECardAdapter.this.getCardSizeDeterminer());
            }
        });
    }

    @Override
    protected JSONObject getBlankDocumentJsonObject(Context context) {
        return SEUtils.getJson(context, R.raw.se_blank_document_card);
    }

    @Override
    protected JSONObject getSampleDocumentJsonObject(Context context) {
        return SEUtils.getJson(context, R.raw.se_document_card);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that are not meta-info requests are routed. They go to the card
        // whose index was saved under CARD_INDEX in the state bundle, where -1 means none, and
        // only if that component handles activity results; that item is then redrawn.
        if (resultCode == Activity.RESULT_OK
                && requestCode != SERequestCode.POST_SMART_EDITOR_META_INFO) {
            SEUtils.verify(activity instanceof SEStateStorageProvider, "Not StateProvider Activity");
            int safeIndex = ((SEStateStorageProvider)activity).bundle().getInt("CARD_INDEX", -1);
            if (safeIndex != -1) {
                if (getDocument().get(safeIndex) instanceof IActivityResultHandler) {
                    ((IActivityResultHandler) getDocument().get(safeIndex)).onActivityResult(requestCode, resultCode, data);
                    notifyItemChanged(safeIndex);
                }
            }
        }
    }

    @Override
    protected void runPendedActions() {
        // The |= operator does not short-circuit, so both document updates run every time; a full
        // refresh happens if either reports a change or isDirty was set, and isDirty is then
        // cleared.
        boolean result = false;
        result |= getDocument().updateRepresent();
        result |= getDocument().markCardNumbers();
        result |= isDirty;
        if (result) {
            notifyDataSetChanged();
            isDirty = false;
        }
    }

    @Override
    public SECardSizeDeterminer getCardSizeDeterminer() {
        return cardSizeDeterminer;
    }
}
