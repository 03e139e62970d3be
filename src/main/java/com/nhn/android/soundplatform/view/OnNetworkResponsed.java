package com.nhn.android.soundplatform.view;

/**
 * 네트워크 호출후 결과를 전달 받기 위해 사용되는 인터페이스
 */
public interface OnNetworkResponsed {

    /* callback */
    void onResponse(Object data);

    /**
     * Signals failure without any error details.
     */
    void onError();
}
