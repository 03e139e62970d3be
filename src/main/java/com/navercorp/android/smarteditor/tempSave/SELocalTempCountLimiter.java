/*
 * Gates a temp save on a cap of TEMP_ITEM_LIMIT stored documents. check calls listener.onPass at
 * once when the document's local file name is already listed. Otherwise, at the cap, it deletes
 * non-local entries from the end of the sorted list until the count drops to the cap. If the count
 * is still at or over the cap, a dialog asks the user to drop one more entry, and onPass runs only
 * on confirm; below the cap onPass runs directly.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SELocalTempCountLimiter {

    private Activity activity;
    private Listener listener;
    public static final int TEMP_ITEM_LIMIT = 50;

    public SELocalTempCountLimiter(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface Listener {
        void onPass();
    }

    public void check(final SEDocument willSaveTempDocument) throws IOException, JSONException {

        final SEDocumentManager manager = new SEDocumentManager(activity, null);
        final List<SEDocumentInfo> items = manager.sortedDocumentList();

        // 임시저장 발행에 의해 저장된 파일 여부 확인
        for (int i = 0; i < items.size(); i++) {
            // A matching name means the save reuses an existing entry, so the count is not
            // checked.
            if (items.get(i).fileName.equals(willSaveTempDocument._localFileName.fieldValue())) {
                listener.onPass();
                return;
            }
        }

        // 로컬 항목이 아닌 것을 미리 삭제함.
        int removeCount = 0;
        if (items.size() >= TEMP_ITEM_LIMIT) {
            int sortedSize = items.size();
            // Walks backwards from the end of the sorted list, skipping local items. Example: with
            // 53 items and 5 non-local ones at the end, deletion stops after 3 removals, when 53 -
            // 3 = 50.
            for (int i = sortedSize - 1; i >= 0; i--) {
                SEDocumentInfo item = items.get(i);

                if (item.isLocal()) continue;

                manager.remove(item.fileName);

                //check loop with item-limit
                ++removeCount;
                if (sortedSize - removeCount <= TEMP_ITEM_LIMIT) {
                    break;
                }
            }
        }
        // items is not refreshed after the deletions, so the remaining count is items.size() minus
        // removeCount. In the example, 53 - 3 = 50 is still at the cap and triggers the dialog.
        final boolean canOverride = (items.size() - removeCount >= TEMP_ITEM_LIMIT);
        final int removedCount = removeCount;

        if (canOverride) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the last entry of the list as sorted by sortedDocumentList that was
                    // not already deleted above.
                    int index = items.size() - 1;
                    int skipped = 0;
                    // Steps back over at most removedCount trailing non-local entries, the ones
                    // already deleted above, and stops at the first local item.
                    while (!items.get(index).isLocal() && skipped < removedCount) {
                        skipped++;
                        index--;
                    }
                    SEDocumentInfo oldTempItem = items.get(index);
                    manager.remove(oldTempItem.fileName);

                    listener.onPass();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The format string receives TEMP_ITEM_LIMIT as its argument.
            String message = String.format(activity.getResources().getString(R.string.templist_dialog_exceed), TEMP_ITEM_LIMIT);
            // Not cancelable, so only the buttons close it. Cancel has no listener, so onPass is
            // never called on that path and the save does not go ahead.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setNeutralButton(R.string.smarteditor_dialog_cancel, null)
                    .setPositiveButton(R.string.smarteditor_dialog_ok, positiveListener)
                    .show();
        } else {
            listener.onPass();
        }
    }
}
