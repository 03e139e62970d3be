/*
 * Tracks which network bearers (Wi-Fi, mobile, WiMAX) are connected and which one is current, as a
 * process-wide singleton. getInstance(Context) builds it once, fills the available set from
 * ConnectivityManager and registers a NetworkChangeReceiver on the given context. getInstance()
 * with no arguments only returns that instance, which stays null until the first call succeeds.
 * The enable, disable and noConnectivity methods then edit the set and the current bearer. When
 * picking one, Wi-Fi comes before mobile and mobile before WiMAX.
 */
package com.nhn.android.post.imageviewer;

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

    private static BearerHandler bearerHandler;

    private BroadcastReceiver networkChangeRecevier;

    /**
     * Wrapped by Collections.synchronizedSet so single add, remove and clear calls lock on the
     * set; sized for the three Bearer values.
     */
    private Set<Bearer> availableBearer;

    private Context context;

    private ConnectivityManager connectivityManager;

    /**
     * Null when no bearer is connected.
     */
    private Bearer currentBearer;

    private BearerHandler() {
    }

    /**
     * If init throws, the field is reset and null returned, so the next call starts over from
     * scratch.
     */
    public static synchronized BearerHandler getInstance(Context context){
        try {
            if (bearerHandler == null) {
                synchronized (new Object()) {
                    bearerHandler = new BearerHandler();
                    bearerHandler.init(context);
                }
            }
            return bearerHandler;
        } catch (Exception e) {
            bearerHandler = null;
            return null;
        }
    }

    private void init(Context context) {
        // initialize the field
        this.context = context;

        availableBearer = Collections.synchronizedSet(new HashSet<Bearer>(Bearer.values().length));

        // ConnectiovityManager
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The check order sets the preference: Wi-Fi becomes current first, and mobile or WiMAX
        // only if nothing was chosen before; e.g. with Wi-Fi and mobile both up, both are in the
        // set and current is BEARER_WIFI.
        if (isWifiAvailable()) {
            getAvailableBearer().add(Bearer.BEARER_WIFI);
            setCurrentBearer(Bearer.BEARER_WIFI);
        }

        if (is3GAvailable()){
            getAvailableBearer().add(Bearer.BEARER_3G);

            if (getCurrentBearer() == null){
                setCurrentBearer(Bearer.BEARER_3G);
            }
        }

        if (isWimaxAvailable()){
            getAvailableBearer().add(Bearer.BEARER_WIMAX);

            if (getCurrentBearer() == null){
                setCurrentBearer(Bearer.BEARER_WIMAX);
            }
        }

        // Monitoring Network Change
        registerNetWorkChangeMonitorRecevier();
    }

    /**
     * Returns null until getInstance(Context) has succeeded.
     */
    public static synchronized BearerHandler getInstance(){
        return bearerHandler;
    }

    /**
     * WIFI 网络可用
     */
    public boolean isWifiAvailable(){
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // getNetworkInfo returns null for a network type the device lacks, which counts as
        // unavailable.
        return (wifiNetworkInfo != null && wifiNetworkInfo.isConnected());
    }

    /**
     * 3G 网路可用
     */
    public boolean is3GAvailable(){
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (mobileNetworkInfo != null && mobileNetworkInfo.isConnected());
    }

    /**
     * 网络可用
     */
    public boolean isNetworkConnect(){
        // Queries ConnectivityManager live for all three types instead of reading the cached set.
        return (isWifiAvailable() || is3GAvailable() || isWimaxAvailable());
    }

    /**
     * Wimax 网络可用
     */
    public boolean isWimaxAvailable(){
        NetworkInfo wimaxNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        return (wimaxNetworkInfo != null && wimaxNetworkInfo.isConnected());
    }

    /**
     * 监听网络切换状态
     */
    private void registerNetWorkChangeMonitorRecevier(){
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(INTENT_WIFI_USER_ACTION);

        networkChangeRecevier = new NetworkChangeReceiver();

        // The context passed to the first getInstance call is the one the receiver is registered
        // on and is kept for the singleton's lifetime.
        context.registerReceiver(networkChangeRecevier, intentFilter);
    }

    /**
     * Removes Wi-Fi, then picks the new current bearer from what is left: mobile, else WiMAX, else
     * null; e.g. the set {WIFI, WIMAX} becomes {WIMAX} with WIMAX current.
     */
    public synchronized void setWifiDisabled(){

        getAvailableBearer().remove(Bearer.BEARER_WIFI);

        boolean cellular3G = false;

        for (Bearer b : getAvailableBearer()) {
            if (b == Bearer.BEARER_3G) {
                cellular3G = true;
                break;
            }
        }

        boolean cellularWimax = false;
        for (Bearer b : getAvailableBearer()) {
            if (b == Bearer.BEARER_WIMAX) {
                cellularWimax = true;
                break;
            }
        }

        if (cellular3G) {
            setCurrentBearer(Bearer.BEARER_3G);
        } else if (cellularWimax) {
            setCurrentBearer(Bearer.BEARER_WIMAX);
        } else {
            setCurrentBearer(null);
        }
    }

    /**
     * Each enable method adds its bearer and makes it current, whatever was current before.
     */
    public void enableWifi(){
        getAvailableBearer().add(Bearer.BEARER_WIFI);
        setCurrentBearer(Bearer.BEARER_WIFI);
    }

    public void enabled3G() {
        getAvailableBearer().add(Bearer.BEARER_3G);
        setCurrentBearer(Bearer.BEARER_3G);
    }

    public void enabledWimax() {
        getAvailableBearer().add(Bearer.BEARER_WIMAX);
        setCurrentBearer(Bearer.BEARER_WIMAX);
    }

    public void noConnectivity() {
        getAvailableBearer().clear();
        setCurrentBearer(null);
    }

    private static final String INTENT_WIFI_USER_ACTION = "_intent_wifi_user_action_";

    enum Bearer{
        BEARER_WIFI, BEARER_3G, BEARER_WIMAX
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
