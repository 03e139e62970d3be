/*
 * Runs queued JavaScript on a viewer fragment from messages posted to this handler. A
 * MSG_LOAD_JAVASCRIPT message carries the script string in obj. Messages are dropped when no
 * fragment is set or its activity is gone or finishing.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.post.viewer.viewer.fragment.MugBaseViewerFragment;

public class InnerMugViewerHandler extends Handler {
	public static final int MSG_LOAD_JAVASCRIPT = 1;

	private MugBaseViewerFragment fragment;

	@Override
	public void handleMessage(Message msg) {

		if (fragment == null) {
			return;
		}

		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		switch (msg.what) {
		case MSG_LOAD_JAVASCRIPT:
			fragment.loadJavascript((String) msg.obj);
			break;
		}
	}

	/**
	 * Returns this so a caller can chain the call right after constructing the handler.
	 */
	public InnerMugViewerHandler setFragment(MugBaseViewerFragment fragment) {
		this.fragment = fragment;
		return this;
	}
}
