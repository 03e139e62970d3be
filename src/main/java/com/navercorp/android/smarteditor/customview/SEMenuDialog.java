/*
 * Shows a titled two-item list dialog for a RecyclerView item and passes a delete choice, with the
 * holder's position, to the Listener. The view that opened the dialog stays disabled while the
 * dialog is open and is enabled again on dismiss, so repeated taps cannot stack dialogs.
 */
package com.navercorp.android.smarteditor.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

public class SEMenuDialog{
    private Activity activity;
    private RecyclerView.ViewHolder viewHolder;
    private Listener listener;

    public interface Listener{
        public void onDelete(int position);
    }

    public SEMenuDialog(Activity activity, RecyclerView.ViewHolder viewHolder, Listener listener) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    public void show( final View v, String title){
        String[] items = { "삭제", "편집"};
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch( which ){
                    case 0: {   //-- 삭제
                        if( listener != null ) {
                            // The position is read at click time, so an item moved while the
                            // dialog was open reports its current position. With a null listener
                            // the choice is ignored.
                            listener.onDelete(viewHolder.getPosition());
                        }
                        break;
                    }
                }
            }
        });
        // Disabled before showing; only the dismiss listener attached after show enables it again.
        v.setEnabled(false);
        AlertDialog dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                v.setEnabled(true);
            }
        });
    }
}
