/*
 * Process-wide singleton that decides whether the current device should be blocked, using
 * DeviceModel rules plus a persisted color-space flag. updateDevicePolicy downloads JSON from the
 * URL given to setDeviceBlackListUrl and replaces the rules. It then notifies every listener
 * queued while the download ran and clears the queue. isInBlackList matches Build.MODEL and
 * SDK_INT against the rules, then checks the flag, and caches the answer until a successful
 * download or a flag change resets it. The public methods that touch the rules or the cache lock
 * on the enum instance, and the listener list has its own lock.
 */
package com.nhn.android.videosdklib.policy;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum DevicePolicy {

    INSTANCE;
    public interface DevicePolicyListener {
        public void onReceived(boolean isSucceed);
    }

    private final static String TAG = DevicePolicy.class.getSimpleName();

    private static final String PREF_KEY_UNSUPPORT_COLOR_SPACE = "UNSUPPORT_COLOR_SPACE";

    /**
     * Null whenever no rule has been loaded, which isInBlackList treats as an empty list.
     */
    private ArrayList<DeviceModel> mDeviceBlackList = null;

    /**
     * Cached result of isInBlackList; null means it must be recomputed.
     */
    private Boolean mInBlackList = null;

    private String mRemoteUrl = null;

    private static final String JSON_DEVICE = "device";

    private DevicePolicyDownloader mDownloader = null;

    private ArrayList<DevicePolicyListener> mListenerList;

    private DevicePolicy() {
        loadDefaultDeviceBlackList();
    }

    public synchronized void updateDevicePolicy(DevicePolicyListener listener) {
        // Without a URL the caller is answered false at once and is not queued.
        if (mRemoteUrl == null) {
            Logger.w(TAG, "updateDevicePolicy fail. - remote url does not set");
            if (listener != null) {
                listener.onReceived(false);
            }

            return;
        }

        // Listener addReceiver
        addListenerImpl(listener);

        // A download already in flight will also notify the listener just queued, so no second
        // download starts.
        if (mDownloader != null && mDownloader.isRunning()) {
            return;
        }

        mDownloader = new DevicePolicyDownloader(mRemoteUrl, new DevicePolicyDownloader.DevicePolicyInternalListener() {

            public void onReceived(boolean isSucceed, String jsonText) {
                if (isSucceed) {
                    // Parsing runs outside the lock; only the list swap holds it.
                    ArrayList<DeviceModel> devices = loadBlackListFromJSON(jsonText);
                    // An existing list is updated in place under the policy lock. A successful but
                    // empty or unparsable download clears it.
                    synchronized (DevicePolicy.this) {
                        if (mDeviceBlackList != null) {
                            mDeviceBlackList.clear();
                            if (devices != null && devices.size() > 0) {
                                mDeviceBlackList.addAll(devices);
                            }
                        } else {
                            if (devices != null && devices.size() > 0) {
                                mDeviceBlackList = devices;
                            }
                        }
                        mInBlackList = null;
                    }
                }

                // Listeners are notified on failure too; a failed download leaves the old rules
                // and the cached answer in place.
                publishListener(isSucceed);

                // Clearing the reference lets the next updateDevicePolicy start a new download.
                mDownloader = null;
            }

        });

        mDownloader.start();
    }

    private void loadDefaultDeviceBlackList() {
        ArrayList<DeviceModel> devices = loadBlackListFromJSON("");
        if (devices != null && devices.size() > 0) {
            mDeviceBlackList = new ArrayList<DeviceModel>();
            mDeviceBlackList.addAll(devices);
        }
    }

    private ArrayList<DeviceModel> loadBlackListFromJSON(String jsonText) {
        // Null or empty text returns null, as do JSON without a "device" array, an empty array and
        // any parse error, so callers never receive an empty list.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }

        try {
            ArrayList<DeviceModel> devices = new ArrayList<DeviceModel>();

            JSONObject device = new JSONObject(jsonText);
            // The expected shape is an object whose "device" array holds one rule object per
            // entry.
            JSONArray jsonArray = device.getJSONArray(JSON_DEVICE);

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = (JSONObject)jsonArray.get(i);
                    DeviceModel model = new DeviceModel(o);
                    devices.add(model);
                }
                if (devices.size() > 0)
                    return devices;
            }
        }
        catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        return null;

    }

    public synchronized boolean isInBlackList() {
        // Returns the cached answer without checking the rules again.
        if (mInBlackList != null) {
            return mInBlackList;
        }

        if (mDeviceBlackList != null) {
            String mobileModel = Build.MODEL;
            int version = Build.VERSION.SDK_INT;

            // The first matching rule decides; the later rules are not checked.
            for (DeviceModel model : mDeviceBlackList) {
                if (model.contains(mobileModel, version)) {
                    mInBlackList = true;
                    return true;
                }
            }
        }

        // The stored color-space flag blocks the device even when no rule matches.
        if (getUnsupportedColorSpaceDevice()) {
            mInBlackList = true;
            return true;
        }

        mInBlackList = false;
        return false;
    }

    private void publishListener(boolean isSucceed) {

        if (mListenerList == null) {
            return;
        }

        synchronized (mListenerList) {
            // receiver에 모두 받는다고 응답
            for (DevicePolicyListener listener : mListenerList) {
                if (listener != null) {
                    listener.onReceived(isSucceed);
                }
            }
            // Each queued listener gets one callback per update and must be added again for the
            // next one.
            mListenerList.clear();
        }
    }

    private void addListenerImpl(DevicePolicyListener listener) {
        // Only called from the synchronized updateDevicePolicy, so the lazy creation runs under
        // the instance lock.
        if (mListenerList == null) {
            mListenerList = new ArrayList<DevicePolicyListener>();
        }
        synchronized (mListenerList) {
            // A listener already queued is not added twice, so it is called once; a null entry can
            // be queued but is skipped when notifying.
            if (mListenerList.contains(listener) == false) {
                mListenerList.add(listener);
            }
        }
    }

    private boolean getUnsupportedColorSpaceDevice() {
        // Private preferences file, mode 0, shared with setUnsupportedColorSpaceDevice.
        SharedPreferences p = VideoSDK.getAppContext().getSharedPreferences("VideoEditorSDK", 0);
        return p.getBoolean(PREF_KEY_UNSUPPORT_COLOR_SPACE, false);
    }

    public void setUnsupportedColorSpaceDevice(boolean isUnsupported) {
        SharedPreferences p = VideoSDK.getAppContext().getSharedPreferences("VideoEditorSDK", 0);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean(PREF_KEY_UNSUPPORT_COLOR_SPACE, isUnsupported);
        // commit writes synchronously, so the flag is on disk before the cache is reset.
        editor.commit();
        synchronized (this) {
            // Resetting the cache makes the next isInBlackList read the new flag.
            mInBlackList = null;
        }
    }

    public void setDeviceBlackListUrl(String url) {
        // Must be set before updateDevicePolicy, which otherwise fails at once.
        mRemoteUrl = url;
    }
}
