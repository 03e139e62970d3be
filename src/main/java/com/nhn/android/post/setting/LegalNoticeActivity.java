/*
 * Shows the license text read from the License_POST_Android.txt asset in a single TextView.
 */
package com.nhn.android.post.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LegalNoticeActivity extends Activity {

    private TextView tvLegalNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_notice);

        tvLegalNotice = (TextView)findViewById(R.id.tv_legal_notice);
        tvLegalNotice.setText(getLegalNotice());
    }

    /**
     * Copies the asset into memory 8 KB at a time until read returns -1, then builds a string with
     * the platform default charset; an IOException returns null.
     */
    private String getLegalNotice() {
        try {
            final InputStream inputStream = getAssets().open("License_POST_Android.txt");
            OutputStream outputStream = new ByteArrayOutputStream();

            byte[] buf = new byte[8192];

            while (true) {
                int length = inputStream.read(buf);
                if (length == -1)
                    break;

                outputStream.write(buf, 0, length);
            }

            return outputStream.toString();

        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Finishes the screen when the view bound to this handler is tapped.
     */
    public void onFinish(View v){
        finish();
    }
}
