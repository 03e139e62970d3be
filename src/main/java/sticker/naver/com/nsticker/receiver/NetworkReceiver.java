/*
 * Wraps one broadcast receiver and registers it for connectivity-change broadcasts at most once. A
 * flag turns repeated register and unregister calls into no-ops.
 */
package sticker.naver.com.nsticker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers a receiver for network connectivity changes.
 */
public class NetworkReceiver {
    private final BroadcastReceiver receiver;
    private boolean registered;

    public NetworkReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    public void register(Context context) {
        if (context == null || registered) {
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public void unRegister(Context context) {
        if (context == null || !registered) {
            return;
        }
        // Pass the context that was used for register(); Android throws for a receiver that is not
        // registered on that context.
        context.unregisterReceiver(receiver);
        registered = false;
    }
}
