package com.nhn.android.minibrowser;

import android.app.Activity;

/**
 * Base of the library's plain activities (notice archive).
 */
public class AppBaseActivity extends Activity {
}
