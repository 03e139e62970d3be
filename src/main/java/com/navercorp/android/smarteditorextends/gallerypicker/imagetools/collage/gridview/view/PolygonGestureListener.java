package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

import android.view.MotionEvent;

/**
 * Gesture callbacks for one polygon area. In onScale, isScale is true while pinching and false for
 * the final factor, which is sent when the pinch ends.
 */
public interface PolygonGestureListener {

    /**
     * 터치영역 Press<br>
     * 
     * @param e
     * @param isMultiTouch
     */
    void onPress(MotionEvent e, boolean isMultiTouch);

    /**
     * 터치이벤트 취소 호출
     */
    void onCancel();

    /**
     * 터치영역 Click
     * 
     * @param e
     */
    void onClick(MotionEvent e);

    /**
     * 터치영역 Double Click
     * 
     * @param e
     */
    void onDoubleClick(MotionEvent e);

    /**
     * 터치영역 Move<br>
     * 
     * @param startPoint 
     * @param endPoint 
     * @param isMoving 이동중 인가?
     * @param isDragged 드래그 인가?
     */
    void onMove(MotionEvent startPoint, MotionEvent endPoint, boolean isMoving, boolean isDragged);

    /**
     * 터치영역 Scale<br>
     * 
     * @param e
     * @param isScale
     * @param scaleFactor 
     */
    void onScale(MotionEvent e, boolean isScale, float scaleFactor);

    /**
     * 터치영역 LongPress<br>
     * 
     * @param e
     */
    void onLongPress(MotionEvent e);
}
