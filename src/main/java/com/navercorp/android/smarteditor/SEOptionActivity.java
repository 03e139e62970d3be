/*
 * Starts a publish of the current post with listener callbacks that do nothing.
 */
package com.navercorp.android.smarteditor;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.publish.SEPublishListener;
import com.navercorp.android.smarteditor.publish.SEPublisher;

public class SEOptionActivity extends FragmentActivity {

    public void publish() {
        SEPublishListener publishListener = new SEPublishListener() {
            @Override
            public void onSuccess(String title, Long postLogNo, String domain, String imgUrl, boolean isNewBie) {
            }

            @Override
            public void onFail() {

            }
        };

        SEPublisher publisher = new SEPublisher(this, publishListener);
        // Success and failure are not acted on here, since both callbacks are empty.
        publisher.publish(false);
    }
}
