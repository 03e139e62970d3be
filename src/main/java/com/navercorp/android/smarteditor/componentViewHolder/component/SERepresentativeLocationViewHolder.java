/*
 * Holds the fixed row that shows a document's representative location and a delete view. Tapping
 * anywhere on the row opens the location attach screen. The text typeface is set once at
 * construction from the shared font controller.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.view.View;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;

public class SERepresentativeLocationViewHolder extends SEFixedViewHolder {
    public final TextView representLocationText;
    public final View delete;

    public SERepresentativeLocationViewHolder(final View itemView) {
        super(itemView);
        this.representLocationText = itemView.findViewById(R.id.represent_location);
        this.representLocationText.setTypeface(SEFontTypeController.getInstance().get(SEFontType.NANUMGOTHIC.getFontFamily()).getTypeface());
        this.delete = itemView.findViewById(R.id.delete);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context must be an SEEditorActivity, or this cast throws
                // ClassCastException.
                SEEditorActivity context = (SEEditorActivity) v.getContext();
                LocationAttachController locationAttachController = new LocationAttachController(context);
                // The request code marks the result as the title's representative location. The
                // images' locations, taken from the editor presenter, are passed along with the
                // screen title.
                locationAttachController.showLocationAttachView(SERequestCode.DOCUMENT_TITLE_REPRESENT_LOCATION, context.getString(R.string.se_add_represent_location), context.getEditorPresenter().getImageLocations());
            }
        });
    }
}
