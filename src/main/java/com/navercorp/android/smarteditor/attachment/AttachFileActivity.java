/*
 * Lets the user build a list of file attachments, capped at 20 entries, and hands it back to the
 * calling activity as JSON. Files are picked in FileDirectoryActivity, which is started with the
 * remaining count and byte budget. Its JSON result is parsed into FileData entries that go to the
 * head of arrayList. A row's delete button stores the row in toDeleteIndex and opens a
 * confirmation dialog whose handler removes the entry. Every change to arrayList must be followed
 * by notifyDataSetChanged, which redraws the rows, toggles the empty view and recomputes
 * totalFileSize, the value the byte budget is computed from.
 */
package com.navercorp.android.smarteditor.attachment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SEListUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AttachFileActivity extends Activity implements View.OnClickListener {
    /**
     * Open types read from the launching intent: DEVICE and AUDIO open the picker right away,
     * while EMPTY, the default when no extra is given, only shows the list.
     */
    public static final int ATTACH_FILE_TYPE_EMPTY = 0;
    public static final int ATTACH_FILE_TYPE_DEVICE = 2;
    public static final int ATTACH_FILE_TYPE_AUDIO = 3;

    /**
     * Used in getView, on the UI thread, to format each row's lastmodified value.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy.MM.dd. HH:mm");

    private RowAdapter fileAdapter;
    private ListView attachFileListView;
    private View emptyView;
    private TextView tvEmptyGuide;

    private View btnCancel;
    private View btnOk;
    private View btnFromDevice;

    private TextView tvFileSize;
    private TextView tvTitle;

    /**
     * Sum of fileSize over arrayList, kept current by setTotalFileSize; doAttachFromDevice
     * subtracts it from the byte budget.
     */
    private int totalFileSize = 0;

    private List<FileData> arrayList = new ArrayList<>();
    /**
     * Rows whose fileUri matches an entry here are drawn as not found.
     */
    private ArrayList<String> missingArrayList = new ArrayList<>();//삭제된파일fileUri
    /**
     * Filled when the deletion dialog is confirmed, and sent back on OK.
     */
    private ArrayList<FileData> removedFileData = new ArrayList<>();//삭제된파일정보
    /**
     * Advanced only by getFileIndex.
     */
    private int fileIndex = 0;

    /**
     * Row picked for deletion; -1 means none, and the dialog handler returns early while it is
     * negative.
     */
    private int toDeleteIndex = -1;
    /**
     * Set in onCreate from the launching intent; it picks the title, the analytics codes and the
     * byte budget.
     */
    private int openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_layout_attach_file_manager);

        btnCancel = findViewById(R.id.attach_file_btn_cancel);
        btnOk = findViewById(R.id.attach_file_btn_ok);
        btnFromDevice = findViewById(R.id.btn_add_file_from_device);

        tvFileSize = (TextView)findViewById(R.id.tv_attach_file_size);
        // Shows the total for the initial 0 bytes until notifyDataSetChanged recomputes it.
        tvFileSize.setText(calcTotalFileSize(totalFileSize));

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnFromDevice.setOnClickListener(this);

        emptyView = findViewById(R.id.layout_empty);

        tvEmptyGuide = (TextView)findViewById(R.id.tv_empty_guide);

        attachFileListView = (ListView)findViewById(R.id.attach_file_list);
        fileAdapter = new RowAdapter();
        attachFileListView.setAdapter(fileAdapter);

        tvTitle = (TextView) findViewById(R.id.head_title);

        // Runs while arrayList is still empty, so the empty view is shown first.
        notifyDataSetChanged();

        // Must be read before doAttachFromDevice, which uses it to pick the byte budget and
        // forwards it to the picker.
        openType = (getIntent().getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType",
                AttachFileActivity.ATTACH_FILE_TYPE_EMPTY));

        if (openType == AttachFileActivity.ATTACH_FILE_TYPE_DEVICE){
            doAttachFromDevice();
        } else if (openType == AttachFileActivity.ATTACH_FILE_TYPE_AUDIO){
            doAttachFromDevice();
            tvEmptyGuide.setText(R.string.attachfile_placeholder_attach_file_device);
        }

        // initTitleView reads openType, so it runs after the extra is read.
        initTitleView(tvTitle);
    }

    private void initTitleView(TextView title){
        if(openType == AttachFileActivity.ATTACH_FILE_TYPE_AUDIO){
            title.setText(R.string.attachfile_header_audio_attach);
        } else {
            title.setText(R.string.attachfile_header_title);
        }
    }

    /* 첨부파일 전체 크기 계산 */
    private String calcTotalFileSize(final int size) {
        // Divides by 1,000,000 and rounds up to one decimal: 1,234,567 bytes gives 1.234567 and
        // then "1.3"; 0 bytes gives "0.0".
        BigDecimal calSize = new BigDecimal((double)size / (1000 * 1000));
        return String.valueOf(calSize.setScale(1, BigDecimal.ROUND_CEILING));
    }

    /** 첨부파일 삭제 다이얼로그 **/
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this once per id and reuses the dialog, which still works because the
        // listener reads the toDeleteIndex field at click time.
        if(id == AttachFileConstants.ID_DIALOG_ATTACH_FILE_REMOVE) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (toDeleteIndex < 0) {
                        return;
                    }
                    //데이터 삭제
                    if (AttachFileActivity.this.openType == ATTACH_FILE_TYPE_AUDIO) {
                        SEConfigs.sendNclicks("3aa.del");
                    } else {
                        SEConfigs.sendNclicks("3af.del");
                    }

                    // Only entries carrying a non-blank json go into removedFileData to be
                    // reported on OK; the others just leave the list.
                    FileData removed = arrayList.remove(toDeleteIndex);
                    if (StringUtils.isNotBlank(removed.getJson())) {
                        removedFileData.add(removed);
                    }
                    notifyDataSetChanged();
                    // Reset so that a later confirm without a new pick returns early.
                    toDeleteIndex = -1;
                }
            };
            // The deleting listener is on the negative button, labelled with the approval string;
            // the positive button, labelled cancel, only closes the dialog.
            return new AlertDialog.Builder(this)
                    .setMessage(R.string.attachfile_dialog_delete_file)
                    .setPositiveButton(R.string.smarteditor_dialog_cancel, null)
                    .setNegativeButton(R.string.smarteditor_dialog_approval, positiveListener)
                    .create();
        }

        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not canceled, including other request codes, reaches the refresh
        // below.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case SERequestCode.WRITE_FILE_MANAGER: //디바이스에서 첨부파일추가
                //데이터 추가
                String jsonString = data.getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
                // This local openType is the value the picker reports, and it shadows the field.
                // It sets each entry's type: DEVICE becomes TYPE_LOCAL, AUDIO becomes TYPE_AUDIO,
                // and any other value keeps the parsed type.
                int openType = data.getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", ATTACH_FILE_TYPE_EMPTY);

                List<FileData> filesFromDevice = JacksonUtils.listFromJson(jsonString, FileData.class);
                for(FileData fi: filesFromDevice) {
                    if(openType == ATTACH_FILE_TYPE_DEVICE) {
                        fi.setType(FileData.TYPE_LOCAL);
                    } else if(openType == ATTACH_FILE_TYPE_AUDIO) {
                        fi.setType(FileData.TYPE_AUDIO);
                    }

                    fi.setFileName(fi.getFileName());
                    // Inserting at 0 reverses the picked order and puts new files ahead of old
                    // ones: [a, b] added to [x] gives [b, a, x].
                    arrayList.add(0, fi);
                }
                break;
        }
        //목록 갱신
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Listen for button clicks
        if(v == btnCancel){
            finish();
        }
        else if(v == btnOk){
            if (openType == AttachFileActivity.ATTACH_FILE_TYPE_AUDIO){
                SEConfigs.sendNclicks("3aa.attach");
            } else {
                SEConfigs.sendNclicks("3af.attach");
            }

            // The intent stays without extras when both lists are empty, yet RESULT_OK is still
            // set.
            Intent i = new Intent();

            if (SEListUtils.isNotEmpty(arrayList) || SEListUtils.isNotEmpty(removedFileData)) {
                List<FileData> list = new ArrayList<FileData>();
                for(FileData fa : arrayList){
                    list.add(fa);
                }
                List<FileData> removedList = new ArrayList<FileData>();
                for(FileData fa: removedFileData){
                    removedList.add(fa);
                }
                String json = JacksonUtils.jsonFromObject(list);
                // The caller gets the kept entries and the removed ones as two separate JSON
                // extras.
                String removedJson = JacksonUtils.jsonFromObject(removedList);
                i.putExtra("com.navercorp.android.smarteditor.fileAttachInfo", json);
                i.putExtra("com.navercorp.android.smarteditor.removedFileAttachInfo", removedJson);
            }

            setResult(Activity.RESULT_OK, i);
            finish();
        }
        else if(v == btnFromDevice) {
            if (openType == AttachFileActivity.ATTACH_FILE_TYPE_AUDIO){
                SEConfigs.sendNclicks("3aa.device");
            } else {
                SEConfigs.sendNclicks("3af.device");
            }
            doAttachFromDevice();
        }
    }

    private void doAttachFromDevice() {
        // 20 is the entry cap; at or above it a toast is shown and no picker opens.
        if (arrayList.size() >= 20) {
            Toast.makeText(this.getApplicationContext(), getString(R.string.attachfile_toast_limit_count), Toast.LENGTH_LONG).show();
            return;
        }
        // For example, 17 entries leave 3 picks.
        int availableCount = 20 - arrayList.size();
        long availableSize = 0;
        // The byte budget left is the fixed cap for the open type minus totalFileSize, so
        // totalFileSize must be current. With 5,000,000 bytes attached outside audio mode, the
        // picker gets 209715200 - 5000000 = 204715200.
        if (openType == AttachFileActivity.ATTACH_FILE_TYPE_AUDIO){
            availableSize = 314572800L - totalFileSize;
        } else {
            availableSize = 209715200L - totalFileSize;
        }

        Intent intent = new Intent(this, FileDirectoryActivity.class);
        intent.putExtra("com.navercorp.android.smarteditor.availableFileSize", availableSize);
        intent.putExtra("com.navercorp.android.smarteditor.availableFileCount", availableCount);
        intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", openType);
        // The picked files arrive in onActivityResult under WRITE_FILE_MANAGER.
        startActivityForResult(intent, SERequestCode.WRITE_FILE_MANAGER);
    }

    /** 리스트가 비었는지 확인, 비었으면 emptyView 는 보이게, listView 는 안보이게 */
    private void checkListEmpty() {
        if(arrayList.isEmpty()) {
            attachFileListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            attachFileListView.setVisibility(View.VISIBLE);
        }
    }

    /** 전체의 파일 사이즈 구하기 */
    private void setTotalFileSize() {
        // Recomputed from scratch on each call, so both removals and insertions are reflected.
        int tempTotalSize = 0;
        for(FileData data : arrayList) {
            tempTotalSize += data.getFileSize();
        }
        totalFileSize = tempTotalSize;
        tvFileSize.setText(calcTotalFileSize(totalFileSize));
    }

    /**
     * Redraws the rows, toggles the empty view, then updates the total and its label; call it
     * after each change to arrayList.
     */
    public void notifyDataSetChanged(){
        fileAdapter.notifyDataSetChanged();
        checkListEmpty();
        setTotalFileSize();
    }

    /**
     * Pre-increments, so the first call returns 1 and each later call returns the next value.
     */
    public int getFileIndex() {
        return ++this.fileIndex;
    }

    /**
     * Reads arrayList directly, so its count and rows follow that list; item ids are the
     * positions.
     */
    class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_layout_attach_file, parent, false);
            }

            ViewGroup attachInfo = (ViewGroup) convertView.findViewById(R.id.vg_attach_info);
            ViewGroup attachInfoNotFound = (ViewGroup) convertView.findViewById(R.id.vg_attach_info_notfound);
            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.iv_attach_thumbnail);
            TextView fileName = (TextView) convertView.findViewById(R.id.tv_attach_filename);
            TextView date = (TextView) convertView.findViewById(R.id.tv_attach_date);
            TextView dateSeparator = (TextView) convertView.findViewById(R.id.tv_attach_date_separator);
            TextView fileSize = (TextView) convertView.findViewById(R.id.tv_attach_filesize);
            View deleteBtn = convertView.findViewById(R.id.iv_attach_delete);

            final FileData fileData = arrayList.get(position);
            fileName.setText(fileData.getFileName());

            // The emptiness check skips the scan when no missing URIs are recorded.
            if(SEListUtils.isNotEmpty(missingArrayList) && containsMissingFileUrls(fileData.getFileUri())){//불러올 수 없는 파일인 경우
                attachInfo.setVisibility(View.GONE);
                attachInfoNotFound.setVisibility(View.VISIBLE);
                thumbnail.setImageResource(R.drawable.se_thumb_blank_a);
            }
            else{
                if(fileData.getLastmodified() != null) {
                    // lastmodified must be a decimal string of epoch milliseconds, or
                    // Long.parseLong throws NumberFormatException.
                    date.setText(DATE_FORMAT.format(new Date(Long.parseLong(fileData.getLastmodified()))));
                    date.setVisibility(View.VISIBLE);
                    dateSeparator.setVisibility(View.VISIBLE);
                } else {
                    date.setVisibility(View.GONE);
                    dateSeparator.setVisibility(View.GONE);
                }
                // Formatter.formatFileSize gives a localized size with units, unlike the header
                // total built by calcTotalFileSize.
                fileSize.setText(Formatter.formatFileSize(getApplicationContext(), fileData.getFileSize()));
                // The icon is chosen from the extension of the file name.
                thumbnail.setImageResource(FileInfoParser.parseFileIconResId(FileHelper.getExtension(fileData.getFileName())));
            }

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at each bind, so the listener targets the row this view
                    // was last bound to.
                    toDeleteIndex = position;
                    showDialog(AttachFileConstants.ID_DIALOG_ATTACH_FILE_REMOVE);
                }
            });

            return convertView;
        }

        private boolean containsMissingFileUrls(String fileUri) {
            for(String uri : missingArrayList){
                // StringUtils.equals is null-safe, so a null fileUri matches a null entry.
                if(StringUtils.equals(uri, fileUri)){
                    return true;
                }
            }
            return false;
        }
    }


}
