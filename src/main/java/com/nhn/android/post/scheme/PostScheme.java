/*
 * Contract for parsed deep links: dispatch launches the target, and Serializable lets schemes
 * travel in intent extras.
 */
package com.nhn.android.post.scheme;

import android.content.Intent;

import com.nhn.android.post.BaseActivity;

import java.io.Serializable;

public interface PostScheme extends Serializable {

	boolean dispatchActivity(BaseActivity activity, Intent serviceIntent);
}
