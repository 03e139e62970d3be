/*
 * Turns a post-editor deep link into an editor launch. The constructor copies the link's query
 * parameters into a start type, a PostEditorWriteData prefill (title, contents, series, tags, og
 * tag, attachments), a member number and a version, with defaults for missing or malformed values.
 * For the smart-editor start types, dispatchActivity first looks for an auto-saved draft and, if
 * one exists, lets the user choose in a dialog between resuming it and starting fresh. Otherwise
 * it routes to the smart editor, the home screen or the classic editor, and the scheme object
 * itself travels to the launched screen as an intent extra.
 */
package com.nhn.android.post.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.tempSave.SEAutoSavedInfo;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;
import com.nhn.android.post.write.dialog.PostSmartAutoSaveExistConfirmDialog;

public class GoPostEditorScheme implements PostScheme {
	private static final long serialVersionUID = -5198470361806979355L;

	private PostEditorStartType postEditorStartType;
	/**
	 * Stays -1 when the link has no usable memberNo.
	 */
	private long memberNo = -1;
	/**
	 * Created once, so the setters below fill a single instance that is later handed to the smart
	 * editor and exposed by getPostEditorWriteData.
	 */
	private final PostEditorWriteData postEditorWriteData = new PostEditorWriteData();
	private int version;

	public GoPostEditorScheme(Uri fullUri) {
		// With no URI every field keeps its default and postEditorStartType stays null.
		if (fullUri == null) {
			return;
		}

		setType(fullUri);
		setTitle(fullUri);
		setContents(fullUri);
		setSeriesNo(fullUri);
		setTagListString(fullUri);
		setMemberNo(fullUri);
		setVersion(fullUri);
		setOgTag(fullUri);
		setAttachFiles(fullUri);
	}

	private void setType(Uri fullUri) {
		final String type = fullUri.getQueryParameter("type");
		// The raw type string, possibly null, is mapped by PostEditorStartType.find; the mapped
		// value decides every branch in dispatchActivity.
		postEditorStartType = PostEditorStartType.find(type);
	}

	private void setAttachFiles(Uri fullUri) {
		String attachFiles = fullUri.getQueryParameter("attachFiles");
		// A missing parameter becomes an empty string so the write data never holds null; a
		// present but empty value is kept as is. Title, contents and og tag follow the same rule.
		if (attachFiles == null) {
			attachFiles = "";
		}

		postEditorWriteData.setAttatchFiles(attachFiles);
	}

	private void setOgTag(Uri fullUri) {
		String ogTag = fullUri.getQueryParameter("ogTag");
		if (ogTag == null) {
			ogTag = "";
		}

		postEditorWriteData.setOgTag(ogTag);
	}

	@Override
	public boolean dispatchActivity(BaseActivity activity, Intent serviceIntent) {

		// [ 최신 1개 글에 대한 자동 저장 정책 - BEGIN ]
		// - 에디터 3.0 자동 저장 데이타 기준
		if(isSmartEditorType()){ // smart editor
			// Reads the editor mode of any stored auto-saved draft, null meaning no draft. Only
			// normal and card drafts trigger the dialog, and false is returned because nothing has
			// been launched yet; the dialog's buttons launch later.
			SEEditorMode.Mode se3EditorMode = getSe3EditorMode(activity);
			if(se3EditorMode != null && isSupportedSmartEditorMode(se3EditorMode)) {
				showSe3AutoSavedAlertDialog(activity, se3EditorMode, serviceIntent);
				return false;
			}
		}
		// [ 최신 1개 글에 대한 자동 저장 정책 - END ]

		if (isSmartEditorType()) {
			// Card editing is refused on devices the editor library reports as unsupported; true
			// is still returned because the request was handled by showing the notice.
			if (postEditorStartType.isUgcCard() && !SEPublishStorage.isCardTypeSupportedDevice(activity)) {
				activity.showValidDialog(DialogIds.POST_SE3_CARD_EDITOR_NOT_SUPPORT);
				return true;
			}

			addSmartEditor3InfoToIntent(activity, serviceIntent);
		} else if (postEditorStartType.isTypeEmpty()) {
			// An empty type sends the user to HomeActivity instead of an editor, clearing
			// activities above an existing home instance and reusing it, with the scheme marked as
			// not done in the extras.
			serviceIntent.setClassName(activity, HomeActivity.class.getName());
			serviceIntent.putExtra("com.nhn.android.post.postSchemeDone", false);
			serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			// Any other start type opens the classic editor.
			serviceIntent.setClassName(activity, PostEditorActivity.class.getName());
		}

		// Every path that shows no dialog ends here, including the home redirect, so HomeActivity
		// is also started with the POST_EDITOR request code.
		startActivity(activity, serviceIntent);
		return true;
	}

	private void startActivity(BaseActivity activity, Intent serviceIntent) {
		serviceIntent.putExtra("com.nhn.android.post.write.post.editor.startType", postEditorStartType.getType());
		// Passes this whole scheme, Serializable through PostScheme, so the target screen can read
		// the parsed write data, member number and version.
		serviceIntent.putExtra("com.nhn.android.post.postScheme", this);
		activity.startActivityForResult(serviceIntent, MugRequestCode.POST_EDITOR);

	}

	private void addSmartEditor3InfoToIntent(final BaseActivity activity, final Intent serviceIntent) {
		serviceIntent.setClassName(activity, SmartEditorActivity.class.getName());
		// The last argument is false for the simple type and true for the card type; callers reach
		// this only for these two types, so one branch always runs.
		if (postEditorStartType.isUgcSimple()) {
			SmartEditorActivity.addOpenParams(serviceIntent, null, postEditorWriteData, false);
		} else if (postEditorStartType.isUgcCard()) {
			SmartEditorActivity.addOpenParams(serviceIntent, null, postEditorWriteData, true);
		}
	}

	private void showSe3AutoSavedAlertDialog(final BaseActivity activity, final SEEditorMode.Mode autoSavedMode, final Intent serviceIntent) {
		// The first listener starts a fresh post, the second resumes the draft; either way a
		// splash activity that hosted the flow is closed afterwards.
		new PostSmartAutoSaveExistConfirmDialog(activity,new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onClickMakeNew(activity, serviceIntent);
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openAutoSavedPost(autoSavedMode, activity);
				finishSplashActivity(activity);
			}
		}).show();
	}

	private void onClickMakeNew(final BaseActivity activity, final Intent serviceIntent) {
		// Repeats the card-support check because this path bypasses the one in dispatchActivity.
		if (postEditorStartType.isUgcCard() && !SEPublishStorage.isCardTypeSupportedDevice(activity)) {
			activity.showValidDialog(DialogIds.POST_SE3_CARD_EDITOR_NOT_SUPPORT);
			return;
		}
		// Tells the smart editor not to load the auto-saved draft the user just declined.
		serviceIntent.putExtra("com.navercorp.android.smarteditor.ignore_autosaved", true);
		addSmartEditor3InfoToIntent(activity, serviceIntent);
		startActivity(activity, serviceIntent);
		finishSplashActivity(activity);
	}

	private void finishSplashActivity(BaseActivity activity) {
		// Only a SplashActivity is closed, and only if not already finishing, so other host
		// activities stay on the back stack.
		if (activity instanceof SplashActivity && !activity.isFinishing()) {
			activity.finish();
		}
	}

	private void openAutoSavedPost(SEEditorMode.Mode mode, BaseActivity activity) {
		// Opens the editor matching the draft's mode; other modes never get here because the
		// dialog is only shown for normal and card.
		if (mode == SEEditorMode.Mode.card) {
			SmartEditorActivity.openCard(activity);
		}
		else if (mode == SEEditorMode.Mode.normal) {
			SmartEditorActivity.open(activity);
		}
	}

	private void setMemberNo(Uri fullUri) {
		String postMemberNoString = fullUri.getQueryParameter("memberNo");

		// Example: memberNo=123 gives 123; memberNo=abc fails to parse and gives -1, as does a
		// missing or blank value.
		if (StringUtils.isNotBlank(postMemberNoString)) {
			try {
				memberNo = Long.parseLong(postMemberNoString);
			} catch (Exception e) {
				memberNo = -1L;
			}
		} else {
			memberNo = -1L;
		}
	}

	private void setVersion(final Uri uri) {
		String versionString = uri.getQueryParameter("version");
		if(StringUtils.isNotBlank(versionString)) {
			try{
				// A missing, blank or non-numeric version falls back to 2, unlike the routing
				// check in PostSchemeFactory, where a missing version counts as 1.
				version = Integer.parseInt(versionString);
			} catch (Exception e) {
				version = 2;
			}
		} else {
			version = 2;
		}
	}

	public String getTitle() {
		return StringUtils.getStringIfEmptyReturnEmpty(postEditorWriteData.getTitle());
	}

	private void setTitle(Uri fullUri) {
		String title = fullUri.getQueryParameter("title");
		if (title == null) {
			title = "";
		}

		postEditorWriteData.setTitle(title);
	}

	public Integer getSeriesNo() {
		return postEditorWriteData.getSeriesNo();
	}

	private void setSeriesNo(Uri fullUri) {
		final String seriesNoString = fullUri.getQueryParameter("seriesNo");
		// Parse failures are swallowed, so an invalid seriesNo such as "x" leaves 0, the same as
		// having no series parameter.
		int foundSeriesNo = 0;
		if (StringUtils.isNotBlank(seriesNoString)) {
			try {
				foundSeriesNo = Integer.parseInt(seriesNoString);
			} catch (Exception e) {
			}
		}

		postEditorWriteData.setSeriesNo(foundSeriesNo);
	}

	public String getTagListString() {
		return StringUtils.getStringIfEmptyReturnEmpty(postEditorWriteData.getTagListString());
	}

	private void setTagListString(Uri fullUri) {
		final String tag = fullUri.getQueryParameter("tags");

		String tagListString;
		// Unlike title and contents, a value that StringUtils.isBlank judges blank is also reduced
		// to an empty string.
		if (StringUtils.isBlank(tag)) {
			tagListString = "";
		} else {
			tagListString = tag;
		}

		postEditorWriteData.setTagListString(tagListString);
	}

	public String getContents() {
		return StringUtils.getStringIfEmptyReturnEmpty(postEditorWriteData.getContents());
	}

	private void setContents(Uri fullUri) {
		String contents = fullUri.getQueryParameter("contents");
		if (contents == null) {
			contents = "";
		}

		postEditorWriteData.setContents(contents);
	}

	/**
	 * True only for the two smart-editor start types, which are the ones that take part in the
	 * auto-save check.
	 */
	public boolean isSmartEditorType(){
		return postEditorStartType.isUgcCard() || postEditorStartType.isUgcSimple();
	}

	private SEEditorMode.Mode getSe3EditorMode(Activity activity) {
		final SEAutoSavedInfo autoSavedInfo = SmartEditorActivity.getAutoSavedInfo(activity);
		if(autoSavedInfo!=null){
			return autoSavedInfo.editorType();
		}else{
			return null;
		}
	}

	/**
	 * Limits the resume dialog to the two draft modes that openAutoSavedPost can open.
	 */
	public boolean isSupportedSmartEditorMode(SEEditorMode.Mode mode) {
		return mode == SEEditorMode.Mode.normal || mode == SEEditorMode.Mode.card;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public PostEditorStartType getPostEditorStartType() {
		return postEditorStartType;
	}

	public PostEditorWriteData getPostEditorWriteData() {
		return postEditorWriteData;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Lets callers replace the parsed version; the private overload taking a Uri is the
	 * constructor's parser.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
}
