/*
 * Catches every uncaught exception in the process and, depending on the crash report mode given at
 * construction, does nothing extra, sends the crash silently, or shows a crash report dialog. The
 * constructor records the previously installed default handler and then installs itself, so every
 * mode except DIALOG ends by passing the crash to that earlier handler when there is one. On API
 * level 14 and above it tracks the last created activity, which the DIALOG path finishes before
 * killing the process. Silent sending runs on an AsyncTask that flushes and reports through each
 * registered log instance, with an optional callback that can veto each step.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.ActivityLifecycleCallbacksCompat;
import com.navercorp.nelo2.android.errorreport.ApplicationHelper;
import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.errorreport.Compatibility;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * CrashHandler handles uncaught exceptions of the application.
 * 
 */

class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static String TAG = "[NELO2] CrashHandler";

	/**
	 * Handler that was the process default before this one was installed; it may be null, in which
	 * case the crash is not passed on anywhere after reporting.
	 */
	private final Thread.UncaughtExceptionHandler defaultCrashHandler;
	/**
	 * Weakly held last created activity other than the crash dialog; it stays empty below API
	 * level 14 because no lifecycle callbacks are registered there.
	 */
	WeakReference<Activity> lastActivityCreated = new WeakReference<Activity>(null);

	/**
	 * Installing itself as the process default means that building a second instance makes the
	 * first one its defaultCrashHandler, so the two are chained.
	 */
	public CrashHandler(Application application, CrashReportMode crashReportMode, String instanceName, boolean debug) {
		this.application = application;
		this.instanceName = instanceName;
		this.debug = debug;
		this.crashReportMode = crashReportMode;

		LogUtil.printDebugLog(debug, TAG, "[CrashHandler] crashReportMode : " + this.crashReportMode);

		if (Compatibility.getAPILevel() >= 14) {
			LogUtil.printDebugLog(debug, TAG, "Compatibility.getAPILevel() ?= 14");

			ApplicationHelper.registerActivityLifecycleCallbacks(application, new ActivityLifecycleCallbacksCompat() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					// The dialog is excluded so that opening it does not replace the tracked
					// activity, which endApplication later finishes.
					if (!(activity instanceof CrashReportDialog)) {
						lastActivityCreated = new WeakReference<Activity>(activity);
					}
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					// Do Nothing.
				}

				@Override
				public void onActivityPaused(Activity activity) {
					// Do Nothing.
				}

				@Override
				public void onActivityResumed(Activity activity) {
					// Do Nothing.
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					// Do Nothing.
				}

				@Override
				public void onActivityStarted(Activity activity) {
					// Do Nothing.
				}

				@Override
				public void onActivityStopped(Activity activity) {
					// Do Nothing.
				}
			});
		} else {
			LogUtil.printDebugLog(debug, TAG, "CrashReportDialog.getAPILevel() < 14");
		}

		/*
		 * Retrieve already defined DefaultExceptionHandler.
		 */
		this.defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

		/*
		 * Set custom crash handler.
		 */
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Returns "package/localClassName" for the activity, or a fixed placeholder when it is null.
	 */
	private String activityPrintName(Activity activity) {
		if (activity == null) {
			return "[Activity is null]";
		}
		return activity.getPackageName() + "/" + activity.getLocalClassName();
	}

	private final Application application;
	private final String instanceName;

	private final boolean debug;
	private final CrashReportMode crashReportMode;
	/**
	 * Optional hooks around silent sending; while it is null, every initialized instance is
	 * flushed and reported without asking.
	 */
	private NeloCrashCallback neloCrashCallback;

	/**
	 * Finalize CrashHandler. It disables CrashHandler and restore Default CrashHandler.
	 * 
	 * @return Finalized CrashHandler is success or not.
	 */
	public boolean stopCrashHandler() {
		// With no earlier handler to restore, this one stays installed and false is returned.
		if (defaultCrashHandler == null) {
			return false;
		}

		Thread.setDefaultUncaughtExceptionHandler(defaultCrashHandler);
		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any Exception thrown while reporting falls to the outer catch, which still hands the
		// original crash to the earlier handler.
		try {
			if (crashReportMode == CrashReportMode.NONE) {

				/* do nothing */
				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is None. Don't send any infomation");
				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

				if (defaultCrashHandler != null) {
					defaultCrashHandler.uncaughtException(thread, ex);
				}

			} else if (crashReportMode == CrashReportMode.SLIENT) {

				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");
				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

				try {
					// get blocks the crashing thread for at most two seconds while the transport
					// runs; each of the four exceptions is only logged, so the earlier handler is
					// reached whether the send finished, failed or timed out.
					new CrashSilentTransport(this, thread, ex).execute().get(2, TimeUnit.SECONDS);
				} catch (CancellationException e) {
					LogUtil.printDebugLog(debug, TAG, "CancellationException ex: " + e.toString());
				} catch (ExecutionException e) {
					LogUtil.printDebugLog(debug, TAG, "ExecutionException ex: " + e.toString());
				} catch (InterruptedException e) {
					LogUtil.printDebugLog(debug, TAG, "InterruptedException ex: " + e.toString());
				} catch (TimeoutException e) {
					LogUtil.printDebugLog(debug, TAG, "TimeoutException ex: " + e.toString());
				}

				if (defaultCrashHandler != null) {
					defaultCrashHandler.uncaughtException(thread, ex);
				}

			} else if (crashReportMode == CrashReportMode.DIALOG) {

				/* show the crash report dialog */
				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] CrashReportMode is DIALOG.");
				LogUtil.printDebugLog(debug, TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

				// This branch does not call the earlier handler; the process is ended by
				// endApplication inside the task.
				new CrashReportDialogAsyncTask().execute(ex);

			} else {

				/* CrashReportType is unknown */
				Log.e(TAG, "[uncaughtException] CrashReportMode is unknown");
				Log.e(TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

				if (defaultCrashHandler != null) {
					defaultCrashHandler.uncaughtException(thread, ex);
				}

			}

		} catch (Exception f) {
			// Logs the original crash, not the exception thrown while handling it.
			Log.e(TAG, "[uncaughtException] error occur : " + ex.toString() + " / message : " + ex.getMessage());

			if (defaultCrashHandler != null) {
				defaultCrashHandler.uncaughtException(thread, ex);
			}

		}

	}

	/**
	 * Expects exactly one throwable; with none or several, it logs the mismatch, and in every case
	 * it still ends the application.
	 */
	public class CrashReportDialogAsyncTask extends AsyncTask<Throwable, Void, Void> {
		@Override
		protected Void doInBackground(Throwable... errors) {
			if (errors != null && errors.length == 1) {
				notifyDialog(errors[0]);
			} else {
				Log.e(TAG, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
			}
			endApplication();
			return null;
		}
	}

	@SuppressWarnings({"unchecked"})
	private void sendCrashLogSlient(Thread thread, Throwable ex) {
		Iterator<Entry<String, NeloLogInstance>> itor = NeloLog.getInstanceList().entrySet().iterator();
		while (itor.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = itor.next();
			String sKey = (String) entry.getKey();
			NeloLogInstance instance = (NeloLogInstance) entry.getValue();
			if (instance != null && instance.isInit()) {
				if (neloCrashCallback != null) {
					// The per-instance callback can skip the flush; the finish hook is called only
					// when the flush step was allowed.
					if (neloCrashCallback.beforeInstanceSendNeloCrash(sKey)) {
						if (instance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
							instance.flush();
						}
						neloCrashCallback.finishInstanceSendNeloCrash(sKey);
					}
				} else {
					if (instance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
						instance.flush();
					}
				}
				// The crash report is sent even when the callback skipped the flush above.
				if (sKey.equalsIgnoreCase(NeloLog.getCrashInstanceName())) {
					if (ex != null) {
						// The transport is switched to ALL before crash is called.
						instance.getTransport().setNeloSendMode(NeloSendMode.ALL);
						instance.crash(ex, StringUtils.defaultIsNull(ex.getCause(), ex.getMessage()), ex.toString(), null, true);
					} else {
						instance.getTransport().setNeloSendMode(NeloSendMode.ALL);
						instance.crash(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
					}
				}
			} else {
				Log.e(TAG, "[Nelo2] Nelo need initialized.");
			}
		}
	}

	private static class CrashSilentTransport extends AsyncTask<Void, Void, Void> {

		/**
		 * Held weakly so the task does not keep the handler alive; if it has been collected,
		 * nothing is sent.
		 */
		private final WeakReference<CrashHandler> ref;
		private final Thread thread;
		private final Throwable ex;

		CrashSilentTransport(CrashHandler handler, Thread thread, Throwable ex) {
			this.ref = new WeakReference<CrashHandler>(handler);
			this.thread = thread;
			this.ex = ex;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			final CrashHandler handler = ref.get();
			if (handler == null) {
				return null;
			}

			if (handler.neloCrashCallback != null) {
				// When beforeSendNeloCrash returns false, nothing is sent and finishSendNeloCrash
				// is not called.
				if (handler.neloCrashCallback.beforeSendNeloCrash(ex)) {
					handler.sendCrashLogSlient(thread, ex);
					handler.neloCrashCallback.finishSendNeloCrash();
				}
			} else {
				handler.sendCrashLogSlient(thread, ex);
			}

			return null;
		}

	}

	/**
	 * Starts the crash report dialog for the given error.
	 * 
	 */

	public void notifyDialog(Throwable errors) {
		// With no application, no dialog is shown, but the calling task still ends the process.
		if (application != null) {
			Intent intent = new Intent(application, CrashReportDialog.class);

			try {
				BrokenInfo brokenInfo = new BrokenInfo();
				brokenInfo.setThrowable(errors);
				// Dialog resources and logging settings are copied from the global NeloLog state
				// into BrokenInfo so the dialog activity receives them through the intent.
				brokenInfo.setResDialogIcon(NeloLog.getConfig().resDialogIcon());
				brokenInfo.setResDialogTitle(NeloLog.getConfig().resDialogTitle());
				brokenInfo.setResDialogText(NeloLog.getConfig().resDialogText());
				brokenInfo.setCrashReportMode(NeloLog.getCrashMode());
				brokenInfo.setNeloSendMode(NeloLog.getNeloSendMode());
				brokenInfo.setNeloEnable(NeloLog.getNeloEnable());
				brokenInfo.setNeloDebug(NeloLog.getDebug());
				brokenInfo.setMaxFileSize(NeloLog.getMaxFileSize());
				brokenInfo.setSendInitLog(NeloLog.getSendInitLog());

				intent.putExtra("BROKEN_INFO", brokenInfo);
				intent.putExtra("SessionID", NeloLog.getSessionID());
				// Required because the activity is started from the Application context rather
				// than from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				application.startActivity(intent);
			} catch (Exception e) {
				// Failures are only logged, so the caller goes on to end the application without a
				// dialog.
				Log.e(TAG, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
			}

		}

	}

	/**
	 * Finishes the tracked activity, if it is still alive, before killing the process; System.exit
	 * with status 10 follows killProcess.
	 */
	private void endApplication() {
		Activity toFinish = lastActivityCreated.get();
		if (toFinish != null) {
			toFinish.finish();
			lastActivityCreated.clear();
		}

		/* Exit application **/
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	public NeloCrashCallback getNeloCrashCallback() {
		return neloCrashCallback;
	}

	public void setNeloCrashCallback(NeloCrashCallback neloCrashCallback) {
		this.neloCrashCallback = neloCrashCallback;
	}
}
