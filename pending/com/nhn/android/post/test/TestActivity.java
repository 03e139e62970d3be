/*
 * Hosts a developer list of editor deep-link tests, where each row either opens a prefilled,
 * editable URI dialog or starts a picker whose result becomes an attachment list. Rows come from
 * the TestItem enum through TestItemAdapter. Clicks are dispatched by TestItemClickListener, which
 * reaches this activity through the itemClickListener field set in onCreate. Picker results return
 * to onActivityResult under the request codes the listener uses, 10101 for local images and 10119
 * for remote files. There the selection is converted to AttachFiles, serialized to JSON with
 * JacksonUtils and fed back into showInputDialog or the clipboard.
 */
package com.nhn.android.post.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.GalleryItem;
import com.nhn.android.post.scheme.vo.AttachFiles;
import com.nhn.android.post.viewer.viewer.MugAuthorWordHelper;
import com.nhn.android.post.write.attach.FileData;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
	public static final int DEFAULT_REQUEST_CODE = 0;
	public RecyclerView recyclerView;

	/**
	 * Set in onCreate; TestItemClickListener casts it to TestItemClickHandler to reach this
	 * activity, so clicks depend on onCreate having run.
	 */
	public OnTestItemClickListener itemClickListener;

	// Editor scheme samples: 1 = two external images and a YouTube video, 2 = three external images
	public static String getTestScheme(TestActivity activity, int type) {
		// Any type other than 1 or 2 gives null; the attachFiles value is a raw JSON array, line
		// breaks included, placed directly in the query.
		switch (type) {
			// Three entries: two with attachType 0 and one with attachType 3, all with serviceType
			// 2 and index 0.
			case 1:
				return "naverpost://postEditor?type=ugc_simple&version=2&title=타이틀입니다.&contents=컨텐츠&ogTag=http://www.naver.com&attachFiles=[\n"
						+ "    {\n"
						+ "        \"attachUrl\": \"https://pbs.twimg.com/media/BWIfacnIcAAtwIc.jpg\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 0,\n"
						+ "        \"thumbnailUrl\": \"https://pbs.twimg.com/media/BWIfacnIcAAtwIc.jpg\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    }\n"
						+ ",    {\n"
						+ "        \"attachUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 0,\n"
						+ "        \"thumbnailUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    }\n"
						+ ",    {\n"
						+ "        \"attachUrl\": \"https://www.youtube.com/watch?v=FbfAdUkDr5Y\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 3,\n"
						+ "        \"thumbnailUrl\": \"https://www.youtube.com/watch?v=FbfAdUkDr5Y\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    }\n"
						+ "]&tags=멍멍,강아지,고양이";
			// Three entries, all with attachType 0, serviceType 2 and index 0; the last two are
			// identical.
			case 2:
				return "naverpost://postEditor?type=ugc_simple&version=2&title=타이틀입니다.&contents=컨텐츠&ogTag=http://www.naver.com&attachFiles=[\n"
						+ "    {\n"
						+ "        \"attachUrl\": \"https://pbs.twimg.com/media/BWIfacnIcAAtwIc.jpg\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 0,\n"
						+ "        \"thumbnailUrl\": \"https://pbs.twimg.com/media/BWIfacnIcAAtwIc.jpg\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    }\n"
						+ ",    {\n"
						+ "        \"attachUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 0,\n"
						+ "        \"thumbnailUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    },    {\n"
						+ "        \"attachUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"attachSize\": 212325,\n"
						+ "        \"attachType\": 0,\n"
						+ "        \"thumbnailUrl\": \"https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcTvksdvRijuZp6eI0thaUJRnH0uRolPgDnPNv1VacC1XwLgIhpZ\", \n"
						+ "        \"serviceType\": 2,\n"
						+ "        \"index\": 0,\n"
						+ "        \"attachName\" : \"%ED%8C%8C%EC%9D%BC%EB%AA%85.jpg\"\n"
						+ "    }]&tags=멍멍,강아지,고양이";
			default:
				return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		recyclerView = findViewById(R.id.recyclerView);
		// 1 is LinearLayoutManager's vertical orientation, and false keeps the normal,
		// non-reversed order.
		recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
		// Must be set before any row is clicked, since the click listener reads it from this
		// field.
		itemClickListener = new TestItemClickHandler(this);
		TestItemAdapter itemAdapter = new TestItemAdapter(this);
		recyclerView.setAdapter(itemAdapter);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any result other than RESULT_OK, including a cancelled picker, ends handling here.
		switch (resultCode) {
			case RESULT_OK:
				break;
			default:
				return;
		}

		switch (requestCode) {
			case 10101:
				// The picker's selection comes back as a serializable list; a null or empty list
				// leaves nothing to show.
				ArrayList<GalleryItem> attachList = (ArrayList<GalleryItem>)data.getSerializableExtra("com.nhn.android.post.attachList");
				if(attachList == null || attachList.isEmpty()) {
					return;
				}

				ArrayList<AttachFiles> tempAttachFile = new ArrayList<>();
				for(GalleryItem attachFile : attachList) {
					AttachFiles attachFiles = new AttachFiles();
					attachFiles.setLocalPath(attachFile.getPath());
					// Local entries get serviceType 0 and a local path, while the 10119/10120
					// branch sets serviceType 1 and URLs instead.
					attachFiles.setServiceType(0);
					attachFiles.setAttachType(0);
					// indexOf returns the position of the first equal item, so the index follows
					// list order only while the items are distinct.
					attachFiles.setIndex(attachList.indexOf(attachFile));
					tempAttachFile.add(attachFiles);
				}

				// The JSON array is concatenated straight into the attachFiles parameter, so the
				// dialog shows an editable editor URI built from the picked images.
				showInputDialog(
						"naverpost://postEditor?type=ugc_simple&version=2&title=타이틀입니다.&contents=컨텐츠&ogTag=" +
								"http://www.naver.com&attachFiles="+
								JacksonUtils.toJson(tempAttachFile)+
								"&tags=멍멍,강아지,고양이"
						);
				break;
			// Both request codes share this branch; the click listener starts the remote picker
			// with 10119.
			case 10119:
			case 10120:
				if(data == null) {
					return;
				}
				// parseNDriveFiles turns the returned intent into FileData, whose file and
				// thumbnail URLs become attachUrl and thumbnailUrl.
				List<FileData> fileList = MugAuthorWordHelper.parseNDriveFiles(data);
				ArrayList<AttachFiles> fileAttachList = new ArrayList<>();
				for(FileData file : fileList) {
					AttachFiles attachFiles = new AttachFiles();
					attachFiles.setAttachUrl(file.getFileUri());
					attachFiles.setThumbnailUrl(file.getThumbUrl());
					attachFiles.setServiceType(1);
					attachFiles.setAttachType(0);
					attachFiles.setIndex(fileList.indexOf(file));
					fileAttachList.add(attachFiles);
				}
				// The serialized list goes to the clipboard rather than into the URI, so the
				// tester can paste it into the base scheme shown next.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("ndriveText", JacksonUtils.toJson(fileAttachList));

				clipboard.setPrimaryClip(clip);

				// 아래의 showInputDialog() 메소드를 통해 스키마를 넣을 수 있다.
				showInputDialog("postapp://postEditor?version=2&type=ugc_simple");
				break;
		}

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// 1433 is the id TestItemClickListener passes to showValidDialog when the remote file app
		// is unavailable; other ids go to the base class.
		switch (id) {
			case 1433:
				return MugAuthorWordHelper.createNDriveDialog(this);
		}

		return super.onCreateDialog(id);
	}

	/**
	 * An inner, non-static holder, so TestItemAdapter creates it through activity.new; nameView is
	 * the only view each row binds.
	 */
	public class TestRecyclerViewHoler extends RecyclerView.ViewHolder {
		public TextView nameView;

		public TestRecyclerViewHoler(View v) {
			super(v);
			nameView = v.findViewById(R.id.tv_test_name);
		}
	}

	/**
	 * A marker type with no methods; TestItemClickHandler implements it only to carry the activity
	 * reference.
	 */
	public interface OnTestItemClickListener {}

	/**
	 * Shows the given URI in an editable field; the dialog is not cancelable, so only its buttons
	 * close it.
	 */
	public final void showInputDialog(String url) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View editView = inflater.inflate(R.layout.layout_test_input, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(editView);
		final EditText input = editView.findViewById(R.id.userInput);
		input.setText(url);
		dialogBuilder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String value = input.getText().toString();
						// The edited text, not the original url, is parsed and opened with
						// ACTION_VIEW, so changes typed into the field take effect.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Declaration order fixes row order: the adapter and the click listener both index values() by
	 * position, so reordering constants changes which action each row runs.
	 */
	public enum TestItem {
		SCHEME_TEST1("SE3 글쓰기 스키마1 (외부 이미지2, 유튜브 영상1)"),
		SCHEME_TEST2("SE3 글쓰기 스키마2 (외부 이미지3)"),
		SCHEME_TEST3("SE3 글쓰기 스키마3 (로컬 이미지 선택)"),
		SCHEME_TEST4("SE3 글쓰기 스키마4 (엔드라이브 이미지 선택)"),
		SHCEME_SERIES("시리즈 편집 스키마 테스트");

		private String testName;
		TestItem(String testName) {
			this.testName = testName;
		}

		public String getTestName() {
			return testName;
		}
	}
}
