package com.nhn.android.minibrowser;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the mini browser activities that host web view fragments.
 */
public class AppBaseFragmentActivity extends FragmentActivity {
}
