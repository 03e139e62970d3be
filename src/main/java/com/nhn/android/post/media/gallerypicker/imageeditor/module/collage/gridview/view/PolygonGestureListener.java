package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

import android.view.MotionEvent;

/**
 * Gesture callbacks from PolygonGestureDetector. isPlurality is true when the event came with more
 * than one pointer.
 */
public interface PolygonGestureListener {
	
	public void onPress        (MotionEvent e, boolean isPlurality);
	public void onClick        (MotionEvent e); //싱글 탭 (터치 이벤트)
	public void onDoubleClick  (MotionEvent e); //더블 탭 (터치 이벤트)
	public void onLongPress    (MotionEvent e);
	public void onMove         (MotionEvent e1, MotionEvent e2, boolean isPlurality, boolean isLast); //단일 터치, 멀티 터치
	public void onScale        (MotionEvent e, boolean isPlurality, float scale);
	public void onCancel();
}
