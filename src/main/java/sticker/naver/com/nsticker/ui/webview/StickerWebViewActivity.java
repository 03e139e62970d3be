/*
 * An activity that hosts the web loader fragment for the URL passed in the ARGS_URL extra. The
 * fragment comes from the factory held by WebLoaderFactoryHolder, so replacing that factory
 * changes what is shown. Pressing back finishes the activity with RESULT_OK.
 */
package sticker.naver.com.nsticker.ui.webview;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.databinding.ActivityStickerWebViewBinding;
import sticker.naver.com.nsticker.logger.Logger;

public class StickerWebViewActivity extends AppCompatActivity {

    public static final String ARGS_URL = "argsUrl";
    public static final int STICKER_WEB_VIEW_REQUEST = 3123;

    /**
     * This tag lets onCreate find a fragment the fragment manager has already restored.
     */
    public static final String WEB_LOADER_FRAGMENT_TAG = "webLoaderFragment";

    private ActivityStickerWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sticker_web_view);
        Fragment fragment;

        Intent intent = getIntent();
        String loadWebUrl;
        if (intent != null) {
            loadWebUrl = intent.getStringExtra(ARGS_URL);
            Logger.debug(StickerWebViewActivity.class, "loadWebUrl: " + loadWebUrl);
            // Built on every onCreate, but it is only added below when no fragment with the tag
            // exists, so after recreation the restored fragment stays and this one is dropped.
            fragment = WebLoaderFactoryHolder.INSTANCE
                    .getFactory()
                    .createWebLoaderFragment(loadWebUrl);
        } else {
            // Without an intent there is no URL to load, so the activity closes at once.
            Logger.error(StickerWebViewActivity.class, "Intent fail to load");
            finish();
            return;
        }

        if (getSupportFragmentManager().findFragmentByTag(WEB_LOADER_FRAGMENT_TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(binding.fragmentContainer.getId(), fragment, WEB_LOADER_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Back always closes the activity with RESULT_OK; it never steps back through the WebView's
     * history.
     */
    @Override
    public void onBackPressed() {
        callFinishActivity();
    }

    private void callFinishActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
