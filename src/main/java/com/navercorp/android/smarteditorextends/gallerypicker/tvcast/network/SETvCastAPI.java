/*
 * Callback contract for loading the top clip list and paged search results. Each call reports
 * through a ResponseListener, with either the SETvCastVO or an error string.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network;

import com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models.SETvCastVO;

public interface SETvCastAPI {

    void getTvCastTopList(final ResponseListener<SETvCastVO> listener);

    void getTvCastList(SETvCastSearchParams params, ResponseListener<SETvCastVO> listener);

    interface ResponseListener<T> {
        void onResponse(T res);
        void onError(String code);
    }
}
