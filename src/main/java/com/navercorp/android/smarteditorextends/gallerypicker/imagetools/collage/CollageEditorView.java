package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Intent;

/**
 * 콜라주 등 편집 뷰의 공통 동작을 정의하는 인터페이스
 */
public interface CollageEditorView {
		
	/* Display에 맞추어 뷰 초기화 작업*/
	public void initializeView();
	
	/* 앨범 , 카메라 등에서 이미지를 추가 */
	public void addLayoutImg();
	
	/**
	 * Receives activity results forwarded to the editor view.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/* 해당 뷰의 변경된 상태를 확정해야 하는지 여부 */
	public boolean isNeededToConfirm();
	
    /**
     * 이미지 파일로 현재 뷰의 이미지를 저장
     * 
     * @param path
     *            저장할 이미지 파일 경로
     */
    public boolean saveImage(String path);
    
    /**
     * Whether saveImage can write the current view state.
     */
    public boolean isSavable();
}
