/*
 * Recycler view adapter for normal editor mode. It creates view holders by component type plus a
 * footer type, and gives each component view a long-press handler that starts a normal-mode drag
 * on the SERecyclerView. Binding shows hint text only on the first slot after the fixed headers,
 * and two activity results are routed to document header components. runPendedActions keeps at
 * least one paragraph after the headers and redraws the whole list when the representative data
 * changed or the adapter is dirty.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.componentCore.SEComponentType;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.IActivityResultHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEFooterViewHolder;
import com.navercorp.android.smarteditor.componentViewHolder.component.SEParagraphViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONObject;

public class SENormalAdapter extends SEAdapter {

    public SENormalAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 9999: 푸터 뷰 타입
        if (viewType == 9999) {
            return createNewFooterViewHolder(parent);
        } else {
            // An unknown type yields null here and ends in an AssertionError.
            RecyclerView.ViewHolder viewHolder = SEComponentType.newViewHolder(viewType, parent);
            if (viewHolder != null) {
                // The parent is cast to SERecyclerView, so this adapter only works inside that
                // view.
                setupLongClickEvent((SERecyclerView) parent, viewHolder);
                return viewHolder;
            } else {
                throw new AssertionError("Invalid component type");
            }
        }
    }

    private void setupLongClickEvent(SERecyclerView viewGroup, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewGroup.processNormalModeLongTouch(v);
                // Returning true consumes the long press, so no other long-click handling runs.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createNewFooterViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.se_component_footer, viewGroup, false);
        return new SEFooterViewHolder(v);
    }

    @Override
    public SECardSizeDeterminer getCardSizeDeterminer() {
        // Card sizing has no role in normal mode, so no determiner is returned.
        SEUtils.verify(SEUtils.editorMode(activity) == SEEditorMode.Mode.normal, "");
        return null;
    }

    @Override
    public void doBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {
        // The footer has no document component to bind.
        if (holder instanceof SEFooterViewHolder) return;

        SEViewComponent component = invokeComponentBindViewHolder(holder, rawPosition);
        if (holder instanceof SEParagraphViewHolder) {
            // With 2 fixed headers, only a paragraph at raw position 2 shows the hint.
            int firstTextViewPosition = getDocument().getFixedHeaderSize();
            ((SEParagraphViewHolder) holder).enableHintText(rawPosition == firstTextViewPosition);
        }
        fireFocusedStatusEvent(holder, component);
    }

    @Override
    protected JSONObject getBlankDocumentJsonObject(Context context) {
        return SEUtils.getJson(context, R.raw.se_blank_document);
    }

    @Override
    protected JSONObject getSampleDocumentJsonObject(Context context) {
        return SEUtils.getJson(context, R.raw.se_document);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Each request code passes the data to its header
        // component and refreshes just that row.
        if (resultCode == Activity.RESULT_OK) {
            SEDocument document = getDocument();
            if (requestCode == SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE) {
                final int headerIndex = document.getHeaderIndex(SEDocument.HEADER_TITLE);
                ((IActivityResultHandler) document.get(headerIndex)).onActivityResult(requestCode, resultCode, data);
                notifyItemChanged(headerIndex);
            }
            if (requestCode == SERequestCode.DOCUMENT_TITLE_REPRESENT_LOCATION) {
                final int headerIndex = document.getHeaderIndex(SEDocument.HEADER_REPRESENTATIVE_LOCATION);
                ((IActivityResultHandler) document.get(headerIndex)).onActivityResult(requestCode, resultCode, data);
                notifyItemChanged(headerIndex);
            }
        }
    }

    @Override
    protected void runPendedActions() {
        // A document holding only its fixed headers gets one empty paragraph aligned like the
        // document. A failure is shown as a toast rather than thrown.
        if (getDocument().size() == getDocument().getFixedHeaderSize()) {
            try {
                SEParagraph paragraph = SEParagraph.newParagraphInstance(activity, new SpannedString(""));
                paragraph.getStyle().setAlign(getDocument().getDocumentAlignment().value);
                addItem(paragraph);
            } catch (Exception e) {
                e.printStackTrace();
                SEUtils.showUnknownErrorToast(activity, e);
            }
        }

        // updateRepresent runs on every call, even when the adapter is already dirty. isDirty is
        // cleared only after a full refresh.
        boolean representSubjectChange = getDocument().updateRepresent();
        if (representSubjectChange || isDirty) {
            this.notifyDataSetChanged();
            isDirty = false;
        }
    }

    @Override
    protected void onSetNewDocument(SEDocument document) {
    }
}
