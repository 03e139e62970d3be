/*
 * Lets the user browse external storage from its root and tick files to attach, then returns them
 * to the caller as JSON. onCreate reads the limits and mode from the launching intent, builds the
 * first listing with updateFileList, and hands the shared fileItemList to RowAdapter. Tapping the
 * up row or a folder calls updateFileList again and refreshes the adapter. Each tick is checked
 * against the count, per-file size and total size limits, and in audio mode against duration;
 * accepted files are kept in attachedFileList, selectedFileList and the two running totals, which
 * must change together. Submit serializes attachedFileList into the result intent, while cancel
 * clears the selection and finishes without a result.
 */
package com.navercorp.android.smarteditor.attachment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.JacksonUtils;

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

public class FileDirectoryActivity extends Activity {

    /**
     * Formats last-modified times for file rows as two-digit year, month and day, followed by the
     * time on a 24-hour clock.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy.MM.dd. HH:mm");

    /**
     * Folder whose contents fileItemList shows; the up row finds its parent from here.
     */
    private File currentFolder;
    private ListView listView;
    /**
     * Rows the adapter reads on every call. updateFileList replaces this list object rather than
     * editing it, which works because RowAdapter always reads through this field.
     */
    private List<FileDirectory> fileItemList;

    private TextView tvTitle;
    private View btnCancel, btnSubmit;

    /**
     * Files the user has ticked, in tick order; this is what submit serializes.
     */
    private List<FileDirectory> attachedFileList;
    /**
     * Paths of ticked files, used as a set (key and value are both the path) so getView can
     * restore checkbox state after scrolling or changing folder.
     */
    private Map<String, String> selectedFileList;
    /**
     * Absolute path of external storage; listing starts here, and the up row is hidden when the
     * current folder equals it.
     */
    private String rootDir;

    /**
     * Limits from the launching intent: at most this many files, and at most this many bytes in
     * total across the selection.
     */
    private int availableFileCount;
    private long availableFileSize;
    /**
     * Running count and byte total of the selection; each tick or untick adjusts them along with
     * attachedFileList and selectedFileList.
     */
    private int selectedFileCount;
    private long selectedFileSize;

    /**
     * When true, a new tick replaces the previous selection instead of adding to it.
     */
    private boolean isSingleAttach;
    /**
     * Mode from the intent. 3 selects the audio behavior (title, music-only filter, duration
     * limit, click events and toast text), while 2 keeps files without an extension.
     */
    private int openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.se_layout_file_directory);

        // Defaults when the caller omits an extra: 10 × 1024 × 1024 = 10,485,760 bytes in total,
        // 20 files, multiple selection, and mode 2.
        availableFileSize = getIntent().getLongExtra("com.navercorp.android.smarteditor.availableFileSize", 10 * 1024 * 1024);
        availableFileCount = getIntent().getIntExtra("com.navercorp.android.smarteditor.availableFileCount", 20);
        isSingleAttach = getIntent().getBooleanExtra("com.navercorp.android.smarteditor.isSingleAttach", false);
        openType = getIntent().getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 2);

        tvTitle = findViewById(R.id.title_text);
        // initTitleView reads openType, so the extras must be read before this call.
        initTitleView(tvTitle);
        btnCancel = findViewById(R.id.title_cancel_button);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection state before finishing; with no setResult call, the caller
                // receives RESULT_CANCELED.
                attachedFileList.clear();
                selectedFileList.clear();

                selectedFileSize = 0;
                selectedFileCount = 0;
                finish();
            }
        });

        btnSubmit = findViewById(R.id.title_submit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio mode reports a different click event than the general mode.
                if (openType == 3) {
                    SEConfigs.sendNclicks("3aa.select");
                } else {
                    SEConfigs.sendNclicks("3af.select");
                }
                // The ticked files go back as a JSON array under the filesFromDevice extra,
                // together with the mode, on the same intent that launched this screen.
                String json = JacksonUtils.jsonFromObject(attachedFileList);
                Intent intent = getIntent().putExtra("com.navercorp.android.smarteditor.filesFromDevice", json);
                intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", openType);
                setResult(RESULT_OK , intent);
                finish();
            }
        });

        // The selection collections start empty here and the totals start at zero.
        attachedFileList = new ArrayList<FileDirectory>();
        selectedFileList = new HashMap<String, String>();

        // rootDir must be set before updateFileList runs, because it compares against rootDir to
        // decide whether to add the up row.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        fileItemList = new ArrayList<FileDirectory>();
        updateFileList(new File(rootDir));

        listView = findViewById(R.id.file_list);
        // The adapter is attached after the first listing, so the root's contents show at once.
        listView.setAdapter(new RowAdapter());
    }

    /**
     * Audio mode gets its own header text; every other mode uses the generic file-selection title.
     */
    private void initTitleView(TextView tvTitle) {
        if (openType == 3) {
            tvTitle.setText(R.string.attachfile_header_audio);
        } else {
            tvTitle.setText(R.string.defaulteditor_common_select_file);
        }
    }

    /**
     * Rebuilds fileItemList for fileFolder: an optional up row, then visible subfolders, then
     * files that pass the mode's filter. The array is sorted by name ignoring case before it is
     * split, so folders and files each stay in alphabetical order; for example, 'b', 'A', 'c' list
     * as 'A', 'b', 'c'.
     */
    private void updateFileList(File fileFolder) {
        currentFolder = fileFolder;
        fileItemList = new ArrayList<FileDirectory>();
        // The up row is left out at the storage root, and it is the only way to move upward, so
        // browsing stops there.
        if (!rootDir.equals(currentFolder.getAbsolutePath())) {
            FileDirectory upper = new FileDirectory();
            upper.typeUpper = true;
            fileItemList.add(upper);
        }

        File[] fileList = fileFolder.listFiles();
        try {
            Arrays.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        } catch (NullPointerException e) {
            // listFiles() returns null for unreadable folders
        }
        // A null or empty listing leaves only the up row, if there is one.
        if (fileList != null && fileList.length > 0) {
            List<FileDirectory> folderList = new ArrayList<FileDirectory>();
            List<FileDirectory> fileList2 = new ArrayList<FileDirectory>();
            FileDirectory f = null;
            for (File file : fileList) {
                String fileName = file.getName();
                // Names starting with a dot are skipped, so hidden files and folders never appear.
                if (fileName == null || fileName.startsWith(".")) {
                    continue;
                }
                if (file.isDirectory()) {
                    f = new FileDirectory();
                    f.path = file.getAbsolutePath();
                    f.fileName = fileName;
                    f.folderType = true;
                    folderList.add(f);
                } else {
                    f = new FileDirectory();
                    f.path = file.getAbsolutePath();
                    f.fileName = fileName;
                    f.fileType = true;
                    String ext = FileHelper.getExtension(fileName);
                    // Mode 2 keeps files with no extension and tags them with the ETC extension so
                    // they get the generic icon. Mode 3 keeps only the extensions in
                    // FileHelper.MUSIC, and any other mode keeps every file.
                    if (openType == 2) {
                        if (StringUtils.isBlank(ext)) {
                            ext = FileInfoParser.IconType.ETC.getExt();
                        } else if (!FileHelper.isValiedFile(ext)) {
                            continue;
                        }
                    } else if (openType == 3) {
                        if (FileHelper.isMusicFile(ext) == false) {
                            continue;
                        }
                    }
                    f.extension = ext;
                    // createDate is the display string and lastmodified the raw millisecond value;
                    // fileSize is in bytes and drives the size limits.
                    f.createDate = DATE_FORMAT.format(new Date(file.lastModified()));
                    f.lastmodified = file.lastModified();
                    f.fileSize = file.length();
                    fileList2.add(f);
                }
            }
            // Folders are appended before files.
            fileItemList.addAll(folderList);
            fileItemList.addAll(fileList2);
        }
    }

    /**
     * Presents fileItemList. Each row layout holds three areas (up, folder, file), and at most one
     * is made visible per item.
     */
    private class RowAdapter extends BaseAdapter {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled, so a reused view may still hold another item's area, text or
            // check state; the code below resets them for the current item.
            if (view == null) {
                view = LayoutInflater.from(FileDirectoryActivity.this).inflate(
                        R.layout.se_layout_file_directory_item, parent, false);
            }

            // Positions outside fileItemList leave the view as it was inflated or recycled.
            if (position >= 0 && position < fileItemList.size()) {
                ViewGroup areaUp = view.findViewById(R.id.area_upper);
                ViewGroup areaFolder = view.findViewById(R.id.area_folder);
                ViewGroup areaFile = view.findViewById(R.id.area_file);
                final FileDirectory currentDirectory = fileItemList.get(position);
                // Shared by the up, folder and file areas. setCurreuntPath reads the clicked
                // area's id and tag, and the refresh makes the adapter pick up the new
                // fileItemList.
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurreuntPath(v, (FileDirectory) v.getTag());
                        notifyDataSetChanged();
                    }
                };

                // All areas are hidden first, so a recycled row never shows two at once.
                areaUp.setVisibility(View.GONE);
                areaFolder.setVisibility(View.GONE);
                areaFile.setVisibility(View.GONE);

                if (currentDirectory.typeUpper) {
                    areaUp.setVisibility(View.VISIBLE);
                    areaUp.setOnClickListener(listener);
                    areaUp.setTag(currentDirectory);
                } else if (currentDirectory.folderType) {
                    TextView areaFolderTxt = view.findViewById(R.id.area_folder_txt);
                    areaFolderTxt.setText(currentDirectory.fileName);

                    areaFolder.setVisibility(View.VISIBLE);
                    areaFolder.setOnClickListener(listener);
                    areaFolder.setTag(currentDirectory);
                } else if (currentDirectory.fileType) {
                    TextView areaFileName = view.findViewById(R.id.area_file_name);
                    CheckBox fileCheck = view.findViewById(R.id.chk_select_file);
                    TextView areaFileDate = view.findViewById(R.id.area_file_date);
                    TextView areaFileSize = view.findViewById(R.id.area_file_size);
                    ImageView areaFileIcon = view.findViewById(R.id.area_file_icon);

                    areaFileName.setText(currentDirectory.fileName);
                    areaFileDate.setText(currentDirectory.createDate);
                    areaFileSize.setText(Formatter.formatFileSize(getApplicationContext(),
                            currentDirectory.fileSize));
                    // The icon is looked up by extension; an unknown or blank extension falls back
                    // to the ETC icon.
                    areaFileIcon.setImageResource(FileInfoParser.parseFileIconResId(currentDirectory.extension));

                    areaFile.setVisibility(View.VISIBLE);
                    // The file area carries no tag, and its id matches neither branch of
                    // setCurreuntPath, so tapping it only refreshes the list; ticking happens on
                    // the checkbox.
                    areaFile.setOnClickListener(listener);
                    fileCheck.setTag(currentDirectory);
                    // Check state comes from selectedFileList by path, so a tick survives
                    // scrolling and moving between folders.
                    fileCheck.setChecked(selectedFileList.containsKey(currentDirectory.path));
                    fileCheck.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox c = (CheckBox)v;
                            FileDirectory f = (FileDirectory) v.getTag();
                            // The click has already toggled the box, so isChecked gives the new
                            // state. Each rejected tick below shows a toast and unticks the box
                            // again, leaving the totals unchanged.
                            if (c.isChecked()) {
                                // Count limit: with availableFileCount at 20 and 20 files already
                                // ticked, a 21st tick is refused.
                                if (availableFileCount <= selectedFileCount) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.attachfile_toast_limit_count),
                                            Toast.LENGTH_LONG).show();
                                    c.setChecked(false);
                                    return;
                                }

                                // A per-file cap of 10,485,760 bytes (10 × 1024 × 1024), applied
                                // whatever availableFileSize is; a file of 10,485,761 bytes is
                                // refused.
                                if (10485760L < f.fileSize) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.attachfile_toast_limit_file_size),
                                            Toast.LENGTH_LONG).show();
                                    c.setChecked(false);
                                    return;
                                }

                                // Compares the total selected so far plus this file against
                                // availableFileSize. The toast text depends on openType.
                                if (availableFileSize < (isSingleAttach ? 0 : selectedFileSize) + f.fileSize) {
                                    // In single mode the sum leaves out the current selection,
                                    // because the new file replaces it. With 10,485,760 available,
                                    // 6,000,000 already selected and a 5,000,000-byte file, multi
                                    // mode refuses the file (11,000,000), while single mode
                                    // accepts it.
                                    if (openType == 3) {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                getString(R.string.attachfile_toast_limit_total_size_300),
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                getString(R.string.attachfile_toast_limit_total_size_200),
                                                Toast.LENGTH_LONG).show();
                                    }
                                    c.setChecked(false);
                                    return;
                                }

                                // Duration is checked only in audio mode, after the size checks;
                                // see checkDuration.
                                if (openType == 3 && checkDuration(f) == false) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.attachfile_toast_limit_audio_duration),
                                            Toast.LENGTH_LONG).show();
                                    c.setChecked(false);
                                    return;
                                }

                                // Single mode swaps the whole selection for this file and redraws
                                // the list, so the previously ticked row's box clears.
                                if (isSingleAttach) {
                                    attachedFileList.clear();
                                    attachedFileList.add(f);
                                    selectedFileSize = f.fileSize;
                                    selectedFileList.clear();
                                    selectedFileList.put(f.path, f.path);
                                    selectedFileCount = 1;
                                    notifyDataSetChanged();
                                } else {
                                    // Multi mode appends the file and adds it to both totals.
                                    attachedFileList.add(f);
                                    selectedFileSize += f.fileSize;
                                    selectedFileList.put(f.path, f.path);
                                    selectedFileCount += 1;
                                }
                            } else {
                                // Unticking in single mode empties everything, since at most one
                                // file is selected.
                                if (isSingleAttach) {
                                    attachedFileList.clear();
                                    selectedFileSize = 0;
                                    selectedFileList.clear();
                                    selectedFileCount = 0;
                                } else {
                                    // Multi mode subtracts this file's size and count and drops it
                                    // from both collections.
                                    attachedFileList.remove(f);
                                    selectedFileSize -= f.fileSize;
                                    selectedFileList.remove(f.path);
                                    selectedFileCount -= 1;
                                }
                            }

                            // Submit is enabled only while at least one file is ticked.
                            btnSubmit.setEnabled(selectedFileCount > 0);
                        }
                    });
                }
            }
            return view;
        }

        /**
         * Accepts audio up to 60 whole minutes. The duration is in milliseconds and integer
         * division truncates it: 3,659,999 ms gives 60 and passes, while 3,660,000 ms gives 61 and
         * fails. A missing or empty duration is accepted.
         */
        private boolean checkDuration(FileDirectory f) {
            String duration = FileInfoParser.getDuration(f.path);

            if (TextUtils.isEmpty(duration)) {
                return true;
            }

            return ((Long.parseLong(duration)) / 60000L) <= 60;
        }

        /**
         * The up row moves to the parent of currentFolder, and a folder row opens the folder at
         * its stored path; any other view id changes nothing. The caller refreshes the adapter
         * afterwards.
         */
        private void setCurreuntPath(View view, FileDirectory f) {
            int viewId = view.getId();
            if (viewId == R.id.area_upper) {
                updateFileList(currentFolder.getParentFile());

            } else if (viewId == R.id.area_folder) {
                File nextDir = new File(f.path);
                updateFileList(nextDir);
            }
        }
    }
}
