package com.navercorp.nid.legacy.handler;

import android.app.Activity;

/** Work the app hands the library's screens; runs once readyStatus is set. */
public abstract class NLoginGlobalUIHandler {
    public boolean readyStatus = true;

    public abstract void run(Activity activity);
}
