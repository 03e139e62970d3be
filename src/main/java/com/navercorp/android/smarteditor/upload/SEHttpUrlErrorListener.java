package com.navercorp.android.smarteditor.upload;

/**
 * URL 요청이 실패했을 경우, 호출되는 콜백 메소드
 */
public interface SEHttpUrlErrorListener {

    /**
     * 응답 에러가 발생했을 경우 호출된다
     *
     * @param error 발생한 에러
     */
    public void onError(SEHttpUrlError error);

}
