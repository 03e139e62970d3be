/*
 * Lets the user build a list of post tags: typed text is cleaned, split into tag names, checked
 * for duplicates and the count limit, then shown as removable tag views. Typing also schedules a
 * debounced auto-complete request through PostTagRunnable, and its results fill the suggestion
 * list, whose items are added through the same addPostTag path. postTagList holds the chosen tags
 * and exceptPostTagList collects removed ones. Both are read from the launching intent in
 * initDatas and returned under the same extra keys by onComplete. The tag limit is 5 in series
 * edit mode and 10 otherwise.
 */
package com.nhn.android.post.write.metainfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostLengthFilter;
import com.nhn.android.post.comm.customview.FlowLayout;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.tag.AutoTagAdapter;
import com.nhn.android.post.write.tag.HashTagRegexPattern;
import com.nhn.android.post.write.tag.PostTagDAO;
import com.nhn.android.post.write.tag.PostTagHelper;
import com.nhn.android.post.write.tag.PostTagResult;
import com.nhn.android.post.write.tag.PostTagVO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class PostTagActivity extends BaseActivity {

	private FlowLayout layoutPostTagList;
	private View tvPostTagAdd;
	private EditText postTagEditor;
	private ListView autoTagListView;
	private View autoTagListViewUnderline;
	private AutoTagAdapter autoTagAdapter;
	/**
	 * Created on the first auto-complete run and then reused for later requests.
	 */
	private PostTagDAO postTagDAO;
	/**
	 * Used only to post and cancel postTagRunnable, so a pending request can be replaced by a
	 * newer one.
	 */
	private Handler postTagHandler = new Handler();
	private PostTagRunnable postTagRunnable = new PostTagRunnable();
	private ArrayList<PostTagVO> postTagList = new ArrayList<PostTagVO>();
	/**
	 * Tags the user removed on this screen, appended to whatever list the caller passed in, and
	 * handed back in onComplete.
	 */
	private ArrayList<String> exceptPostTagList = new ArrayList<String>();
	private View layoutPostTag;
	private View layoutLimitNoification;
	private View layoutLimitNoificationLine;
	private View postTagLine;
	/**
	 * Latest non-empty editor text, written by afterTextChanged and read by PostTagRunnable when
	 * the delay expires.
	 */
	private String searchKeyword;
	private View btnClearEditText;

	/**
	 * Milliseconds of typing pause before a suggestion request is sent; each new change restarts
	 * the wait.
	 */
	private static final int DELAY_API_CALL_TIME = 500; // RPC 호출 간격
	
	/**
	 * Stays null when no initial tag list is passed, because initDatas returns before setting it;
	 * isCardType then reports false.
	 */
	private SEEditorMode.Mode smartEditorMode;

	private boolean isFromSmartEditor = false;
	private boolean isSeriesEditMode = false;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_tag);

		initViews(); // View의 초기값 입력

		initDatas();
	}

	private void initViews() {
		layoutPostTag = findViewById(R.id.layout_post_tag);
		layoutPostTagList = (FlowLayout) findViewById(R.id.layout_post_tag_list);
		tvPostTagAdd = findViewById(R.id.tv_tag_write_add);
		postTagEditor = (EditText) findViewById(R.id.edt_tag_write);
		autoTagListView = (ListView) findViewById(R.id.lv_tag_auto_complete);
		autoTagListViewUnderline = findViewById(R.id.line_tag_auto_complete_underline);
		layoutLimitNoification = findViewById(R.id.layout_limit_notification);
		layoutLimitNoificationLine = findViewById(R.id.layout_limit_notification_line);
		postTagLine = findViewById(R.id.line_post_tag_line);
		btnClearEditText = findViewById(R.id.iv_input_delete);
		tvTitle = (TextView)findViewById(R.id.tv_post_tag_title);
		
		// 자동완성 목록 하단에 1dp 높이의 footer 추가
		View footerView = new View(this);
		// The footer is a 1dp-high empty view that spans the list width.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ScreenUtility.getPixelFromDP(1f)));
		autoTagListView.addFooterView(footerView);
	}

	/**
	 * Wires the add button and suggestion clicks to addPostTag and installs the editor listeners;
	 * it must run before any tag is added because addPostTag calls autoTagAdapter.clearList().
	 */
	private void initPostTag() {
		tvPostTagAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isFromSmartEditor) {
					NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_TADD, NClicksData.SE3PS_TACADD));
				}
				else {
					NClicksHelper.requestNClicks(NClicksData.PIS_TACADD);
				}

				addPostTag(postTagEditor.getText().toString());
			}
		});

		// The adapter starts with no data; setAutoTagList later fills it.
		autoTagAdapter = new AutoTagAdapter(this, null);
		autoTagAdapter.setOnItemClickListener(new AutoTagAdapter.OnItemClickListener() {
			@Override
			public void onClick(View v, PostTagVO item) {
				if (isFromSmartEditor) {
					NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_TLIST, NClicksData.SE3PS_TAGLIST));
				}
				else {
					NClicksHelper.requestNClicks(NClicksData.PIS_TACLIST);
				}

				addPostTag(item);
			}
		});
		autoTagListView.setAdapter(autoTagAdapter);

		setPostEditorEvent();
	}

	private void initDatas() {

		// Called first so that the adapter exists before the loop below adds the incoming tags.
		initPostTag();

		exceptPostTagList = getIntent().getStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag");
		if (exceptPostTagList == null) {
			exceptPostTagList = new ArrayList<String>();
		}
		
		isFromSmartEditor = getIntent().getBooleanExtra("com.nhn.android.post.write.post.smarteditor.isFromSmartEditor", false);

		isSeriesEditMode = getIntent().getBooleanExtra("com.nhn.android.post.SeriesEdit", false);
		if(isSeriesEditMode) {
			tvTitle.setText(getString(R.string.post_edit_series_add_tag));
			// In series mode the title and hint are swapped for their series variants.
			initTagHint();
		}

		ArrayList<PostTagVO> inputPostTag = getIntent().getParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag");
		if (inputPostTag == null) {
			showKeyPad();
			return ;
		}

		// When the caller already passes the maximum number of tags, the editor will be disabled
		// by setPostTagLimit, so no keypad is requested.
		if (inputPostTag.size() < getPostTagMax()) { // 태그추가 제한 개수보다 적을때만 키패드활성화
			showKeyPad();
		}

		// Each incoming tag goes through the same duplicate and limit checks as typed ones.
		for (PostTagVO vo : inputPostTag) {
			addPostTag(vo);
		}

		boolean isCardEditor = this.getIntent().getBooleanExtra("com.navercorp.android.smarteditor.cardeditor", false);

		if (isCardEditor) {
			smartEditorMode = SEEditorMode.Mode.card;
		} else {
			smartEditorMode = SEEditorMode.Mode.normal;
		}
	}

	private void initTagHint() {
		if (isSeriesEditMode) {
			postTagEditor.setHint(getString(R.string.post_edit_series_input_tag_hint));
		} else {
			postTagEditor.setHint(R.string.post_editor_meta_info_tag_hint);
		}
	}

	private void showKeyPad() {
		// The keypad is requested 300 ms later through the editor's message queue rather than at
		// once.
		postTagEditor.postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityUtils.showKeyPad(getApplicationContext(), postTagEditor);
			}
		}, 300);
	}

	/**
	 * String 입력받은 태그명 추가
	 */
	private void addPostTag(String tag) {
		// Blank input, including whitespace only, stops here with an alert and adds nothing.
		if (StringUtils.isBlank(tag)) {
			showAlertDialog(getString(R.string.post_editor_meta_info_tag_empty));
			return;
		}

		// Spaces are removed and a leading '#' is prepended, so "my tag" becomes "#mytag" before
		// matching.
		tag = "#" + tag.replaceAll(" ", "");

		Matcher m = HashTagRegexPattern.VALID_HASHTAG.matcher(tag);

		List<String> tagNameList = new ArrayList<String>();

		int count = 0;
		while (m.find()) {
			String tagName = m.group(1);
			tagNameList.add(tagName);
			count += tagName.length();
		}

		// The summed length of all captured names must reach the length of the text with every '#'
		// removed. For "#mytag" that is 5, so any character left outside a match makes the sum
		// smaller and triggers the special-character alert.
		if (count < tag.replaceAll("#", "").length()) {
			showAlertDialog(getString(R.string.post_editor_meta_info_tag_not_allow_special_char));
			return;
		}

		// One input can yield several names, and each one is added separately.
		for (String tagName : tagNameList) {

			if (StringUtils.startsWith(tagName, "#")) {
				tagName = StringUtils.substringAfter(tagName, "#");
			}

			// Names over 20 characters keep only their first 20, for example a 25-character name
			// loses its last 5.
			if (tagName.length() > 20) {
				tagName = StringUtils.substring(tagName, 0, 20);
			}

			PostTagVO vo = new PostTagVO(tagName);
			addPostTag(vo);
		}
	}

	/**
	 * PostTagVO 입력받은 태그명 추가
	 */
	private void addPostTag(final PostTagVO vo) {

		// A blank tag only returns focus to the editor, with no alert.
		if (StringUtils.isBlank(vo.getTag())) {
			postTagEditor.requestFocus();
			return;
		}

		// 중복 및 최대 태그갯수 검증
		if (isValidatePostTag(vo.getTag()) == false) {
			return ;
		}

		// The model list and the tag views are updated together, and isValidatePostTag counts the
		// views, so both must stay in step.
		postTagList.add(vo);
		PostTagHelper.addPostTagView(this, vo, layoutPostTagList, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isFromSmartEditor) {
					NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_TDEL, NClicksData.SE3PS_TAGDEL));
				}
				else {
					NClicksHelper.requestNClicks(NClicksData.PIS_TAGDEL);
				}

				// Removing a tag drops it from the model and records it in exceptPostTagList. This
				// also re-enables input if the list falls below the limit.
				postTagList.remove(vo);
				if (postTagList.isEmpty()) {
					layoutPostTag.setVisibility(View.GONE);
				}

				exceptPostTagList.add(vo.getTag());

				setPostTagLimit(); // 제한 갯수 체크
			}
		});

		if (postTagList.isEmpty() == false) {
			layoutPostTag.setVisibility(View.VISIBLE);
		}

		setPostTagLimit(); // 제한 갯수 체크

		// Clearing the suggestions and the editor text afterwards also fires afterTextChanged with
		// empty text, which cancels any pending suggestion request.
		postTagLine.setBackgroundColor( getResources().getColor(R.color.post_editor_tag_line_normal) );

		autoTagAdapter.clearList();
		postTagEditor.setText("");
	}

	/**
	 * At or above getPostTagMax the add button and editor are disabled and the limit notice is
	 * shown; below it, all of these are reversed.
	 */
	private void setPostTagLimit() {
		if (postTagList.size() >= getPostTagMax()) {
			tvPostTagAdd.setEnabled(false);
			postTagEditor.setEnabled(false);
			layoutLimitNoification.setVisibility(View.VISIBLE);
			layoutLimitNoificationLine.setVisibility(View.VISIBLE);
		} else {
			tvPostTagAdd.setEnabled(true);
			postTagEditor.setEnabled(true);
			layoutLimitNoification.setVisibility(View.GONE);
			layoutLimitNoificationLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 태그 검증
	 */
	protected boolean isValidatePostTag(String tagName) {

		// A duplicate shows an alert and rejects the tag. The count limit is decided by
		// PostTagHelper from the number of tag views and the series flag.
		boolean resultPostTag = PostTagHelper.containPostTag(postTagList, tagName);
		if (resultPostTag) {
			showAlertDialog(getString(R.string.post_editor_meta_info_tag_duplication));
			return false;
		}

		return !PostTagHelper.isLimitPostTag(layoutPostTagList.getChildCount(), this.isSeriesEditMode);
	}

	public void onFinish(View view)
	{
		finish();
	}

	public void onComplete(View view) {

		// Smart editor takes precedence over series mode when choosing the click-event code.
		if (isFromSmartEditor) {
			NClicksHelper.requestNClicks(getNclickData(NClicksData.SE3CR_TOK, NClicksData.SE3PS_TAGOK));
		}
		else if (isSeriesEditMode) {
			NClicksHelper.requestNClicks(NClicksData.SED_TAGADDOK);
		}
		else {
			NClicksHelper.requestNClicks(NClicksData.PIS_TAGOK);
		}

		Intent intent = new Intent();
		// Uses the same extra keys initDatas reads, so the caller can pass the result straight
		// back in on the next launch.
		intent.putParcelableArrayListExtra("com.nhn.android.post.write.meta.info.postTag", postTagList);
		intent.putStringArrayListExtra("com.nhn.android.post.write.meta.info.postExceptTag", exceptPostTagList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		// postTagEditor is null if finish runs before initViews has assigned it.
		if(postTagEditor != null) {
			ActivityUtils.hideKeyPad(getApplicationContext(), postTagEditor);
		}
		super.finish();
	}

	public void onClickClearKeyword(View view) {
		postTagEditor.setText("");
	}

	/**
	 * Tag edittext 입력 후 키다운 이벤트
	 */
	public void checkKeyDown(int keyCode, KeyEvent event) {

		// 키 누름 이벤트만 처리
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_COMMA:
			case KeyEvent.KEYCODE_ENTER:
				addPostTag(postTagEditor.getText().toString());
				break;
		}
	}

	private void setAutoTagList() {
		setAutoTagList(null);
	}

	private void setAutoTagList(List<PostTagVO> autoTagList) {

		// A null or empty list hides the suggestions and underline and resets the line color.
		if (autoTagList == null || autoTagList.isEmpty()) {
			autoTagAdapter.clearList();
			postTagLine.setBackgroundColor( getResources().getColor(R.color.post_editor_tag_line_normal) );
			autoTagListViewUnderline.setVisibility(View.GONE);
			autoTagListView.setVisibility(View.GONE);
			return ;
		}

		autoTagListView.setVisibility(View.VISIBLE);
		postTagLine.setBackgroundColor( getResources().getColor(R.color.post_editor_tag_line_selected) );

		autoTagAdapter.setAutoTagList(autoTagList);
		autoTagAdapter.notifyDataSetChanged();

		// Scrolls back to the top so that new results are seen from their first entry.
		autoTagListView.setSelection(0);
	}

	private void setPostEditorEvent() {

		postTagEditor.setInputType(InputType.TYPE_CLASS_TEXT);
		postTagEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the text just inserted is checked. When it is exactly a comma, the text
				// with that comma removed is added as a tag: typing "," after "abc" at start 3
				// submits "abc".
				String seperater = StringUtils.substring(s.toString(), start, start + count);
				if ( ",".equals(seperater) ) {
					addPostTag(StringUtils.substring(s.toString(), 0, start) + StringUtils.substring(s.toString(), start + count));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Emptying the editor cancels any pending request and clears the suggestions
				// immediately, without waiting for the delay.
				if (s.length() < 1) {
					postTagHandler.removeCallbacks(postTagRunnable);
					setAutoTagList();
					btnClearEditText.setVisibility(View.GONE);
					autoTagListViewUnderline.setVisibility(View.GONE);
				} else {
					btnClearEditText.setVisibility(View.VISIBLE);
					searchKeyword = s.toString();
					// The old callback is removed before posting again, so only the last change
					// within 500 ms triggers a request.
					postTagHandler.removeCallbacks(postTagRunnable);
					postTagHandler.postDelayed(postTagRunnable, DELAY_API_CALL_TIME);
				}
			}
		});

		postTagEditor.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				checkKeyDown(keyCode, event);

				// Enter is consumed so the editor does no further handling of it; other keys,
				// including the comma, pass through.
				if (keyCode == KeyEvent.KEYCODE_ENTER) { 
					return true;
				}

				return false;
			}
		});

		postTagEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// The hint is restored whenever the editor is empty, and it is cleared on focus
				// when text is present.
				if (StringUtils.isEmpty(postTagEditor.getText())) {
					initTagHint();
				}
				
				if (hasFocus) {
					if (StringUtils.isNotEmpty(postTagEditor.getText())) {
						postTagEditor.setHint("");
					}
				} else {
					ActivityUtils.hideKeyPad(getApplicationContext(), postTagEditor);
				}
			}
		});

		// The editor keeps at most 20 characters; going over shows a toast built from the limit.
		InputFilter lengthLimitFilter = new PostLengthFilter(20, false, new PostLengthFilter.LengthFilterListener() {
			@Override
			public void excessLimit(int limitCount) {
				Toast.makeText(PostTagActivity.this, String.format(getString(R.string.post_editor_meta_info_limit_char_count), limitCount), Toast.LENGTH_SHORT).show();
			}
		});
		InputFilter[] filterArray = new InputFilter[] { lengthLimitFilter };
		postTagEditor.setFilters(filterArray);
	}

	private class PostTagRunnable implements Runnable {

		@Override
		public void run() {

			// Offline, nothing is requested and the current suggestions stay as they are.
			if (NetworkUtil.isOnline() == false) {
				return ;
			}

			if (postTagDAO == null) {
				postTagDAO = new PostTagDAO();
			}

			Response.Listener<PostTagResult> responseListener = new Response.Listener<PostTagResult>() {
				@Override
				public void onResponse(PostTagResult result) {

					// Any missing level of the response, or an empty first group, clears the
					// suggestion list.
					if (result == null || result.getItems() == null || result.getItems().length == 0 || result.getItems()[0].length == 0) {
						setAutoTagList(); // List 비우기
						return ;
					}

					List<PostTagVO> autoTagList = new ArrayList<PostTagVO>();
					// Each entry is a String[][]: [0][0] holds the tag text and [3][0] holds a
					// count, which falls back to 0 when it is not numeric.
					for (String[][] items : result.getItems()[0]) {
						if (StringUtils.isNotBlank(items[0][0])) {
							String tag = StringUtils.trim(items[0][0]);
							int thisMonthTagCount = StringUtils.isNumeric(items[3][0]) ? Integer.parseInt(items[3][0]) : 0; // 태그 서버 응답의 인덱스는 3
							PostTagVO vo = new PostTagVO(tag, thisMonthTagCount);

							// 중복값 제거
							boolean contains = true;
							// Suggestions equal to an already chosen tag are left out.
							for (PostTagVO postTag : postTagList) {
								if (postTag.getTag().equals(vo.getTag())) {
									contains = false;
								}
							}

							if (contains) {
								autoTagList.add(vo);
							}
						}
					}

					autoTagListViewUnderline.setVisibility(View.VISIBLE);
					setAutoTagList(autoTagList);
				}
			};

			// Errors are ignored, so a failed request leaves the previous suggestions showing.
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			};

			postTagDAO.getCloudTagAutoComplete(searchKeyword, responseListener, errorListener);
			// The adapter receives the keyword that was sent, while the response is still pending.
			autoTagAdapter.setQuery(searchKeyword);
		}
	}

	public boolean isCardType() {
		return smartEditorMode == SEEditorMode.Mode.card;
	}

	/**
	 * Returns the card variant when the card editor flag was set, otherwise the normal one.
	 */
	public NClicksData getNclickData(NClicksData cardData, NClicksData normalData) {
		return isCardType() == true ? cardData : normalData;
	}

	private int getPostTagMax() {
		return isSeriesEditMode ? 5 : 10;
	}
}
