/*
 * Shows a dialog of photo sources laid out in a grid and reports the tapped SnsType to a listener.
 * create() stores the video flag in the arguments, and onCreateView takes the host activity as
 * listener when it implements OnSnsSelectedListener. onViewCreated reads the flag, wires the close
 * button and calls setItems, which fills items and adds one cell per entry once the grid has been
 * measured. Each cell carries its SnsType as its tag, and onClick reads that tag, notifies the
 * listener, sends a click statistic and dismisses the dialog.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.TextView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

public class SnsSelectDialogFragment extends DialogFragment implements View.OnClickListener {

    public class SNSItem {

        public SnsType type;

        public int drawable;

        public int text;

        public SNSItem(SnsType type, int drawable, int text) {
            this.type = type;
            this.drawable = drawable;
            this.text = text;
        }
    }

    /**
     * Any non-zero includeVideo adds the video entry, and zero leaves it out, as onViewCreated
     * reads it back.
     */
    public static SnsSelectDialogFragment create(int includeVideo) {
        final SnsSelectDialogFragment fragment = new SnsSelectDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("com.navercorp.android.ugceditor.sns.dialog.include.video", includeVideo);

        fragment.setArguments(arguments);
        return fragment;
    }

    public interface OnSnsSelectedListener {
        public void onSelected(SnsType type);
    }

    /**
     * More items than this switch the grid to three columns, while up to this many share one row.
     */
    private final int maxColumn = 4;

    public static final String TAG = SnsSelectDialogFragment.class.getSimpleName();

    private OnSnsSelectedListener listener;

    private boolean includeVideo = true;

    private ArrayList<SNSItem> items = new ArrayList<SNSItem>();

    private void setItems(View view) {
        items.add(new SNSItem(SnsType.NCLOUD_PHOTO, R.drawable.gp_logo_mybox, R.string.gallerypicker_dialog_ncloud));
        if (includeVideo) {
            items.add(new SNSItem(SnsType.NCLOUD_VIDEO, R.drawable.gp_logo_mybox, R.string.gallerypicker_dialog_ncloud));
        }
        items.add(new SNSItem(SnsType.FACEBOOK, R.drawable.gp_logo_facebook,
                R.string.gallerypicker_dialog_facebook));
        items.add(new SNSItem(SnsType.INSTAGRAM, R.drawable.gp_logo_instagram,
                R.string.gallerypicker_dialog_instagram));

        final GridLayout grid = (GridLayout)view.findViewById(R.id.gp_sns_select_gridlayout);
        // With video there are four items and four columns, and without it three items give three
        // columns.
        final int columnCount = items.size() > maxColumn ? 3 : items.size();
        grid.setColumnCount(columnCount);

        // Items are laid out after the grid has been measured so each column gets an equal width
        grid.post(new Runnable() {

            @Override
            public void run() {
                // The division is done on ints before ceil, so the width is already truncated: a
                // 1000-pixel grid over three columns gives 333 per cell.
                int width = (int)Math.ceil(grid.getMeasuredWidth() / columnCount);

                for (int i = 0; i < items.size(); i++) {
                    SNSItem item = items.get(i);

                    View sns_item_layout = LayoutInflater.from(getActivity()).inflate(
                            R.layout.gp_sns_item, null);
                    TextView SNSItem = (TextView)sns_item_layout
                            .findViewById(R.id.gp_sns_select_item);
                    SNSItem.setCompoundDrawablesWithIntrinsicBounds(0, item.drawable, 0, 0);

                    // With video on, every label gets the photo word appended and only the video
                    // entry gets the video word instead, while with video off the labels are
                    // plain.
                    String text = includeVideo ? getString(item.text) + " "
                            + getString(R.string.gallerypicker_dialog_photo) : getString(item.text);

                    if (includeVideo && item.type == SnsType.NCLOUD_VIDEO) {
                        text = getString(item.text) + " " + getString(R.string.gallerypicker_dialog_video);
                    }

                    SNSItem.setText(text);

                    // Cells fill row by row, so with three columns index 3 goes to row 1, column
                    // 0.
                    GridLayout.Spec row = GridLayout.spec(i / columnCount, 1);
                    GridLayout.Spec colspan = GridLayout.spec(i % columnCount, 1);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, colspan);
                    params.width = width;
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT;

                    grid.addView(sns_item_layout, params);

                    sns_item_layout.setTag(item.type);
                    sns_item_layout.setOnClickListener(SnsSelectDialogFragment.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A null tag skips the listener and every statistic, and the dialog is dismissed either
        // way.
        SnsType type = (SnsType)v.getTag();

        if (type != null && listener != null) {
            listener.onSelected(type);
        }

        // Both cloud entries send the same statistic code.
        if (type == SnsType.NCLOUD_PHOTO) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap*s.cloud");
        } else if (type == SnsType.NCLOUD_VIDEO) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap*s.cloud");
        } else if (type == SnsType.FACEBOOK) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap*s.fb");
        } else if (type == SnsType.PHOLAR) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap*s.pholar");
        } else if (type == SnsType.INSTAGRAM) {
            GalleryPickerDefaultConfigs.sendNclicks("3ap*s.insta");
        }

        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        View view = LayoutInflater.from(activity).inflate(R.layout.gp_dialog_sns_select, container,
                false);

        // The host activity replaces any listener passed to setOnSnsSelectedListener before the
        // view was created.
        if (activity instanceof OnSnsSelectedListener) {
            listener = (OnSnsSelectedListener)activity;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is used directly, so the fragment must come from create(), and a missing
        // key reads as 0 and turns video off.
        int include = getArguments().getInt(
                "com.navercorp.android.ugceditor.sns.dialog.include.video", 0);

        if (include == 0) {
            includeVideo = false;
        }

        view.findViewById(R.id.gp_sns_select_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // setItems must run after includeVideo is settled, since the flag decides both the item
        // list and the labels.
        setItems(view);
    }

    public void setOnSnsSelectedListener(OnSnsSelectedListener listener) {
        this.listener = listener;
    }
}
