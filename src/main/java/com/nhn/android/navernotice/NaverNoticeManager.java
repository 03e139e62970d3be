/*
 * A process-wide singleton that downloads the notice list for the configured app code, filters it,
 * and shows the surviving notices one at a time as dialogs or as a browser screen. init and the
 * setters fill static configuration that getNaverNoticeUrl reads, and requestNaverNotice passes
 * that URL to NaverNoticeRequestHandler. noticeAction stores and filters a list, and
 * onPostExecute, posted after the response, either starts showing notices or only reports
 * completion. showNotices tries types 2, 1, 3 and 4 in that order and stops at the first notice it
 * shows; each dialog button marks its notice confirmed and calls showNotices again, so the notices
 * chain. didExecuted blocks a new request until the chain runs out or finish is called.
 */
package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class NaverNoticeManager {
	private static NaverNoticeManager instance = null;
	static String sAppCode = null;
	static String sNClicksUserAgent = null;
	static String sNClicksReferer = null;
	static String sLanguage = null;
	static int sServerType = NaverNoticeManager.SERVER_TYPE_REAL;
	/**
	 * When non-null, getNaverNoticeUrl builds the URL from this domain and ignores sServerType.
	 */
	static String sServerDomain = null;
	static boolean sIsTest = false;
	static String sWebViewUserAgent = null;

	public static final int SERVER_TYPE_REAL = 0;
	public static final int SERVER_TYPE_REAL_TEST = 1;
	public static final int SERVER_TYPE_ALPHA = 2;

	/**
	 * Set by the update button when the notice's required flag is "Y"; showUpdateNoticePopup only
	 * acts while it is true and clears it before showing.
	 */
	private static boolean isUpdateRequired = false;

	/**
	 * Time in milliseconds of the last new-count check that was actually started; zero disables
	 * the one-hour throttle, which is why init and setLanguage reset it.
	 */
	private static long refreshTime = 0;

	public LoginRequestHandler mLoginRequestHandler = null;
	public OnShowNoticeListener mOnShowNoticeListener = null;
	public OnUriLinkListener mOnCustomSchemeListener = null;

	protected Context context = null;
	protected List<NaverNoticeData> noticeLists = null;
	private CompletedNaverNotice completedNaverNoticeHandler = null;

	/**
	 * When true, onPostExecute skips the dialogs and only fires the completion callback and resets
	 * state.
	 */
	protected boolean justCheckBrandNewNotices = false;
	private NewNoticeCountRequestHandler newNoticeCountRequestHandler = null;

	private boolean forceShowNotices = false;
	/**
	 * Guards against overlapping requests; it is cleared by onPostExecute in check-only mode, by
	 * showNotices when nothing is left to show, and by finish.
	 */
	private boolean didExecuted = false;

	public interface LoginRequestHandler {
		void onRequestLogin();

		void onRequestLogout();
	}

	public interface OnShowNoticeListener {
		boolean check(int type);

		void onShowNotice(List<NaverNoticeData> noticeList);
	}

	public interface OnUriLinkListener {
		boolean onRequest(String uri, Activity activity);
	}

	public interface NewNoticeCountRequestHandler {
		void onNewNoticeCount(int count);
	}

	/**
	 * The system property makes XMLReaderFactory.createXMLReader, used when the response is
	 * parsed, load the XmlPull SAX2 driver.
	 */
	private static NaverNoticeManager getNewInstance() {
		instance = new NaverNoticeManager();
		instance.setJustCheckBrandNewNotice(false);

		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		return instance;
	}

	public static NaverNoticeManager getInstance() {
		if (instance == null) {
			return getNewInstance();
		}
		return instance;
	}

	/**
	 * Clearing sServerDomain makes the chosen server type take effect even after the domain
	 * overload was used.
	 */
	public void init(int serverType, String appCode, String nClicksUserAgent, String nClicksReferer) {
		sServerType = serverType;
		sServerDomain = null;
		sAppCode = appCode;
		sNClicksUserAgent = nClicksUserAgent;
		sNClicksReferer = nClicksReferer;
		refreshTime = 0;
	}

	/**
	 * sServerType is left as it was, and sIsTest only changes URLs built from this domain.
	 */
	public void init(final String naverNoticeUrlDomain, final String appCode, final String nClicksUserAgent, final String nClicksReferer, final boolean isTest) {
		sServerDomain = naverNoticeUrlDomain;
		sAppCode = appCode;
		sNClicksUserAgent = nClicksUserAgent;
		sNClicksReferer = nClicksReferer;
		sIsTest = isTest;
		refreshTime = 0;
	}
	
	public void setWebViewUserAgentTag(String tag) {
		sWebViewUserAgent = tag;
	}

	public void setJustCheckBrandNewNotice(boolean justCheckBrandNewNotices) {
		this.justCheckBrandNewNotices = justCheckBrandNewNotices;
	}

	public void setOnUriLinkListener(final OnUriLinkListener onCustomSchemeListener) {
		mOnCustomSchemeListener = onCustomSchemeListener;
	}
	public void setLanguage(final String language) {
		sLanguage = TextUtils.isEmpty(language) ? null : language;
		refreshTime = 0;
	}
	public String getLanguage() {
		return sLanguage;
	}

	/**
	 * Returns false for a null context, a missing app code or a request still in progress. The
	 * context is stored before the app code check, so later dialogs can use it even when no
	 * request is sent.
	 */
	public boolean requestNaverNotice(final Context context) {
		if (context == null)
			return false;

		this.context = context;

		if (sAppCode == null)
			return false;

		if (didExecuted) {
			return false;
		}
		didExecuted = true;


		final NaverNoticeRequestHandler handler = new NaverNoticeRequestHandler();
		handler.requestNaverNotice(getNaverNoticeUrl(), context, this);

		return true;
	}

	/**
	 * The handler is stored before the throttle check. For example, with refreshTime at 10:00 a
	 * call at 10:30 finds 30 minutes under the 60-minute limit and returns true without a new
	 * check.
	 */
	public boolean checkNewNoticeCount(final Context context, final NewNoticeCountRequestHandler handler) {
		if (sAppCode == null)
			return false;
		if (handler == null)
			return false;

		this.newNoticeCountRequestHandler = handler;

		final long refresh = Calendar.getInstance().getTimeInMillis();
		if ((refreshTime > 0) && (refresh - refreshTime < 1000 * 60 * 60)) {
			return true;
		}

		refreshTime = refresh;

		final NewNoticeCountHandler checkCount = new NewNoticeCountHandler();
		checkCount.checkNewNoticeCount(handler, context);

		return true;
	}

	/**
	 * Always reports a count of zero to the last stored handler.
	 */
	void checkNewNoticeCountFinished() {
		if (newNoticeCountRequestHandler != null) {
			newNoticeCountRequestHandler.onNewNoticeCount(0);
		}
	}

	/**
	 * Returns the saved update notice only while its update version is above the installed
	 * versionCode; null when there is no context.
	 */
	public NaverNoticeData getSavedUpdateInfo() {
		if (context != null) {
			NaverNoticeData updateInfo = NaverNoticeUtil.getSavedUpdateNoticeInfo(context);
			if ((updateInfo != null) && (isValidUpdateVersion(updateInfo))) {
				return updateInfo;
			}
		}

		return null;
	}

	public void showUpdateNoticePopup(final Context context) {
		if (context == null)
			return;

		if (!isUpdateRequired) {
			return;
		}

		this.context = context;

		final NaverNoticeData updateNotice = getSavedUpdateInfo();
		// A saved update whose required flag is not exactly "Y" (untrimmed here) cancels the popup
		// and drops the context.
		if ((updateNotice == null) || ("Y".equals(updateNotice.getRequired()) == false)) {
			this.context = null;
			return;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(updateNotice.getTitle());
		builder.setMessage(updateNotice.getContent());
		builder.setCancelable(false);

		isUpdateRequired = false;

		final Intent intent = new Intent(context, NaverNoticeBrowser.class);
		Uri uri;
		intent.putExtra("mode", 2);
		intent.putExtra("seq", updateNotice.getSeq());
		uri = Uri.parse(updateNotice.getLinkURL());
		intent.setData(uri);

		setUpdateButton(builder, updateNotice, context.getResources().getString(R.string.notice_popup_update_now));

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void noticeAction(List<NaverNoticeData> data) {
		this.noticeLists = data;

		filterNoticeList();
	}

	/**
	 * Every notice is first marked invalid and then revalidated. Already confirmed notices of
	 * types 1 and 3 stay hidden, and type 2 stays hidden too unless isValidSavedUpdate allows it
	 * again. Every notice must also pass the OS check, and type 2 must also pass the version
	 * check.
	 */
	private void filterNoticeList() {
		filterUpdateNotice();

		// filterUpdateNotice runs first, so at most one type-2 notice reaches this loop.
		if (this.noticeLists == null || this.noticeLists.size() <= 0) {
			return;
		}

		if (this.context == null) {
			return;
		}


		for (int i = 0; i < this.noticeLists.size(); i++) {
			NaverNoticeData notice = this.noticeLists.get(i);
			notice.setValidNotice(false);

			final int type = notice.getType();

			if (type != 4) {
				if (this.context == null)
					return;
				else if (NaverNoticeUtil.isConfirmedNotice(this.context, notice.getSeq()) && !(notice.getType() == 2 && isValidSavedUpdate()))
					continue;
			} else {
				if (notice.getType() == 4) {
					try {
						// A stored close option of type 4 that is later than now means the notice
						// was dismissed until that time. For example, a close time one hour ahead
						// makes now minus it negative, so the notice is skipped.
						NaverNoticeUtil.removeEventSaveData(this.context, notice.getSeq());
						long closeOptionData = NaverNoticeUtil.getSaveCloseOption(this.context, String.valueOf(notice.getSeq()));

						if (closeOptionData != -1) {
							if (closeOptionData > 0 && System.currentTimeMillis() - closeOptionData < 0) {
								continue;
							}
						}
					} catch (Exception e) {
						// If reading the close option throws, validity falls back to "not yet
						// confirmed", and the OS and version checks below may still override it.
						notice.setValidNotice(!NaverNoticeUtil.isConfirmedNotice(this.context, notice.getSeq()));
					}
				}
			}

			if (isValidOsVersion(notice) == false) {
				continue;
			}

			if ((type != 2) || isValidUpdateVersion(notice)) {
				if (notice.getType() == 4) {
					try {
						// A type-4 notice is shown only when a close option value is stored for
						// its seq (anything but -1).
						notice.setValidNotice(NaverNoticeUtil.getSaveCloseOption(this.context, String.valueOf(notice.getSeq())) != -1 ? true : false);
					} catch (Exception e) {
						notice.setValidNotice(!NaverNoticeUtil.isConfirmedNotice(this.context, notice.getSeq()));
					}
				} else {
					notice.setValidNotice(true);
				}
			}

		}
	}

	/**
	 * Runs on the main thread after the request ends, whether it succeeded or failed.
	 */
	void onPostExecute() {

		if (justCheckBrandNewNotices == false) {
			this.showNotices();
		} else {
			if (completedNaverNoticeHandler != null) {
				completedNaverNoticeHandler.onCompletedNaverNotice();
				completedNaverNoticeHandler = null;
			}

			this.noticeLists = null;

			didExecuted = false;
		}

		return;
	}

	/**
	 * Keeps only the highest-version type-2 notice. For versions 1.2, 1.5 and 1.3, the 1.2 notice
	 * is dropped when 1.5 is seen, then 1.3 is dropped for not being higher; with equal versions
	 * the later one is dropped. Removal happens after the scan, by seq, so list indexes do not
	 * shift mid-loop. A version that fails to parse aborts the method before anything is removed.
	 */
	private void filterUpdateNotice() {
		try {
			if (this.noticeLists == null || this.noticeLists.size() <= 0) {
				return;
			}

			List<Integer> removeIndex = new ArrayList<Integer>();
			NaverNoticeData lastUpdateInfo = null;
			for (int index = 0; index < this.noticeLists.size(); index++) {
				NaverNoticeData noticeInfo = this.noticeLists.get(index);
				if (noticeInfo.getType() == 2) {
					float updateVersion = Float.parseFloat(noticeInfo.getUpdateVersion());
					if (lastUpdateInfo != null) {
						if (Float.parseFloat(lastUpdateInfo.getUpdateVersion()) < updateVersion) {
							removeIndex.add(lastUpdateInfo.getSeq());
						} else {
							removeIndex.add(noticeInfo.getSeq());
							continue;
						}
					}

					lastUpdateInfo = noticeInfo;
				}
			}

			for (int index = 0; index < removeIndex.size(); index++) {
				removeNoticeBySeq(removeIndex.get(index));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes only the first notice with a matching seq.
	 */
	private void removeNoticeBySeq(int seq) {
		if (this.noticeLists == null || this.noticeLists.size() <= 0) {
			return;
		}

		for (int index = 0; index < this.noticeLists.size(); index++) {
			NaverNoticeData noticeInfo = this.noticeLists.get(index);
			if (noticeInfo.getSeq() == seq) {
				this.noticeLists.remove(noticeInfo);
				return;
			}
		}
	}

	/**
	 * Decides whether a deferred update may show again: a saved time of 0 (never deferred, or
	 * cleared by the update button) allows it; otherwise more than 86,400,000 ms, one day, must
	 * have passed, and a saved time in the future blocks it.
	 */
	private boolean isValidSavedUpdate() {
		final long savedTime = NaverNoticeUtil.getSavedUpdateTime(this.context);
		if (savedTime == 0) {
			return true;
		}

		final long currentTime = Calendar.getInstance().getTime().getTime();
		long diff = currentTime - savedTime;
		return (diff < 0 ? false : (diff > 86400 * 1000 ? true : false));
	}

	/**
	 * Cuts the release string to its major.minor part: "4.4.2" has '.' at index 3, so parsing
	 * fails and it becomes "4.4", while "4.10" keeps four characters. The notice's comma list
	 * matches on "ALL" or an exact version; tokens are not trimmed, so a space after a comma
	 * becomes part of the compared value.
	 */
	protected boolean isValidOsVersion(final NaverNoticeData data) {
		String systemVersion = Build.VERSION.RELEASE;
		if (systemVersion.length() > 3) {
			String tempVer = systemVersion.substring(3, 4);
			try {
				Integer.parseInt(tempVer);
				systemVersion = systemVersion.substring(0, 4);
			} catch (Exception e) {
				systemVersion = systemVersion.substring(0, 3);
			}
		}

		String osVersion = data.getOsVersion();
		StringTokenizer st = new StringTokenizer(osVersion, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equalsIgnoreCase("ALL")) {
				return true;
			} else {
				if (systemVersion.equalsIgnoreCase(token)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Compares the integer versionCode with the update version parsed as a float; for example
	 * versionCode 120 against "121" returns true. Any exception, including a missing context,
	 * gives false.
	 */
	private boolean isValidUpdateVersion(final NaverNoticeData data) {
		try {
			if (context == null) {
				return false;
			}

			final PackageInfo myInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (myInfo.versionCode < Float.parseFloat(data.getUpdateVersion())) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public void forceShowNotices() {
		this.forceShowNotices = true;
		this.showNotices();
	}

	/**
	 * Called again after each dialog button, so each call shows at most one notice. When every
	 * type comes up empty, the completion callback fires once and a new request is allowed.
	 */
	protected void showNotices() {
		if (context == null)
			return;

		if (showNotice(2)) {
			return;
		}

		if (showNotice(1)) {
			return;
		}

		if (showNotice(3)) {
			return;
		}

		if (showNotice(4)) {
			return;
		}

		if (completedNaverNoticeHandler != null) {
			completedNaverNoticeHandler.onCompletedNaverNotice();
			completedNaverNoticeHandler = null;
		}

		didExecuted = false;
	}

	private boolean showNotice(int type) {
		if (this.noticeLists == null) {
			return false;
		}

		// When the listener claims a type, it receives the whole list and false is returned, so
		// showNotices moves on to the next type without showing anything itself.
		if (mOnShowNoticeListener != null) {
			if (mOnShowNoticeListener.check(type)) {
				mOnShowNoticeListener.onShowNotice(noticeLists);
				return false;
			}
		}

		for (int index = 0; index < this.noticeLists.size(); index++) {
			NaverNoticeData notice = this.noticeLists.get(index);
			if (notice.getValidNotice() == false || notice.getType() != type) {
				continue;
			}

			// Type 4 opens the browser screen directly and is invalidated at once, so the next
			// showNotices call skips it.
			if (type == 4) {
				final Intent intent = new Intent(context, NaverNoticeBrowser.class);
				intent.putExtra("mode", 2);

				final Uri uri = Uri.parse(notice.getLinkURL());
				intent.setData(uri);
				intent.putExtra("seq", notice.getSeq());
				intent.putExtra("closeOption", notice.getCloseOPT());
				intent.putExtra("eventtype", true);
				context.startActivity(intent);
				notice.setValidNotice(false);
			} else {
				// Notices without content are skipped; an update notice is still saved so
				// getSavedUpdateInfo and showUpdateNoticePopup can use it later.
				if (notice.getContent() == null || "".equals(notice.getContent())) {

					if (type == 2) {
						NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
					}

					continue;
				}

				showNoticeDialog(notice);
			}

			return true;
		}

		return false;
	}

	/**
	 * An http, https or javascript link opens NaverNoticeBrowser with the seq; any other non-null
	 * link becomes a VIEW intent. The buttons depend on the notice type, and any type other than
	 * 1, 2 or 3 returns without a dialog.
	 */
	private void showNoticeDialog(final NaverNoticeData notice) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(notice.getTitle());
			builder.setMessage(notice.getContent());
			builder.setCancelable(false);

			Intent intent = null;
			Uri uri = null;

			final String linkURL = notice.getLinkURL();

			if (URLUtil.isHttpUrl(linkURL) || URLUtil.isHttpsUrl(linkURL) || URLUtil.isJavaScriptUrl(linkURL)) {
				intent = new Intent(context, NaverNoticeBrowser.class);
				intent.putExtra("mode", 2);

				uri = Uri.parse(linkURL);
				intent.setData(uri);
				intent.putExtra("seq", notice.getSeq());
			} else {
				if (linkURL != null) {
					intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					uri = Uri.parse(linkURL);
					intent.setData(uri);
				}
			}

			// An empty or null link gives a single OK button for every type, so an update notice
			// with no link is not saved here.
			if (linkURL == null || linkURL.length() == 0) {
				builder.setPositiveButton(context.getResources().getString(R.string.notice_popup_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						confirmedNotice(notice);
						showNotices();

						if (notice.getType() == 3) {
							NClickSender.send("evt.ok");
						} else {
							NClickSender.send("nrm.ok");
						}
					}
				});
			} else if (notice.getType() == 1) {
				// A non-empty link always produced an intent in one of the branches above, so this
				// is never null.
				final Intent lastIntent = intent;
				builder.setPositiveButton(context.getResources().getString(R.string.notice_popup_go), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (context == null)
							return;
						confirmedNotice(notice);
						showNotices();
						context.startActivity(lastIntent);
						NClickSender.send("nrm.go");
					}
				});
				builder.setNeutralButton(context.getResources().getString(R.string.notice_popup_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						confirmedNotice(notice);
						showNotices();
						NClickSender.send("nrm.cancel");
					}
				});
			} else if (notice.getType() == 3) {
				final Intent lastIntent = intent;
				builder.setPositiveButton(context.getResources().getString(R.string.notice_popup_event_go), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (context == null)
							return;
						confirmedNotice(notice);
						showNotices();
						context.startActivity(lastIntent);
						NClickSender.send("evt.go");
					}
				});
				builder.setNeutralButton(context.getResources().getString(R.string.notice_popup_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						confirmedNotice(notice);
						showNotices();
						NClickSender.send("evt.cancel");
					}
				});
			} else if (notice.getType() == 2) {
				NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
				// A required update gets only the update button; otherwise the later button is
				// added too.
				if ((notice.getRequired() != null) && "Y".equals(notice.getRequired().trim())) {
					setUpdateButton(builder, notice, context.getResources().getString(R.string.notice_popup_update_now));
				} else {
					setLaterButton(builder, notice, context.getResources().getString(R.string.notice_popup_later));
					setUpdateButton(builder, notice, context.getResources().getString(R.string.notice_popup_update_now));
				}
			} else {
				return;
			}

			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invalidates the notice in memory and records its seq as confirmed, so filterNoticeList hides
	 * it on later requests.
	 */
	private void confirmedNotice(NaverNoticeData notice) {
		notice.setValidNotice(false);
		NaverNoticeUtil.addConfirmedNotice(context, notice.getSeq(), true);
	}
	
	/**
	 * Clearing the saved update time to 0 lets isValidSavedUpdate pass again. Setting
	 * isUpdateRequired lets showUpdateNoticePopup show a required update again until the app is
	 * updated.
	 */
	private void setUpdateButton(AlertDialog.Builder builder, final NaverNoticeData updateNotice, String buttonText) {
		builder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (context == null)
					return;
				NaverNoticeUtil.setSavedUpdateTime(context, 0);
				confirmedNotice(updateNotice);
				isUpdateRequired = ((updateNotice.getRequired() != null) && "Y".equals(updateNotice.getRequired().trim()));
				showNotices();
								
				NaverNoticeUtil.updateApp(context, updateNotice);
				
				if (isUpdateRequired) {
					NClickSender.send("upd.mandatory");
				} else {
					NClickSender.send("upd.update");
				}
			}
		});
	}

	/**
	 * Saving the current time defers the update notice for one day, as checked by
	 * isValidSavedUpdate.
	 */
	private void setLaterButton(AlertDialog.Builder builder, final NaverNoticeData updateNotice, String buttonText) {
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (context == null)
					return;
				final Date d = Calendar.getInstance().getTime();
				final long current = d.getTime();
				NaverNoticeUtil.setSavedUpdateTime(context, current);
				confirmedNotice(updateNotice);
				showNotices();
				NClickSender.send("upd.later");
			}
		});
	}

	/**
	 * With domain D, test mode on, app code C, versionCode 120 and language L, the result is
	 * D/moaNotice/moa/list.xml?os=android&br=test&app=C&ver=3.0&appVer=120&language=L.
	 */
	protected String getNaverNoticeUrl() {
		String url;
		if (sServerDomain != null) {
			url = sServerDomain + "/moaNotice/moa/list.xml?os=android";
			if (sIsTest)
				url += "&br=test";
		} else {
			switch (sServerType) {
			case SERVER_TYPE_REAL:
				url = NaverNoticeUrls.NOTICE_HOST + "/notice/list.naver?os=android";
				break;
			case SERVER_TYPE_REAL_TEST:
				url = NaverNoticeUrls.NOTICE_HOST + "/notice/list.naver?os=android&br=test";
				break;
			case SERVER_TYPE_ALPHA:
				url = NaverNoticeUrls.ALPHA_NOTICE_HOST + "/notice/list.naver?os=android";
				break;
			default:
				url = NaverNoticeUrls.NOTICE_HOST + "/notice/list.naver?os=android";
			}
		}

		StringBuilder buf = new StringBuilder(url);
		buf.append("&app=");
		buf.append(sAppCode);
		buf.append("&ver=");
		buf.append("3.0");

		buf.append("&appVer=");
		// Sent as the app version when there is no context or the package lookup fails.
		String appVer = "xxx";
		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				appVer = String.valueOf(pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		buf.append(appVer);
		
		if(sLanguage != null) {
			buf.append("&language=" + sLanguage);
		}

		return buf.toString();
	}

	/**
	 * Dropping the context makes the dialog button callbacks return early and makes showNotices do
	 * nothing until a new context is supplied.
	 */
	public void finish() {
		if (noticeLists != null) {
			noticeLists.clear();
		}

		didExecuted = false;

		if (context != null) {
			context = null;
		}
	}

	/**
	 * Created with the looper of the thread that builds the manager; a message with what 0 resumes
	 * the notice chain.
	 */
	private final Handler confirmHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showNotices();
			}
		}
	};

	public Handler getConfirmHandler() {
		return confirmHandler;
	}

	public interface CompletedNaverNotice {
		void onCompletedNaverNotice();
	}
}
