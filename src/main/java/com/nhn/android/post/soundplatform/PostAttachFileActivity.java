/*
 * Lets the user review, add and delete file attachments, then hands the resulting lists back to
 * the caller. open() sets a static flag and starts this screen for a result; onCreate reads the
 * open type only when that flag is set, and may then jump straight to the device picker. Files
 * picked in PostFileDirectoryActivity come back as JSON and are put at the top of arrayList, while
 * deleted entries that carry JSON move to removedFileData. Each change goes through
 * notifyDataSetChanged, and the OK button serializes both lists into the result intent.
 */
package com.nhn.android.post.soundplatform;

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

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.attachment.FileHelper;
import com.navercorp.android.smarteditor.attachment.FileInfoParser;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SEListUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 스마트에디터에 삽입된 파일 내용 확인및 제거
 */
public class PostAttachFileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Formats each row's last-modified time as a two-digit year, month and day followed by 24-hour
	 * time.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy.MM.dd. HH:mm");

	public static final int ATTACH_FILE_TYPE_EMPTY = 0;

	/**
	 * 내 단말기 일반 파일 
	 */
	public static final int ATTACH_FILE_TYPE_DEVICE = 2;
	/**
	 * 음성메모, 배경음악
	 */
	public static final int ATTACH_FILE_TYPE_AUDIO = 3;

	private View emptyView, btnCancel, btnOk, btnFromDevice;
	private TextView tvFileSize ,tvTitle;
	private ListView attachFileListView;
	private RowAdapter fileAdapter;
	private int openType;
	/**
	 * Byte sum of arrayList, recomputed by setTotalFileSize and subtracted from the size quota
	 * sent to the picker.
	 */
	private int totalFileSize = 0;
	/**
	 * Files currently listed, with the newest picks first; the adapter, the delete dialog and the
	 * result intent all read this list.
	 */
	private List<FileData> arrayList = new ArrayList<FileData>();
	/**
	 * URIs compared against each row's file URI in getView; a match shows the not-found layout
	 * instead of the file details.
	 */
	private ArrayList<String> missingArrayList = new ArrayList<String>();
	/**
	 * Deleted entries whose JSON is not blank, returned to the caller under the removed-files
	 * extra.
	 */
	private ArrayList<FileData> removedFileData = new ArrayList<FileData>();
	private int fileIndex = 0;
	/**
	 * Row position waiting for delete confirmation; -1 means no deletion is pending.
	 */
	private int toDeleteIndex = -1;

	/**
	 * Set by open() and cleared in onCreate, so the open type is read and the picker launched only
	 * on the first onCreate after open().
	 */
	private static boolean hasOpenType = false;


	public static void open(Activity activity, int fileOpenType) {
		hasOpenType = true;
		Intent intent = new Intent(activity, PostAttachFileActivity.class);
		intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", fileOpenType);
		activity.startActivityForResult(intent, 50212);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.se_layout_attach_file_manager);

		btnCancel = findViewById(R.id.attach_file_btn_cancel);
		btnOk = findViewById(R.id.attach_file_btn_ok);
		btnFromDevice = findViewById(R.id.btn_add_file_from_device);

		tvFileSize = (TextView) findViewById(R.id.tv_attach_file_size);
		// totalFileSize is still 0 here, so this shows 0.0 until notifyDataSetChanged recomputes
		// the sum.
		tvFileSize.setText(calcTotalFileSize(totalFileSize));

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnFromDevice.setOnClickListener(this);
		
		emptyView = findViewById(R.id.layout_empty);
		attachFileListView = (ListView) findViewById(R.id.attach_file_list);
		fileAdapter = new RowAdapter();
		attachFileListView.setAdapter(fileAdapter);
		tvTitle = (TextView) findViewById(R.id.head_title);

		// Runs before openType is read; with an empty list it shows the empty view and a size of
		// 0.0.
		notifyDataSetChanged();

		if (hasOpenType) {
			hasOpenType = false;
			
			openType = getIntent().getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 0);
			
			// Both open types launch the picker; they differ only in the size quota, the click
			// logging and the title.
			if(openType == ATTACH_FILE_TYPE_DEVICE)
				doAttachFromDevice();
			else if(openType == ATTACH_FILE_TYPE_AUDIO)
				doAttachFromDevice();
		}
		// Must come after openType is read, otherwise the audio title would never be chosen.
		initTitleView(tvTitle);
	}

	
	/**
	 * 타이틀을 변경처리한다.
	 * @param tvTitle
	 */
	private void initTitleView(TextView tvTitle) {
		if(openType == ATTACH_FILE_TYPE_AUDIO){
			tvTitle.setText(R.string.attachfile_header_audio_attach);
		} else {
			tvTitle.setText(R.string.attachfile_header_title);
		}		
	}


	
	/**
	 * byte 사용 용량을 계산한다.
	 * @param sizeByte
	 * @return
	 */
	private String calcTotalFileSize(int sizeByte) {
		// Converts bytes to decimal megabytes and rounds up to one place, e.g. 1,510,000 bytes
		// gives 1.51 and then 1.6.
		BigDecimal bd = new BigDecimal(sizeByte/(1000.0 * 1000.0));
		bd = bd.setScale(1, BigDecimal.ROUND_CEILING);
		return String.valueOf(bd);		
	}

	
	/**
	 * 파일 삭제 확인 얼럿창 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Built the first time the delete button of a row calls showDialog with this id.
		if(id == 79617){
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ignores a confirmation when no row was marked for deletion.
					if(toDeleteIndex<0) return;
					SEConfigs.sendNclicks("3aa.del"); //모바일버전 삭제 버튼 클릭
					
					FileData removed = arrayList.remove(toDeleteIndex);
					// Entries with blank JSON are dropped without being reported to the caller.
					if(StringUtils.isNotBlank(removed.getJson())) {
						removedFileData.add(removed);
					}
					notifyDataSetChanged();
					
					toDeleteIndex = -1;
				}
			};
			
			// The positive button only closes the dialog; the deletion runs from the negative,
			// approval button.
			return new AlertDialog.Builder(this)
						.setMessage(R.string.attachfile_dialog_delete_file)
						.setPositiveButton(R.string.cancel, null)
						.setNegativeButton(R.string.smarteditor_dialog_approval, onClickListener)
						.create();
		} else {
			return super.onCreateDialog(id);
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A canceled pick leaves the list and the display untouched.
		if(resultCode==Activity.RESULT_CANCELED) 
			return;

		//디바이스에서 첨부
		if (requestCode == 50213) {	
			String results = data.getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
			int type = data.getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 0);
			// The picker returns its selection as a JSON array of FileData.
			List<FileData> deviceFiles = JacksonUtils.listFromJson(results, FileData.class);
			for (FileData file : deviceFiles) {
				// Device picks get type 0 and audio picks get type 2; any other open type leaves
				// the type as it is.
				if(type == ATTACH_FILE_TYPE_DEVICE)
					file.setType(0);
				else if(type == ATTACH_FILE_TYPE_AUDIO)
					file.setType(2);
				file.setFileName(file.getFileName());
				// Inserting at index 0 puts new files on top, so a batch of [a, b] ends up listed
				// as b, a.
				arrayList.add(0, file);
			}
		}
		// Runs for any result that is not canceled, including other request codes.
		notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View view) {
		// 취소 버튼
		if (view == btnCancel) {
			finish();
		// 확인 버튼
		} else if (view == btnOk) {
			if(openType == ATTACH_FILE_TYPE_AUDIO)
				SEConfigs.sendNclicks("3aa.attach"); //첨부하기 - //모바일버전 음성메모, 배경음악 
			
			Intent intent = new Intent();
			// If both lists are empty, the result is still RESULT_OK but carries no file extras.
			if (SEListUtils.isNotEmpty(arrayList)||SEListUtils.isNotEmpty(removedFileData)) { // 첨부하거나 삭제한 파일이 있는경우만 리스트를 붙여준다.
				List<FileData> files = new ArrayList<FileData>();
				for (FileData file : arrayList)
					files.add(file);
				
				List<FileData> removedFiles = new ArrayList<FileData>();
				for (FileData file : removedFileData)
					removedFiles.add(file);
				
				intent.putExtra("com.navercorp.android.smarteditor.fileAttachInfo", JacksonUtils.jsonFromObject(files));
				intent.putExtra("com.navercorp.android.smarteditor.removedFileAttachInfo", JacksonUtils.jsonFromObject(removedFiles));
			}
			setResult(RESULT_OK, intent);
			finish();
		// 내 단말기 일반 파일 첨부 버튼
		} else if (view == btnFromDevice) {
			if(openType == ATTACH_FILE_TYPE_AUDIO)
				SEConfigs.sendNclicks("3aa.device"); //디바이스 - //모바일버전  음성메모, 배경음악 
			
			doAttachFromDevice();
		}
	}
	
	
	/**
	 * 단말기 파일 선택 화면으로 이동한다. (최대 20개)
	 */
	private void doAttachFromDevice() {
		// With 20 or more files listed, only a toast is shown and the picker is not opened.
		if (arrayList.size() >= 20) {
			Toast.makeText(getApplicationContext(), getString(R.string.attachfile_toast_limit_count), Toast.LENGTH_LONG).show();
			return;
		}
		// For example, with 5 files listed the picker may return at most 15 more.
		int availableFileCount = 20 - arrayList.size();
		long availableFileSize = 0;
		// Audio picks get a 314572800-byte cap (300 × 1024 × 1024) and other picks 209715200 bytes
		// (200 × 1024 × 1024), each minus the bytes already listed.
		if(openType == ATTACH_FILE_TYPE_AUDIO){
			availableFileSize = 314572800L - totalFileSize;
		} else {
			availableFileSize = 209715200L - totalFileSize;
		}
		
		Intent i = new Intent(PostAttachFileActivity.this, PostFileDirectoryActivity.class);
		i.putExtra("com.navercorp.android.smarteditor.availableFileSize", availableFileSize);
		i.putExtra("com.navercorp.android.smarteditor.availableFileCount", availableFileCount);
		i.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", openType);

		// Request code 50213 is the one onActivityResult handles.
		startActivityForResult(i, 50213);
	}

	/**
	 * 파일이 없을때 없음 화면을 표시
	 */
	private void checkListEmpty() {
		if (arrayList.isEmpty()) {
			attachFileListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			attachFileListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sums from scratch on each call, so additions and deletions are both reflected.
	 */
	private void setTotalFileSize() {
		int size = 0;
		for(FileData data : arrayList){
			size+=data.getFileSize();
		}
		totalFileSize = size;
		tvFileSize.setText(calcTotalFileSize(size));
	}
	
	
	/**
	 * Refreshes the rows, then toggles the empty view, then recomputes the size label.
	 */
	public void notifyDataSetChanged() {
		fileAdapter.notifyDataSetChanged();
		checkListEmpty();
		setTotalFileSize();
	}

	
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
		public View getView(final int position, View view, ViewGroup parent) {
			// Reuses a recycled row when one is given, but looks up its child views again on each
			// call.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				view = inflater.inflate(R.layout.se_layout_attach_file, null);
			}
			ViewGroup attachNormalView = (ViewGroup) view.findViewById(R.id.vg_attach_info);
			ViewGroup attachMissedView = (ViewGroup) view.findViewById(R.id.vg_attach_info_notfound);
			
			ImageView attachThumbnail = (ImageView) view.findViewById(R.id.iv_attach_thumbnail);
			TextView attachFilename = (TextView) view.findViewById(R.id.tv_attach_filename);
			TextView attachDate = (TextView) view.findViewById(R.id.tv_attach_date);
			TextView attachDateSeparator = (TextView) view.findViewById(R.id.tv_attach_date_separator);
			TextView attachFilesize = (TextView) view.findViewById(R.id.tv_attach_filesize);
			View deleteBtn = view.findViewById(R.id.iv_attach_delete);
			
			final FileData fileData = arrayList.get(position);
			attachFilename.setText(fileData.getFileName());

			// A row whose URI is in missingArrayList shows the not-found layout and a blank
			// thumbnail instead of the date and size.
			if(SEListUtils.isNotEmpty(missingArrayList) && containsMissingFileUrls(fileData.getFileUri())){
				attachNormalView.setVisibility(View.GONE);
				attachMissedView.setVisibility(View.VISIBLE);
				
				attachThumbnail.setImageResource(R.drawable.se_thumb_blank_a);
			} else {
				if(fileData.getLastmodified() != null){
					// The last-modified value must be a decimal millisecond count, because
					// Long.parseLong throws on anything else.
					attachDate.setText(DATE_FORMAT.format(new Date(Long.parseLong(fileData.getLastmodified()))));
					attachDate.setVisibility(View.VISIBLE);
					attachDateSeparator.setVisibility(View.VISIBLE);
				} else {
					attachDate.setVisibility(View.GONE);
					attachDateSeparator.setVisibility(View.GONE);
				}
				
				attachFilesize.setText(Formatter.formatFileSize(getApplicationContext(), fileData.getFileSize()));

				// The icon is chosen from the file name's extension.
				attachThumbnail.setImageResource(FileInfoParser.parseFileIconResId(FileHelper.getExtension(fileData.getFileName())));
			}
			
			// A new listener is set on each bind, so a recycled row deletes its current position,
			// not an old one.
			deleteBtn.setOnClickListener(new View.OnClickListener()  {
				@Override
				public void onClick(View v)  {
					toDeleteIndex = position;
					showDialog(79617);
				}
			});
			
			return view;
		}


		private boolean containsMissingFileUrls(String fileUri) {
			for (String item : missingArrayList) {
				// StringUtils.equals treats two nulls as equal, so a null URI matches a null
				// entry.
				if (StringUtils.equals(item, fileUri)) {
					return true;
				}
			}
			return false;
		}

	}


	/**
	 * 인덱스를 1 증가시켜 반환한다.
	 * 
	 * @return 증가된 인덱스
	 */
	public int getFileIndex() {
		// Pre-increment, so the first call returns 1.
		return ++fileIndex;
	}



}
