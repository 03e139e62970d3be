/*
 * Tracks which network bearers (Wi-Fi, mobile, WiMAX) are currently connected and which one is
 * treated as current, as a process-wide singleton. getInstance(Context) builds the instance,
 * probes ConnectivityManager once to seed the available set and current bearer, then registers a
 * NetworkChangeReceiver that keeps both up to date by calling the enable, disable and
 * noConnectivity methods here. The receiver reaches the instance through the no-argument
 * getInstance, so it only works after the Context overload has run. shutdownBearerHandler
 * unregisters the receiver and clears the singleton, after which getInstance() returns null until
 * it is created again.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BearerHandler {
    public static final String EXTRA_WIFI_USER_ACTION = "_extra_wifi_user_action_";

    enum Bearer {
        BEARER_WIFI,
        BEARER_3G,
        BEARER_WIMAX
    }

    /**
     * Published only after init completes; volatile so the double-checked lock in getInstance sees
     * a fully built instance.
     */
    private static volatile BearerHandler bearerHandler;

    private Context context;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver networkChangeRecevier;
    /**
     * Synchronized set, sized for the three enum values, holding every bearer currently seen as
     * connected.
     */
    private Set<Bearer> availableBearer;
    /**
     * Null means no bearer is connected.
     */
    private Bearer currentBearer;

    private static final String INTENT_WIFI_USER_ACTION = "_intent_wifi_user_action_";

    private BearerHandler() {
    }

    /**
     * Double-checked lazy creation: the unsynchronized null check skips locking once the instance
     * exists, and the second check inside the lock stops two threads from both building one.
     */
    public static BearerHandler getInstance(Context context) {
        try {
            if (bearerHandler == null) {
                synchronized (BearerHandler.class) {
                    if (bearerHandler == null) {
                        BearerHandler handler = new BearerHandler();
                        // init runs before the field is assigned, so other threads never see a
                        // handler whose receiver or sets are not yet set up.
                        handler.init(context);
                        bearerHandler = handler;
                    }
                    return bearerHandler;
                }
            }

            return bearerHandler;

        } catch (Exception e) {
            bearerHandler = null;
            return null;
        }
    }

    /**
     * Returns whatever the Context overload created, or null if it has not run or the handler was
     * shut down.
     */
    public static synchronized BearerHandler getInstance() {
        return bearerHandler;
    }

    private void init(Context context) {

        this.context = context;

        this.availableBearer = Collections.synchronizedSet(new HashSet<Bearer>(Bearer
            .values().length));

        connectivityManager =
            (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The probes run in priority order Wi-Fi, mobile, WiMAX; a later bearer becomes current
        // only if no earlier one did. With mobile and WiMAX both connected, mobile is current.
        if (isWifiAvailable()) {
            this.getAvailableBearer().add(Bearer.BEARER_WIFI);
            setCurrentBearer(Bearer.BEARER_WIFI);
        }

        if (is3GAvailable()) {
            this.getAvailableBearer().add(Bearer.BEARER_3G);
            if (getCurrentBearer() == null) {
                setCurrentBearer(Bearer.BEARER_3G);
            }
        }

        if (isWimaxAvailable()) {
            this.getAvailableBearer().add(Bearer.BEARER_WIMAX);
            if (getCurrentBearer() == null) {
                setCurrentBearer(Bearer.BEARER_WIMAX);
            }
        }

        // Registered last, after the initial state is seeded, so broadcasts update an already
        // consistent state.
        this.registerNetWorkChangeMonitorRecevier();

    }

    public boolean isWifiAvailable() {
        NetworkInfo networkInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean is3GAvailable() {
        NetworkInfo networkInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isNetworkConnect() {
        boolean isConnected = false;
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        isConnected = network != null && network.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * True when Wi-Fi is down but mobile or WiMAX is up, for example to warn before large
     * transfers.
     */
    public boolean isOnly3GAvailable() {
        return !isWifiAvailable() && (is3GAvailable() || isWimaxAvailable());
    }

    public boolean isWimaxAvailable() {
        NetworkInfo networkInfo =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        return networkInfo != null && networkInfo.isConnected();
    }

    private void registerNetWorkChangeMonitorRecevier() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(INTENT_WIFI_USER_ACTION);
        this.networkChangeRecevier = new NetworkChangeReceiver();
        context.registerReceiver(this.networkChangeRecevier, intentFilter);
    }

    /**
     * Unregisters with the Context that registered the receiver, then drops the singleton.
     */
    public void shutdownBearerHandler() {
        if (this.context != null) {
            this.context.unregisterReceiver(networkChangeRecevier);
        }
        shutdownBearerHandlerImpl();
    }

    /**
     * Removes Wi-Fi and picks the next current bearer by the same priority as init: mobile first,
     * then WiMAX, otherwise null.
     */
    public synchronized void setWifiDisabled() {

        this.getAvailableBearer().remove(Bearer.BEARER_WIFI);

        boolean carrier3G = false;
        boolean carrierWimax = false;

        Iterator<Bearer> iterator = this.getAvailableBearer().iterator();

        while (iterator.hasNext()) {
            if (iterator.next() == Bearer.BEARER_3G) {
                carrier3G = true;
                break;
            }
        }

        iterator = this.getAvailableBearer().iterator();

        while (iterator.hasNext()) {
            if (iterator.next() == Bearer.BEARER_WIMAX) {
                carrierWimax = true;
                break;
            }
        }

        if (carrier3G) {
            setCurrentBearer(Bearer.BEARER_3G);
        } else if (carrierWimax) {
            setCurrentBearer(Bearer.BEARER_WIMAX);
        } else {
            setCurrentBearer(null);
        }
    }

    /**
     * Wi-Fi always becomes current when it connects, even if another bearer already was.
     */
    public void enableWifi() {
        this.getAvailableBearer().add(Bearer.BEARER_WIFI);
        setCurrentBearer(Bearer.BEARER_WIFI);
    }

    public void enabled3G() {
        this.getAvailableBearer().add(Bearer.BEARER_3G);
        setCurrentBearer(Bearer.BEARER_3G);
    }

    public void enabledWimax() {
        this.getAvailableBearer().add(Bearer.BEARER_WIMAX);
        setCurrentBearer(Bearer.BEARER_WIMAX);
    }

    /**
     * Called when the system reports no connectivity at all; clears every bearer.
     */
    public void noConnectivity() {
        this.getAvailableBearer().clear();
        setCurrentBearer(null);
    }

    private static void shutdownBearerHandlerImpl() {
        bearerHandler = null;
    }

    public Set<Bearer> getAvailableBearer() {
        return availableBearer;
    }

    public Context getContext() {
        return context;
    }

    public Bearer getCurrentBearer() {
        return currentBearer;
    }

    public void setCurrentBearer(Bearer currentBearer) {
        this.currentBearer = currentBearer;
    }

}
