/*
 * Shows the installed app version, with the phase property added outside the real phase, and opens
 * the legal notice screen or closes when its buttons are clicked.
 */
package com.nhn.android.post.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.tools.ConfigProperties;

public class VersionInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_version_info);

		String versionName = null;

		try {

			final PackageManager pm = getPackageManager();

			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;

			// Outside the real phase the name becomes "V (P)" for versionName V and phase P.
			if (!ConfigProperties.isRealPhase()) {
				versionName = String.format("%s (%s)", versionName, ConfigProperties.getProperty("phase"));
			}

		} catch (PackageManager.NameNotFoundException ignored) {
		}

		TextView versionTextView = (TextView) findViewById(R.id.version_text);
		// The shown text is the current_version string, then a space, then the version name.
		versionTextView.setText(getResources().getString(R.string.current_version) + " " + versionName);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Public with a View parameter, which matches the signature Android uses for onClick handlers
	 * declared in layout XML.
	 */
	public void onClickLegalNotice(View view) {

		startActivity(new Intent(this, LegalNoticeActivity.class));

	}

	public void onFinish(View view) {
		finish();
	}

}
