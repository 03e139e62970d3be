/*
 * Holds one saved-template row and lets the user delete that template. The delete area asks for
 * confirmation, asks the server to remove the template by id, and on success tells the adapter to
 * drop the row, which also refreshes the activity's empty message.
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateItem;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateRemover;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SETemplateItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout listItem;
    public TextView title;
    public TextView date;
    public LinearLayout deleteArea;


    public SETemplateItemViewHolder(View itemView) {
        super(itemView);

        // Child views are looked up once per holder and reused across rebinds.
        listItem = (LinearLayout) itemView.findViewById(R.id.list_item);
        title = (TextView) itemView.findViewById(R.id.template_title);
        date = (TextView) itemView.findViewById(R.id.template_date);
        deleteArea = (LinearLayout) itemView.findViewById(R.id.delete_area);
    }

    /**
     * Binds the title and formatted date, then attaches the delete handler for this item; a
     * recycled holder replaces the old listener, so delete always targets the item bound last.
     */
    public void bindTo(final SETemplateItem item, final SETemplateAdapter adapter) {
        title.setText(item.title);
        date.setText(item.dateAsString());

        deleteArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deleteConfirmMessage = itemView.getContext().getString(R.string.template_dialog_delete_confirm);
                showDeleteConfirm(deleteConfirmMessage, item, adapter);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or pressing back, only through its
     * close or delete button.
     */
    private void showDeleteConfirm(final String message, final SETemplateItem item, final SETemplateAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.smarteditor_dialog_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.smarteditor_button_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteItem(item.templateId, adapter);
            }
        });
        builder.show();
    }

    /**
     * Removes the row only after the server reports success, using the id given to the completion
     * callback; a failed delete leaves the row in place. Config and JSON errors raised while
     * starting the request show a toast.
     */
    private void deleteItem(String templateId, final SETemplateAdapter adapter) {
        try {
            new SETemplateRemover(itemView.getContext(), new SETemplateRemover.Listener() {
                @Override
                public void onComplete(String templateId) {
                    adapter.removeItem(templateId);
                }

                @Override
                public void onFailed() {

                }
            }).delete(templateId);
        } catch (SEConfigNotDefinedException e) {
            SEUtils.showUnknownErrorToast(itemView.getContext(), e);
        } catch (JSONException e) {
            SEUtils.showUnknownErrorToast(itemView.getContext(), e);
        }
    }
}
