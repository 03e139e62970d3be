/*
 * Shows a file browser rooted at external storage where the user picks files to send back to the
 * calling screen. The caller's intent extras set the limits on count and total size, and the open
 * type. The open type decides which files are listed and which checks apply. updateFileList
 * rebuilds fileItemList for one folder, and RowAdapter renders that list. Row clicks either move
 * to another folder or toggle a file's selection. Toggling keeps attachedFileList,
 * selectedFileList, selectedFileSize and selectedFileCount in step. Submit returns the selection
 * as JSON with RESULT_OK; cancel and back return RESULT_CANCELED.
 */
package com.nhn.android.post.soundplatform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.attachment.FileDirectory;
import com.navercorp.android.smarteditor.attachment.FileHelper;
import com.navercorp.android.smarteditor.attachment.FileInfoParser;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.soundplatform.dialog.SPAgreementDialog;
import com.nhn.android.soundplatform.dialog.SPLoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The result contract: on submit the launching intent is returned with the chosen files as JSON.
 * On cancel or back a fresh intent carrying only the finishWhenCancel flag is returned.
 */
public class PostFileDirectoryActivity extends BaseActivity {
    private TextView tvTitle;
    private View btnCancel;
    private View btnSubmit;
    //파일 선택을 취소 했을 때 이전 페이지로 이동할지 여부
    private boolean finishWhenCancel = false;

    // 사용자가 선택한 파일 리스트
    private List<FileDirectory> attachedFileList;
    // 이미 사용자가 선택한 파일 리스트를 상태 표시
    private Map<String, String> selectedFileList;

    /**
     * Running totals for the current selection. They change only when a check succeeds or a file
     * is unchecked, and the cancel button resets them to zero.
     */
    private long selectedFileSize;
    private int selectedFileCount;

    /**
     * Limits read from the intent in onCreate. When the caller leaves them out, the defaults are
     * 10485760 bytes in total and 20 files.
     */
    private long availableFileSize;
    private int availableFileCount;

    /**
     * Only the values 2 and 3 change behaviour here. Value 3 sets the audio title, lists music
     * files only, checks total duration and reports clicks on submit. Value 2 filters by valid
     * extension.
     */
    private int openType;

    /**
     * Navigation never goes above this path. updateFileList adds the "up" row only for folders
     * other than this one.
     */
    private String rootDir;				//최대경로 (루트)
    private File currentFolder;			//현재 보고 있는 폴더의 경로

    private List<FileDirectory> fileItemList;
    private ListView listView;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy.MM.dd. HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.se_layout_file_directory);

        // Read these before initTitleView runs, because the title depends on openType.
        availableFileSize = getIntent().getLongExtra("com.navercorp.android.smarteditor.availableFileSize", 10485760L);
        availableFileCount = getIntent().getIntExtra("com.navercorp.android.smarteditor.availableFileCount", 20);
        openType = getIntent().getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 2);
        finishWhenCancel = getIntent().getBooleanExtra("com.nhn.android.soundplatform.constants.finishWhenCancel", false);

        tvTitle = (TextView) findViewById(R.id.title_text);
        initTitleView(tvTitle);

        btnCancel = findViewById(R.id.title_cancel_button);
        // The selection state is cleared before finishing, and finishWhenCancel is passed back so
        // the caller can decide whether to close as well.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachedFileList.clear();
                selectedFileList.clear();
                selectedFileSize = 0;
                selectedFileCount = 0;
                Intent intent = new Intent();
                intent.putExtra("com.nhn.android.soundplatform.constants.finishWhenCancel", finishWhenCancel);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        btnSubmit = findViewById(R.id.title_submit);
        // getIntent().putExtra changes and returns the launching intent itself. Whatever extras
        // the caller sent therefore come back alongside the file JSON.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (openType == 3) {
                    SEConfigs.sendNclicks("3aa.select");
                }
                String filesJson = JacksonUtils.jsonFromObject(attachedFileList);
                Intent intent = getIntent().putExtra("com.navercorp.android.smarteditor.filesFromDevice", filesJson);
                intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", openType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The click listeners above read these fields. They can only fire after onCreate returns,
        // so the fields are set by then.
        attachedFileList = new ArrayList<FileDirectory>();
        selectedFileList = new HashMap<String, String>();

        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        fileItemList = new ArrayList<FileDirectory>();
        // The first folder is loaded before the adapter is attached, so the list's first getCount
        // already sees its rows.
        updateFileList(new File(rootDir));

        listView = (ListView) findViewById(R.id.file_list);
        listView.setAdapter(new RowAdapter());

        // The dialog is shown only until the user has agreed once. The stored preference
        // suppresses it on later openings.
        if (!PreferenceManager.getInstance().getGeneralPreference().getSoundPlatformAgree()) {
            showAgreementDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reports cancellation the same way the cancel button does, but it leaves the
        // selection fields as they are.
        Intent intent = new Intent();
        intent.putExtra("com.nhn.android.soundplatform.constants.finishWhenCancel", finishWhenCancel);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    private void showAgreementDialog() {
        SPAgreementDialog agreementDialog = new SPAgreementDialog();
        agreementDialog.setDismissOnClickBackground(false);
        agreementDialog.setOnClickAgreeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The consent is saved so the check in onCreate skips the dialog next time.
                PreferenceManager.getInstance().getGeneralPreference().setSoundPlatformAgree(true);
            }
        });
        agreementDialog.setOnBackPressedListener(new SPLoadingDialog.OnBackPressedListener() {

            @Override
            public void onBackPressed() {
                // This sets RESULT_OK with didNotAgree instead of a file list. The caller can use
                // it to tell a refusal apart from an ordinary pick.
                Intent intent = new Intent();
                intent.putExtra("com.nhn.android.soundplatform.constants.didNotAgree", true);
                setResult(RESULT_OK, intent);
            }
        });
        agreementDialog.show(getSupportFragmentManager(), SPAgreementDialog.class.getSimpleName());
    }

    /**
     * 타이틀 설정.
     */
    private void initTitleView(TextView tvTitle) {
        if (openType == 3) {
            tvTitle.setText(R.string.attachfile_header_audio);
        } else {
            tvTitle.setText(R.string.defaulteditor_common_select_file);
        }
    }

    /**
     * 파일 목록을 재 설정 한다.
     */
    private void updateFileList(File curPath) {
        // A new list object replaces the old one. The adapter reads the field on every call, so
        // notifyDataSetChanged is enough to show the new folder.
        currentFolder = curPath;
        fileItemList = new ArrayList<FileDirectory>();

        // The paths are compared as absolute path strings. Any folder whose path differs from
        // rootDir gets an "up" row at index 0.
        if (!rootDir.equals(curPath.getAbsolutePath())) {
            FileDirectory upperItem = new FileDirectory();
            upperItem.typeUpper = true;
            fileItemList.add(upperItem);
        }

        // listFiles returns null when the path cannot be listed. Arrays.sort then throws
        // NullPointerException, which is caught, and the null check below skips the listing. The
        // folder then shows only its "up" row, if it has one.
        File[] files = curPath.listFiles();
        try {
            // Names are sorted without regard to case, so "apple.mp3" comes before "Banana.mp3".
            // Sorting before the split keeps each group in alphabetical order.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    return file1.getName().compareToIgnoreCase(file2.getName());
                }
            });
        } catch (NullPointerException npe) {

        }


        if (files != null && files.length > 0) {
            List<FileDirectory> fileFolderItems = new ArrayList<FileDirectory>();
            List<FileDirectory> filesItems = new ArrayList<FileDirectory>();

            FileDirectory fileItem;
            for (File file : files) {
                String fileName = file.getName();
                // Names starting with a dot are hidden entries and are never listed.
                if (fileName == null || fileName.startsWith(".")) {
                    continue;
                }
                // Folders and files go into separate lists so every folder appears before every
                // file, whatever their names.
                if (file.isDirectory()) {
                    fileItem = new FileDirectory();
                    fileItem.path = file.getAbsolutePath();
                    fileItem.fileName = fileName;
                    fileItem.folderType = true;
                    fileFolderItems.add(fileItem);
                } else {
                    fileItem = new FileDirectory();
                    fileItem.path = file.getAbsolutePath();
                    fileItem.fileName = fileName;
                    fileItem.fileType = true;
                    String extension = FileHelper.getExtension(fileName);
                    // With openType 2, a file with no extension is kept and given the ETC
                    // extension, so the icon lookup in getView still gets a value. Files with
                    // unsupported extensions are dropped. Open types other than 2 and 3 keep every
                    // file.
                    if(2 == openType){ // 이 모드에서만 확장자가 없는 파일을 허용한다
                        if (StringUtils.isBlank(extension)) {
                            extension = FileInfoParser.IconType.ETC.getExt();
                        } else if (!FileHelper.isValiedFile(extension)) {
                            // 지원하지 않는 확장자는 제외한다.
                            continue;
                        }
                    }else if (openType == 3) {
                        // With openType 3, only files that FileHelper accepts as music are listed.
                        if(!FileHelper.isMusicFile(extension)){
                            continue;
                        }
                    }

                    fileItem.extension = extension;
                    // createDate is formatted from the last-modified time, not from a creation
                    // time.
                    fileItem.createDate = DATE_FORMAT.format(new Date(file.lastModified()));
                    fileItem.lastmodified = file.lastModified();
                    fileItem.fileSize = file.length();
                    filesItems.add(fileItem);
                }
            }

            // The final order is: the "up" row if present, then folders, then files.
            fileItemList.addAll(fileFolderItems);
            fileItemList.addAll(filesItems);

        }
    }

    /**
     * ListView Adapter
     */
    private class RowAdapter extends BaseAdapter {

        /**
         * Every adapter method reads the current fileItemList field. Positions therefore refer to
         * whichever folder updateFileList loaded last.
         */
        @Override
        public int getCount() {
            return fileItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View.OnClickListener getAreaCheckClickListener() {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.chk_select_file);
                    checkBox.setSelected(!checkBox.isSelected());
                    notifyDataSetChanged();

                    FileDirectory fileInfo = (FileDirectory) checkBox.getTag();

                    if (checkBox.isChecked()) {
                        if (availableFileCount <= selectedFileCount) {
                            Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_attach_file_limit_count, availableFileCount), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }

                        if (10485760L < fileInfo.fileSize) {
                            Toast.makeText(getApplicationContext(), getString(R.string.attachfile_toast_limit_file_size), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }
                        if (availableFileSize < selectedFileSize + fileInfo.fileSize) {
                            if (openType == 3) {
                                Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_audio_file_limit_total_size), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.attachfile_toast_limit_file_size), Toast.LENGTH_LONG).show();
                            }
                            checkBox.setChecked(false);
                            return;
                        }

                        if (openType == 3 && !checkDuration(fileInfo)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_audio_file_limit_total_duration), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }
                        attachedFileList.add(fileInfo);
                        selectedFileSize += fileInfo.fileSize;
                        selectedFileList.put(fileInfo.path, fileInfo.path);
                        selectedFileCount++;
                    } else {
                        attachedFileList.remove(fileInfo);
                        selectedFileSize -= fileInfo.fileSize;
                        selectedFileList.remove(fileInfo.path);
                        selectedFileCount--;
                    }
                    btnSubmit.setEnabled(selectedFileCount > 0);
                }
            };
        }

        /**
         * 최대 파일 수, 파일 사이즈를 체크하는 로직 처리
         */
        private View.OnClickListener getCheckListener(final CheckBox checkBox) {
            // Clicks arrive on the whole file row, not on the box itself, so the box is flipped
            // here by hand. A new check passes through four checks in turn: count, per-file size,
            // total size, then duration for audio. The first check that fails shows a toast,
            // unchecks the box and returns without touching the totals.
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The box is flipped first so that isChecked below gives the state the user is
                    // asking for.
                    checkBox.setChecked(!checkBox.isChecked());
                    FileDirectory fileInfo = (FileDirectory) checkBox.getTag();

                    if (checkBox.isChecked()) {

                        // Example: with availableFileCount 20 and selectedFileCount already 20,
                        // the next check is refused.
                        if (availableFileCount <= selectedFileCount) {
                            Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_attach_file_limit_count, availableFileCount), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }

                        // The fixed cap of 10485760 bytes applies to each file except in openType
                        // 3. Audio files are limited only by the total-size check below.
                        if (10485760L < fileInfo.fileSize && openType != 3) {
                            Toast.makeText(getApplicationContext(), getString(R.string.attachfile_toast_limit_file_size), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }
                        // The total compared is the size already selected plus this file's size.
                        if (availableFileSize < selectedFileSize + fileInfo.fileSize) {
                            // Example: with the default total of 10485760 bytes, 8000000 already
                            // selected and a new file of 3000000, the sum is 11000000 and the file
                            // is refused.
                            if (openType == 3) {
                                Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_audio_file_limit_total_size), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.attachfile_toast_limit_file_size), Toast.LENGTH_LONG).show();
                            }
                            checkBox.setChecked(false);
                            return;
                        }

                        if (openType == 3 && !checkDuration(fileInfo)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.sound_platform_audio_file_limit_total_duration), Toast.LENGTH_LONG).show();
                            checkBox.setChecked(false);
                            return;
                        }
                        // All four selection fields are updated together. selectedFileList is
                        // keyed by path so that getView can restore the checked state after rows
                        // are recycled or folders revisited.
                        attachedFileList.add(fileInfo);
                        selectedFileSize += fileInfo.fileSize;
                        selectedFileList.put(fileInfo.path, fileInfo.path);
                        selectedFileCount++;
                    } else {
                        // Unchecking undoes the same four updates, so the count and size stay
                        // equal to the attached files.
                        attachedFileList.remove(fileInfo);
                        selectedFileSize -= fileInfo.fileSize;
                        selectedFileList.remove(fileInfo.path);
                        selectedFileCount--;
                    }

                    // Submit is enabled only while at least one file is selected.
                    btnSubmit.setEnabled(selectedFileCount > 0);

                }
            };
        }

        /**
         * Returns true when adding this file keeps the combined duration of this file and the
         * attached files at or under 60 whole minutes.
         */
        private boolean checkDuration(FileDirectory fileInfo) {
            String timeString = FileInfoParser.getDuration(fileInfo.path);
            // If this file's duration cannot be read, the limit is not applied and the file is
            // accepted.
            if (TextUtils.isEmpty(timeString)) {
                return true;
            }
            // getDuration must give a plain integer string here, because Long.parseLong throws
            // NumberFormatException otherwise.
            long time = Long.parseLong(timeString);
            // The files already selected count toward the same limit; each passed this check.
            for (FileDirectory attached : attachedFileList) {
                String attachedTime = FileInfoParser.getDuration(attached.path);
                time += TextUtils.isEmpty(attachedTime) ? 0 : Long.parseLong(attachedTime);
            }
            // Integer division truncates toward minutes: 3,659,999 ms is 3659 s, which is 60 min
            // and passes; 3,660,000 ms is 61 min and is rejected. The limit is on the total of
            // this file and the ones already selected.
            long total = time / 1000 / 60;
            return total <= 60;
        }

        /**
         * The action is chosen by the id of the clicked area. The "up" area opens the parent of
         * the current folder, and a folder area opens the path in its tag. The caller then calls
         * notifyDataSetChanged.
         */
        private void setCurreuntPath(View view, FileDirectory fileInfo) {
            switch (view.getId()) {
                case R.id.area_upper:
                    // The "up" row exists only below rootDir, so the current folder here always
                    // has a parent to return to.
                    updateFileList(currentFolder.getParentFile());
                    break;
                case R.id.area_folder:
                    File pathFile = new File(fileInfo.path);
                    updateFileList(pathFile);
                    break;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Each area is hidden below and only the one matching this item is
            // shown, so a reused row never shows its previous content.
            View view = convertView;

            if (view == null) {
                view = LayoutInflater.from(PostFileDirectoryActivity.this).inflate(R.layout.layout_file_directory_item, null);
            }

            // A position outside the list returns the view as it is, possibly still showing an
            // earlier row.
            if (position >= 0 && position < fileItemList.size()) {
                ViewGroup upperArea = (ViewGroup) view.findViewById(R.id.area_upper);
                ViewGroup folderArea = (ViewGroup) view.findViewById(R.id.area_folder);
                ViewGroup fileArea = (ViewGroup) view.findViewById(R.id.area_file);

                FileDirectory fileItem = fileItemList.get(position);

                View.OnClickListener rowClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is set on the area before this listener can fire. It is the
                        // FileDirectory item for the row.
                        FileDirectory fileInfo = (FileDirectory) v.getTag();
                        setCurreuntPath(v, fileInfo);
                        notifyDataSetChanged();
                    }
                };

                upperArea.setVisibility(View.GONE);
                folderArea.setVisibility(View.GONE);
                fileArea.setVisibility(View.GONE);

                if (fileItem.typeUpper) {
                    upperArea.setVisibility(View.VISIBLE);
                    upperArea.setOnClickListener(rowClickListener);
                    upperArea.setTag(fileItem);

                } else if (fileItem.folderType) {
                    TextView textView = (TextView) view.findViewById(R.id.area_folder_txt);
                    textView.setText(fileItem.fileName);

                    folderArea.setVisibility(View.VISIBLE);
                    folderArea.setOnClickListener(rowClickListener);
                    folderArea.setTag(fileItem);
                } else if (fileItem.fileType) {
                    TextView tvFileName = (TextView) view.findViewById(R.id.area_file_name);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk_select_file);
                    TextView tvFileDate = (TextView) view.findViewById(R.id.area_file_date);
                    TextView tvFileSize = (TextView) view.findViewById(R.id.area_file_size);
                    ImageView imgFileIcon = (ImageView) view.findViewById(R.id.area_file_icon);

                    tvFileName.setText(fileItem.fileName);
                    tvFileDate.setText(fileItem.createDate);
                    // Formatter.formatFileSize turns the byte count into a short, locale-aware
                    // size text.
                    tvFileSize.setText(Formatter.formatFileSize(getApplicationContext(), fileItem.fileSize));

                    // The icon is chosen by extension. Files given the ETC extension in openType 2
                    // still get an icon.
                    int resId = FileInfoParser.parseFileIconResId(fileItem.extension);
                    imgFileIcon.setImageResource(resId);

                    checkBox.setTag(fileItem);
                    // setChecked here only restores the saved state from selectedFileList. Only
                    // the click listener changes the totals, so rebinding a row never changes the
                    // selection.
                    checkBox.setChecked(selectedFileList.containsKey(fileItem.path));

                    fileArea.setVisibility(View.VISIBLE);
                    // A new listener is made on each bind and tied to this row's checkbox, whose
                    // tag holds the current item. A recycled row therefore toggles the file it is
                    // showing now.
                    fileArea.setOnClickListener(getCheckListener(checkBox));
                }
            }

            return view;
        }
    }
}
