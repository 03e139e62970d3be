/*
 * Shows a translucent, title-less dialog for choosing one series from a given list or creating a
 * new one on the server. onCreate inflates the layout, sets a slide-from-bottom animation, wires
 * the views in initView and fills the list through setSeriesItems; the adapter tracks the selected
 * row, starting from selectedBoardNo. Complete hands the selected series, or null, to the listener
 * and dismisses. Add creates a series through PostEditorDAO, puts it at the front of seriesList
 * and selects it straight away. Click statistics go through NClicksHelper, with codes chosen by
 * whether the dialog came from the smart editor and, if so, by card mode.
 */
package com.nhn.android.post.write.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.profile.MyProfileEditFragment;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.board.PostSeriesListAdapter;
import com.nhn.android.post.write.metainfo.MetaDataVO;
import com.nhn.android.post.write.publish.CreateCategoryResult;
import com.nhn.android.post.write.publish.PostEditorDAO;

import java.util.ArrayList;
import java.util.List;

public class PostSelectSeriesDialog extends Dialog implements View.OnClickListener {
    private EditText editTextBoardName;
    private ListView listview;
    private PostSeriesListAdapter adapter;
    private View btnAddBoard;
    private ImageView btnClose;
    private View btnComplete;
    private View emptyBoardGuide;
    /**
     * This is the same list that onCreate hands to the adapter. completeSelectList reads it by the
     * adapter's selected position, and new series are put at its front.
     */
    private List<MetaDataVO.Series> seriesList;
    /**
     * Category number of the series to preselect; adapter.init turns it into the selected
     * position.
     */
    private int selectedBoardNo;
    private boolean isFromSmartEditor = false;

    private SelectSeriesDialogListener listener;

    private SEEditorMode.Mode smartEditorMode;

    public interface SelectSeriesDialogListener {
        void onSeriesSelect(MetaDataVO.Series series);

        void onDismiss();
    }

    public PostSelectSeriesDialog(Context context, List<MetaDataVO.Series> seriesList, int selectedBoardNo, boolean isFromSmartEditor, SEEditorMode.Mode smartEditorMode, SelectSeriesDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.seriesList = seriesList;
        this.selectedBoardNo = selectedBoardNo;
        this.isFromSmartEditor = isFromSmartEditor;
        this.smartEditorMode = smartEditorMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content was
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_post_select_board);
        getWindow().getAttributes().windowAnimations = R.style.DialogSideSlideAnimationEnterFromBottom;
        initView();
        setSeriesItems(seriesList);
    }

    /**
     * Calls onDismiss on the listener unconditionally, so the listener passed to the constructor
     * must not be null.
     */
    @Override
    public void dismiss() {
        listener.onDismiss();
        super.dismiss();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.post_select_board_dialog_listview);
        btnClose = (ImageView) findViewById(R.id.post_editor_select_board_btn_close);
        btnComplete = findViewById(R.id.post_editor_select_board_btn_complete);
        editTextBoardName = (EditText) findViewById(R.id.post_select_board_make_new_board_edittext_name);
        btnAddBoard = findViewById(R.id.tv_btn_add_series);
        emptyBoardGuide = findViewById(R.id.post_editor_select_board_empty_guide);

        btnClose.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        btnAddBoard.setOnClickListener(this);
        // Consumes only Enter key-down, so the name field gets no new line or editor action from
        // Enter; every other key event passes on.
        editTextBoardName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER);
            }
        });
        editTextBoardName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.PIS_SNI);
            }
        });

        // Caps the name with ByteFilter at a limit of 60; input past the limit triggers
        // excessLimit, which shows a centered toast.
        editTextBoardName.setFilters(
                new InputFilter[]{
                        new MyProfileEditFragment.ByteFilter(60, new MyProfileEditFragment.ByteFilter.ByteFilterListener() {
                            @Override
                            public void excessLimit(int limit) {
                                PostToast.getInstance().showCenter(getContext(), getContext().getString(R.string.post_edit_series_limit_title_scroll));
                            }
                        })
                });
    }

    public void setSeriesItems(List<MetaDataVO.Series> series) {

        // With no series, the empty guide replaces the list and adapter stays null, so
        // completeSelectList later returns without closing the dialog.
        if (series == null || series.isEmpty()) {
            emptyBoardGuide.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            return;
        }

        adapter = new PostSeriesListAdapter(getContext(), series);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again deselects it with -1, which completing turns into
                // a null series. A new pick is logged with a code chosen by editor origin and card
                // mode.
                if (adapter.getSelectedPosition() == position) {
                    adapter.setSelectedPosition(-1);
                } else {
                    if (isFromSmartEditor) {
                        NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_SOLD, NClicksData.SE3PS_SODS));
                    } else {
                        NClicksHelper.requestNClicks(NClicksData.PIS_SODS);
                    }
                    adapter.setSelectedPosition(position);
                }
            }
        });
        // Seeds the adapter's selection from selectedBoardNo, then scrolls the list to that
        // position.
        adapter.init(this.selectedBoardNo);
        listview.setSelection(adapter.getSelectedPosition());
    }

    /**
     * Wraps the server-issued number in a series and prepends it so it heads the list. It then
     * selects it at once, which also dismisses the dialog.
     */
    private void addSeriesAndCompleteSelect(String name, int loadedCategoryNo) {
        MetaDataVO.Series series = new MetaDataVO.Series(name, loadedCategoryNo);
        if (seriesList == null) {
            seriesList = new ArrayList<>();
        }
        seriesList.add(0, series);
        selectBoardAndDismiss(series);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_editor_select_board_btn_close:
                NClicksHelper.requestNClicks(NClicksData.PIS_SODOK);
                dismiss();
                break;
            case R.id.post_editor_select_board_btn_complete:
                completeSelectList();
                break;
            case R.id.tv_btn_add_series:
                completeAddBoard();
                break;
        }
    }

    private void completeAddBoard() {
        if (isFromSmartEditor) {
            NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_SADD, NClicksData.SE3PS_NSAD));
        } else {
            NClicksHelper.requestNClicks(NClicksData.PIS_NSAD);
        }

        // At 300 or more series no new one is created; an alert is shown through the hosting
        // FragmentActivity instead.
        if (seriesList != null && seriesList.size() >= 300) {
            PostBasicAlertDialog dialog = new PostBasicAlertDialog(getContext().getString(R.string.post_editor_select_board_over_size));
            // The dialog's context must wrap a FragmentActivity.
            dialog.show(findFragmentActivity().getSupportFragmentManager(), PostBasicAlertDialog.class.getSimpleName());
            return;
        }

        // A blank name stops here with a toast, before any server request.
        if (StringUtils.isBlank(editTextBoardName.getText())) {
            Toast.makeText(getContext(), getContext().getString(R.string.post_editor_select_board_please_write_title), Toast.LENGTH_SHORT).show();
            return;
        }

        PostEditorDAO dao = new PostEditorDAO();
        final String newBoardName = editTextBoardName.getText().toString();
        dao.createNewBoard(newBoardName, null, 0, new Response.Listener<CreateCategoryResult>() {
            @Override
            public void onResponse(CreateCategoryResult category) {
                // On success, the created series number from the result is used directly to select
                // the new series and close the dialog.
                int categoryNo = category.getResult().getSeriesNo();
                addSeriesAndCompleteSelect(newBoardName, categoryNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error carrying a non-blank message shows the check-connection toast, while a
                // null error or one without a message shows the create-failure toast. The dialog
                // stays open either way.
                if (volleyError != null && StringUtils.isNotBlank(volleyError.getMessage())) {
                    Toast.makeText(getContext(), getContext().getString(R.string.message_retry_after_check_connection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.post_editor_create_board_fail_please_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private FragmentActivity findFragmentActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until a FragmentActivity is found; if the chain ends at
        // some other context, the cast throws ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private void completeSelectList() {
        // adapter is null only when setSeriesItems found no series; in that case completing does
        // nothing.
        if (adapter == null) {
            return;
        }

        if (isFromSmartEditor) {
            NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_SOK, NClicksData.SE3PS_SODOK));
        } else {
            NClicksHelper.requestNClicks(NClicksData.PIS_SODOK);
        }

        int selectedPosition = adapter.getSelectedPosition();
        // -1 means no row is selected, so the listener receives null.
        if (selectedPosition != -1) {
            selectBoardAndDismiss(seriesList.get(selectedPosition));
        } else {
            selectBoardAndDismiss(null);
        }
    }

    private void selectBoardAndDismiss(MetaDataVO.Series series) {
        if (listener != null) {
            listener.onSeriesSelect(series);
        }

        this.dismiss();
    }

    public boolean isCardType() {
        return smartEditorMode == SEEditorMode.Mode.card;
    }

    /**
     * Example: in card mode, a call with SE3CR_SOK and SE3PS_SODOK returns SE3CR_SOK; in any other
     * mode, or when the mode is null, it returns SE3PS_SODOK.
     */
    public NClicksData getNclickData(NClicksData cardNclicks, NClicksData defaultNclicks) {
        if (isCardType()) {
            return cardNclicks;
        } else {
            return defaultNclicks;
        }
    }
}
