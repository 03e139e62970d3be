package com.navercorp.android.smarteditor.upload;

/**
 * URL 요청이 진행 중일 때, 서버로 전송하는 진행율을 콜백하는 리스너 클래스
 */
public interface SEHttpUrlRequestProgressListener {

    /**
     * 전송 진행율을 콜백합니다.
     *
     * @param transferredBytes 전송한 바이트
     * @param totalBytes       총 바이트
     * @param itemId           업로드 아이템 아이디
     */
    void onProgress(long transferredBytes, long totalBytes, String itemId);

}
