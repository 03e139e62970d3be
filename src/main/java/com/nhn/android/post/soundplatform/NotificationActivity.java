/*
 * Closes itself right after creation, so starting it shows no screen and does no work.
 */
package com.nhn.android.post.soundplatform;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		finish();
	}

}
