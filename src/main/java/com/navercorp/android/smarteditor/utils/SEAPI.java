/*
 * Defines the contract for fetching the editor's user and service configuration, with a callback
 * interface for success and failure. An implementation may answer from a cache when asked to and
 * reports the parsed result, or a failure, through APIListener.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;

import org.json.JSONException;

public abstract class SEAPI {

    /**
     * Reports through listener rather than a return value, so the result may arrive after this
     * method returns.
     */
    public abstract void updateServiceConfig(Context context, APIListener<SEUserServiceConfigResult> listener,
            boolean readCacheIfPossible) throws SEConfigNotDefinedException, JSONException;

    public interface APIListener<T> {

        void onSuccess(T result);

        void onFailure();

    }

    public interface ExifOrientationListener<T> {
        void onOrientationDetermined(int orientation);
    }
}
