/*
 * Shows an archive of notices as a list of rows that expand and collapse. onCreate sets up the
 * views and asks NaverNoticeArchiveManager for notices behind a cancellable progress dialog. The
 * manager replies through onCompletedNaverNotice, which either builds the list or shows an error
 * alert whose button finishes the activity. On success the current time is stored as the last-seen
 * time, and NaverNoticeManager is told its new-notice count check has finished. The inner adapter
 * fills each row with a type label, a title with an optional NEW icon, a date, a body and an
 * action button, and mOpenedNoticeList records which rows are expanded so recycled views get their
 * state back.
 */
package com.nhn.android.navernotice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.minibrowser.AppBaseActivity;
import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NaverNoticeArchiveActivity extends AppBaseActivity implements NaverNoticeArchiveManager.CompletedNaverNoticeArchive, 
																               DialogInterface.OnClickListener,
																			   DialogInterface.OnCancelListener {
	
	private ProgressDialog mProgressDialog;
	private List<NaverNoticeData> mNoticeList;
	/**
	 * Expanded notices, matched with contains and remove, so NaverNoticeData equality decides
	 * which row is open; this state is not written in onSaveInstanceState.
	 */
	private List<NaverNoticeData> mOpenedNoticeList;
	
	private static final float LIST_HEADER_HEIGHT_IN_DP = 7f;
	private static final float LIST_FOOTER_HEIGHT_IN_DP = 4f;

	/**
	 * Caps how many server items are looked at before invalid ones are filtered out: with 40 items
	 * and 5 invalid among the first 30, the list shows 25 rows.
	 */
	private static final int NOTICE_MAX_SIZE = 30;
	
	private static final int COLOR_BACKGROUND = Color.rgb(220, 220, 221);
	private static final int COLOR_BUTTON_TEXT_ENABLED = Color.rgb(46, 46, 46);
	private static final int COLOR_BUTTON_TEXT_DISABLED = Color.rgb(171, 171, 171);
	
	private View.OnClickListener mFinishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isFinishing())
				finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.naver_notice_archive_activity);
		// Created before init so that bindView can read it as soon as the adapter is set.
		mOpenedNoticeList = new ArrayList<NaverNoticeData>();
		
		initTitleArea();
		
		init();
	}
	
	private void initTitleArea() {
		Button buttonBack = (Button) findViewById(R.id.naver_notice_title_back_button);
		buttonBack.setOnClickListener(mFinishListener);
	}

	/**
	 * The handler is registered before the request, so the result has a receiver even if it
	 * arrives at once; if anything throws, the exception is printed and no loading dialog is
	 * shown.
	 */
	private void init() {
		try {
			NaverNoticeArchiveManager noticeManager = NaverNoticeArchiveManager.getInstance();
			noticeManager.setCompletedNaverNoticeHandler(this);
			noticeManager.requestNaverNotice(this);
			showLoadingDialog();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showLoadingDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.notice_msg_please_wait));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setOnCancelListener(this);
		mProgressDialog.show();
	}
	
	/**
	 * dismiss can throw once the window is gone; the field is cleared either way, so a second
	 * call, such as the one in onDestroy, does nothing.
	 */
	private void hideLoadingDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			mProgressDialog = null;
		}
	}

    @Override
    public void onCancel(DialogInterface dialog) {
    	// Cancelling the loading dialog closes the screen; a result that arrives later stops at
    	// the isFinishing check.
    	finish();
	}
    
	@Override
	public void onCompletedNaverNotice(Long errorType, List<NaverNoticeData> list) {
		// The dialog is dismissed before the isFinishing check, so it is closed even when the
		// activity is going away.
		hideLoadingDialog();
		
		if (isFinishing())
			return;
		
		// A null list means failure; an errorType other than 1 or 2 leaves the screen with neither
		// a list nor an alert.
		if (list != null) {
			processLayout(list);
			
			// Runs after processLayout, so the NEW marks are worked out against the time of the
			// previous visit before it is overwritten.
			setNewNoticeCountUpdateTime();
			
		} else {
			// 1: network error, 2: error response from the server
			if (errorType.longValue() == 1L) {
				String title = getResources().getString(R.string.notice_popup_error_network);
				NaverNoticeUtil.showAlertDialog(title, this, this);
			} else if (errorType.longValue() == 2L) {
				String title = getResources().getString(R.string.notice_popup_error_server_api);
				NaverNoticeUtil.showAlertDialog(title, this, this);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The alert's buttons come here because this activity is passed as their click listener.
		finish();
	}
	
	private void processLayout(List<NaverNoticeData> noticeDataList) {
		
		mNoticeList = new ArrayList<NaverNoticeData>();
		TextView emptyMsgView = (TextView) findViewById(R.id.naver_notice_empty_msg);
		ListView noticeListView = (ListView) findViewById(R.id.naver_notice_listview);
		
		if (noticeDataList != null && noticeDataList.size() > 0) {
			emptyMsgView.setVisibility(View.GONE);
			
			// Read here, before setNewNoticeCountUpdateTime replaces it, so the adapter marks
			// items that are newer than the last visit.
			long lastNoticeUpdateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(this);
			
			int noticeListSize = Math.min(noticeDataList.size(), NOTICE_MAX_SIZE);
			NaverNoticeData noticeData;
			for (int i = 0; i < noticeListSize; i++) {
				noticeData = noticeDataList.get(i);
				if (noticeData.getValidNotice()) {
					mNoticeList.add(noticeData);
				}
			}
			
			// for listview header
			{
				View noticeHeader = new View(this);
				int height = NaverNoticeUtil.dp2px(this, LIST_HEADER_HEIGHT_IN_DP);
				noticeHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				noticeHeader.setBackgroundColor(COLOR_BACKGROUND);
				// The header and footer are plain dp-sized spacers passed with isSelectable false,
				// so they cannot be clicked or selected.
				noticeListView.addHeaderView(noticeHeader, null, false);
			}
	
			// for listview footer
			{
				View noticeFoorter = new View(this);
				int height = NaverNoticeUtil.dp2px(this, LIST_FOOTER_HEIGHT_IN_DP);
				noticeFoorter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				noticeFoorter.setBackgroundColor(COLOR_BACKGROUND);
				noticeListView.addFooterView(noticeFoorter, null, false);
			}
			
			// The adapter holds mNoticeList itself, so the rows come from the filtered list and
			// not from noticeDataList.
			BaseAdapter adapter = new NoticeListAdapter(this,  
				R.layout.naver_notice_archive_list_item, 
				mNoticeList,
				lastNoticeUpdateTime);
			noticeListView.setAdapter(adapter);
			
		} else {
			// An empty or null list hides the ListView and shows the "no items" message instead.
			noticeListView.setVisibility(View.GONE);
			emptyMsgView.setText(getResources().getString(R.string.notice_msg_no_items));
			emptyMsgView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setNewNoticeCountUpdateTime() {
		// Stores the current time in epoch milliseconds as the new last-seen time.
		NaverNoticeUtil.setNewNoticeCountUpdateTime(NaverNoticeArchiveActivity.this, 
			Calendar.getInstance().getTime().getTime());
		
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			public void run() {
				NaverNoticeManager.getInstance().checkNewNoticeCountFinished();
			}
		});
	}
	
	private class NoticeListAdapter extends BaseAdapter {
		private int mLayout;
		private List<NaverNoticeData> mNoticeItems;
		private LayoutInflater mInflater;
		private long lastNoticeCountUpdateTime;
		private Context mContext;
		
		private NoticeListAdapter(Context context, int layout, 
			List<NaverNoticeData> noticeList, 
			long lastNoticeUpdateTime) {
			this.mContext = context;
			this.mLayout = layout;
			this.mNoticeItems = noticeList;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lastNoticeCountUpdateTime = lastNoticeUpdateTime;
		}
		
		@Override
		public int getCount() {
			return mNoticeItems != null ? mNoticeItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the title string, not the NaverNoticeData object.
			return mNoticeItems.get(position).getTitle();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, so bindView must reset every field it sets, including
			// clearing texts and hiding buttons.
			if (convertView == null) {
				convertView = mInflater.inflate(mLayout, parent, false);
			}
			
			bindView(convertView, position);
			
			return convertView;
		}
		
		public void bindView(View view, int position) {
			// A position outside the list, or a null entry, leaves the row as it was.
			if (mNoticeItems == null || position >= mNoticeItems.size()) {
				return;
			}
			
			NaverNoticeData data = mNoticeItems.get(position);
			
			if (data == null) {
				return;
			}
			
			// NoticeType
			TextView noticeTypeText = (TextView) view.findViewById(R.id.naver_notice_type);

			String noticeTypeStr = getNoticeTypeString(data.getType());
			// An unknown type gives null, so the label is cleared rather than keeping a recycled
			// row's text.
			if (noticeTypeStr != null) {
				noticeTypeText.setText(noticeTypeStr);
			} else {
				noticeTypeText.setText("");
			}
			
			// NoticeTitle
			TextView noticeTitleText = (TextView) view.findViewById(R.id.naver_notice_title);
			
			// Whether a notice is new is decided by NaverNoticeUtil using the last-seen time read
			// before this visit was recorded.
			if (NaverNoticeUtil.isNewNotice(mContext, data, lastNoticeCountUpdateTime)) {
				noticeTitleText.setText(makeTitleTextWithNEW(data.getTitle()));
			} else {
				noticeTitleText.setText(data.getTitle());				
			}
			
			// NoticeDate
			TextView noticeDateText = (TextView) view.findViewById(R.id.naver_notice_date);
			String expsStartDate = data.getExpsStartDate(); 
			if (expsStartDate != null) {
				// Turns a dash-separated date such as yyyy-MM-dd into yyyy.MM.dd.
				noticeDateText.setText(expsStartDate.replace('-', '.'));
			} else {
				noticeDateText.setText("");
			}
			
			// NoticeBody
			setNoticeBody(view, data);
			
			// NoticeShowButton
			boolean opened = mOpenedNoticeList.contains(data);
			// The checkbox and body visibility are set from mOpenedNoticeList, so a recycled view
			// shows this notice's open state and not the previous row's.
			CheckBox showButton = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
			ViewGroup bodyArea = (ViewGroup) view.findViewById(R.id.naver_notice_body_area);
			showButton.setChecked(opened);
			setShowButton(opened, bodyArea, data);
			
			// Set click event for title
			ViewGroup titleCard = (ViewGroup) view.findViewById(R.id.naver_notice_title_card);
			// The tags let the one shared mItemClickListener find this row's body view and data;
			// setTag with a key needs a resource ID, which is why string IDs are used as keys.
			titleCard.setTag(R.string.key_body_view, view.findViewById(R.id.naver_notice_body_area));
			titleCard.setTag(R.string.key_notice_data, data);
			titleCard.setOnClickListener(mItemClickListener);
		}
		
		/**
		 * Keeps mOpenedNoticeList in step with what is shown: adding skips duplicates, and remove
		 * does nothing if the notice is absent.
		 */
		private void setShowButton(boolean opened, ViewGroup bodyArea, NaverNoticeData data) {
			if (bodyArea == null || data == null) {
				return;
			}
			
			if (opened) {
				if (!mOpenedNoticeList.contains(data)) {
					mOpenedNoticeList.add(data);
				}
				bodyArea.setVisibility(View.VISIBLE);
			} else {
				mOpenedNoticeList.remove(data);
				bodyArea.setVisibility(View.GONE);
			}
		}
		
		private void setNoticeBody(View view, NaverNoticeData data) {
			if (view == null || data == null) {
				return;
			}
			
			int type = data.getType();
			TextView noticeBodyText = (TextView) view.findViewById(R.id.naver_notice_body_text);
			
			// Type 4 shows a fixed message telling the user to use the button, instead of the
			// notice body.
			if (type == 4) {
				noticeBodyText.setText(mContext.getResources().getString(R.string.notice_list_check_details_by_button));
			} else {
				String body = data.getBody();
				String content = data.getContent();
				
				// The body is preferred, and content is used only when the body is null or empty.
				if (!TextUtils.isEmpty(body)) {
					noticeBodyText.setText(body);
				} else {
					noticeBodyText.setText(content);
				}
			}
			
			Button bodyButton = (Button) view.findViewById(R.id.naver_notice_body_button);
			
			String linkURL = data.getLinkURL();
			// An empty link, or the literal text "null" in any case, hides the button for every
			// type, update notices included.
			if (!TextUtils.isEmpty(linkURL) && !"null".equalsIgnoreCase(linkURL)) {		
				switch (type) {
				case 1 :
					// The outer check already makes linkURL non-empty, so the button is hidden
					// only when provide is "Y" in any case and isValidNotice returns false.
					if ((!TextUtils.isEmpty(linkURL) && "Y".equalsIgnoreCase(data.getProvide()) && !NaverNoticeUtil.isValidNotice(data)) || 
						(TextUtils.isEmpty(linkURL)) ) {
						bodyButton.setTag(null);
						bodyButton.setVisibility(View.GONE);
					} else {
						setShowMoreButton(bodyButton, linkURL);
					}
					break;
				case 2 :
					// The update button is enabled only when the installed app is not the latest
					// version.
					boolean isEnableButton = NaverNoticeUtil.isLatestVersion(mContext, data) ? false : true;
					bodyButton.setEnabled(isEnableButton);
					
					if (isEnableButton) {
						bodyButton.setText(mContext.getResources().getString(R.string.notice_list_upadte_latest_version));
						bodyButton.setEnabled(true);
						bodyButton.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
						View.OnClickListener listener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The data is read from the view's tag, so a recycled button acts
								// on the notice it is bound to now.
								NaverNoticeData data = (NaverNoticeData)v.getTag();
								NaverNoticeUtil.updateApp(NaverNoticeArchiveActivity.this, data);
							}
						};
						bodyButton.setTag(data);
						bodyButton.setOnClickListener(listener);
					} else {
						bodyButton.setText(mContext.getResources().getString(R.string.notice_list_using_latest_version));
						bodyButton.setEnabled(false);
						bodyButton.setTextColor(COLOR_BUTTON_TEXT_DISABLED);
						bodyButton.setTag(null);
					}
					
					bodyButton.setVisibility(View.VISIBLE);
					break;
				default : 
					// event notices and any other type
					if (!TextUtils.isEmpty(linkURL)) {
						setShowMoreButton(bodyButton, linkURL);
					} else {
						bodyButton.setTag(null);
						bodyButton.setVisibility(View.GONE);
					}
					break;
				}
			} else {
				bodyButton.setVisibility(View.GONE);
			}
		}
		
		public String getNoticeTypeString(int type) {
			if (mContext == null) {
				return null;
			}
			
			Resources resource = mContext.getResources();
			// Types 3 and 4 share the event label, and any other type returns null.
			switch (type) {
			case 1 :
				return resource.getString(R.string.notice_type_normal);
			case 2 :
				return resource.getString(R.string.notice_type_update);
			case 3 :
			case 4 :
				return resource.getString(R.string.notice_type_event);
			default :
				return null;
			}
		}
		
		/**
		 * Returns null for an empty title, which setText shows as empty text.
		 */
		public SpannableStringBuilder makeTitleTextWithNEW(String title) {
			if (TextUtils.isEmpty(title)) {
				return null;
			}
			
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(title);
			SpannableString spacer = new SpannableString("   ");
			// Only the last of the three spaces becomes the NEW icon, so two spaces remain as a
			// gap: "Title" becomes 8 characters with the icon at index 7.
			spacer.setSpan(new ImageSpan(mContext, R.drawable.ic_new4), spacer.length() - 1, spacer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(spacer);
			
			return spannable;
		}
		
		public void setShowMoreButton(Button button, String linkURL) {
			if (button == null || TextUtils.isEmpty(linkURL)) {
				return;
			}
			
			button.setText(mContext.getResources().getString(R.string.notice_list_show_details));
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					// The link is read from the clicked button's tag, which is reset on each bind.
					String linkURL = (String)button.getTag();
					NaverNoticeUtil.showLink(NaverNoticeArchiveActivity.this, linkURL);
				}
			};
			button.setTag(linkURL);
			button.setOnClickListener(listener);
			// Enabled state, colour and visibility are reset because a recycled button may have
			// been a disabled update button or hidden.
			button.setEnabled(true);
			button.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
			button.setVisibility(View.VISIBLE);
		}

		/**
		 * Flips the checkbox inside the clicked title card, then shows or hides the tagged body
		 * view and updates mOpenedNoticeList to match.
		 */
		View.OnClickListener mItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) return;
				
				NaverNoticeData data = (NaverNoticeData)v.getTag(R.string.key_notice_data);
				ViewGroup bodyView = (ViewGroup)v.getTag(R.string.key_body_view);
				
				if (data != null && bodyView != null) {
					CheckBox showButton = (CheckBox) v.findViewById(R.id.naver_notice_show_button);
					boolean checked = !showButton.isChecked();
					showButton.setChecked(checked);
					setShowButton(showButton.isChecked(), bodyView, data);
				}
			}
        };
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	NaverNoticeUtil.saveImportantBundleState(outState);
    }
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		NaverNoticeUtil.restoreImportantBundleState(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// Expanded state lasts only as long as this activity instance.
		if (mOpenedNoticeList != null) {
			mOpenedNoticeList.clear();
		}
		
		// Dismisses a dialog that is still showing, since a dialog left open when the activity is
		// destroyed leaks its window.
		hideLoadingDialog();
		
		super.onDestroy();
	}
}
