/*
 * Checks whether the user consents to location use through Volley callbacks and, when consent must
 * be given, opens an agreement page. The checker holds the activity, the listener and the last
 * known agreed flag, and each nested listener keeps a reference to the checker. A consent response
 * updates agreed and reports to the listener, and a consent failure reports an error. An SKey
 * response launches UserAgreeActivity for a result, and an SKey failure shows an error dialog on
 * the UI thread.
 */
package com.navercorp.android.smarteditor.location.agree;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.location.LocationBaseActivity;
import com.navercorp.android.smarteditor.location.result.MyLocationConsentContainer;
import com.navercorp.android.smarteditor.location.result.MyLocationSKeyContainer;
import com.navercorp.android.smarteditor.utils.SELog;

public class MyLocationAgreeChecker {
	public LocationBaseActivity activity;
	public MyLocationAgreeListener listener;
	public boolean agreed;
	
	public MyLocationAgreeChecker(LocationBaseActivity activity, boolean agreed) {
		this.activity = (LocationBaseActivity) activity;
		// The activity passed in must also implement MyLocationAgreeListener, because the listener
		// is the same object; otherwise this cast throws ClassCastException and no checker is
		// made.
		this.listener = (MyLocationAgreeListener) activity;
		this.agreed = agreed;
	}

    public static class ConsentResponseListener implements Response.Listener {
        public final MyLocationAgreeChecker checker;

        public ConsentResponseListener(MyLocationAgreeChecker checker) {
            this.checker = checker;
        }

        @Override
        public void onResponse(Object response) {
            MyLocationConsentContainer container = (MyLocationConsentContainer) response;
            try {
                String agreeYn = container.getBODY().getAGREE_YN();
                // agreed is set before the result code is checked, so a non-"00" response still
                // overwrites it. For example, "y" gives true, while "N" or null gives false.
                this.checker.agreed = agreeYn == null ? false : "Y".equalsIgnoreCase(agreeYn);
                if (!"00".equals(container.getRESULT().getRESULT_CODE())) {
                    SELog.log(getClass().getName(), false, "The user Agree result code :: " + container.getRESULT().getRESULT_CODE());
                    this.checker.listener.onAgreementError();
                } else {
                    this.checker.listener.onAgreementResult(this.checker.agreed);
                }
            } catch (Throwable e) {
                // Any Throwable from the steps above, such as a null RESULT or BODY, ends here and
                // is reported as an error instead of reaching Volley.
                SELog.e("MyLocationAgreeChecker", "error when get user location agree information", e);
                this.checker.listener.onAgreementError();
            }
        }
    }

    public static class ConsentErrorListener implements Response.ErrorListener {
        public final MyLocationAgreeChecker checker;

        public ConsentErrorListener(MyLocationAgreeChecker checker) {
            this.checker = checker;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Every Volley failure, whatever its cause, becomes onAgreementError, and agreed is
            // left as it was.
            this.checker.listener.onAgreementError();
        }
    }

    public static class SKeyResponseListener implements Response.Listener {
        public final MyLocationAgreeChecker checker;

        public SKeyResponseListener(MyLocationAgreeChecker checker) {
            this.checker = checker;
        }

        @Override
        public void onResponse(Object response) {
            MyLocationSKeyContainer container = (MyLocationSKeyContainer) response;
            Activity activity = this.checker.activity;
            String skey = container.getResult().getSkey();
            Intent intent = new Intent(activity.getApplicationContext(), UserAgreeActivity.class);
            // REORDER_TO_FRONT brings an existing UserAgreeActivity forward instead of stacking
            // another copy of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("com.nhn.android.editor.SKey", skey);
            // The result returns to this activity's onActivityResult with request code 50203.
            // UserAgreeActivity sets RESULT_OK whenever it finishes.
            activity.startActivityForResult(intent, 50203);
        }
    }

    public static class SKeyErrorListener implements Response.ErrorListener {
        public final MyLocationAgreeChecker checker;

        public SKeyErrorListener(MyLocationAgreeChecker checker) {
            this.checker = checker;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            SELog.error("MyLocationAgreeChecker", "onRequestMyLocationAgree : Error");
            MyLocationAgreeChecker checker = this.checker;
            // runOnUiThread runs the task at once if already on the UI thread and otherwise queues
            // it there, so the dialog is always shown from the UI thread.
            checker.activity.runOnUiThread(new ShowErrorDialogTask(checker));
        }
    }

    public static class ShowErrorDialogTask implements Runnable {
        public final MyLocationAgreeChecker checker;

        public ShowErrorDialogTask(MyLocationAgreeChecker checker) {
            this.checker = checker;
        }

        @Override
        public void run() {
            this.checker.activity.showErrorDialog(1601);
        }
    }
}
