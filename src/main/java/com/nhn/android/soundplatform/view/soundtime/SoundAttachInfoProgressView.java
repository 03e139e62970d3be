/*
 * Draws an editable horizontal timeline: a progress line split at the current position,
 * sound-effect markers above it, and page pins with "NP" labels below it. Times are in
 * milliseconds and become pixels by multiplying by the zoom factor and adding a fixed 100 px
 * margin. Two TreeMaps keyed by event time and holding list indices drive hit testing, so they
 * must be rebuilt whenever timeEventList changes. A long press enters edit mode, where a marker
 * can be dragged along the line, dropped below the strip to hover or into the trash, or dragged
 * above the top to cancel the move. A pinch, picked up through a scale detector handed to the
 * scroll view, steps the zoom level and rescales the scroll offset.
 */
package com.nhn.android.soundplatform.view.soundtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.SoundEffectEvent;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.nhn.android.soundplatform.utils.MutableBoolean;
import com.nhn.android.soundplatform.view.ObservableHorizontalScrollView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Holds all drag, edit and zoom state in fields, so the touch handler, the drawing code and
 * ScaleListener must run on the UI thread in the order Android delivers them.
 */
public class SoundAttachInfoProgressView extends View {
    /**
     * Fraction of the outline marker height, measured from the top of the view, where a touch
     * counts as grabbing a sound effect; touches lower down, up to
     * mPageMarkerOutlineTouchableRange, grab page events.
     */
    public static final double MARKER_TOUCHABLE_RANGE_RATIO = 0.7;

    /**
     * Time span in ms that setPatternRepeatTime turns into a pixel width; at a zoom factor of 0.1
     * it gives 100 px with a 25 px space.
     */
    public static final int PATTERN_REPEAT_TIME = 1000;
    private GestureDetector detector;
    /**
     * Total length in ms. Drag targets are clamped to 0..playTimeMiliSec, and the measured width
     * is playTimeMiliSec * zoom + 200.
     */
    public int playTimeMiliSec;
    /**
     * Kept in scaled pixel units: drawing passes it straight to getMarginCalculatedPostion, while
     * getCurrentPosition divides it by the zoom factor to get back a time.
     */
    private int curruntPosition;

    private Paint mProgressPaint;
    private Paint colorPaint;
    private Paint patternPaint;

    private int progresHeight;

    private Bitmap patternBMP;
    private BitmapShader patternBMPshader;
    private int patternSpace;
    private int patternHeight;
    private int patternWidth;
    private ObservableHorizontalScrollView mScrollView;

    /**
     * Pixels per millisecond. ScaleListener replaces it with the previous or next level, and every
     * time-to-pixel conversion reads it.
     */
    private SoundInfoZoomFactor timeZoomFactor = SoundInfoZoomFactor.LEVEL1;
    
    private int mTextSize;
    private int mTextMarginTop;
    private TextPaint mTextPaint;
   
    private float twoLetterPageTextWidth;
    private float threeLetterPageTextWidth;
    private float fourLetterPageTextWidth;
    
    /**
     * Vertical inset that centres the smaller bar marker inside the outline marker's height; set
     * by calculateOffset.
     */
    private int mMarkerOffset = 0;
    private int mMarkerOutlineWidth = 0;
    private int mMarkerOutlineHeight = 0;

    /**
     * Y limit of the sound-effect band, set by calculateOffset from the outline marker height.
     */
    private int mMarkerOutlineTouchableRange = 0;
    /**
     * Y limit for any marker hit. It is set only by calculateTouchableRange and stays 0 until
     * then, so every touch below the top edge misses.
     */
    private int mPageMarkerOutlineTouchableRange = 0;

    /**
     * Set from outside to turn long-press editing off; prohibitLongClick below is the per-gesture
     * flag set when the finger drifts sideways.
     */
    private boolean disableLongClick;

    /**
     * Y thresholds in view coordinates. During a drag, mHoverDetectHeight takes the value for the
     * grabbed event's type, and going below mTrashDetectHeight marks the item as over the trash.
     */
    private int mSoundEffectHoverDetectHeight = 300;
    private int mPageEventHoverDetectHeight = 300;
    private int mHoverDetectHeight = 0;
    private int mTrashDetectHeight = 300;

    /**
     * Both maps are keyed by sound effect id. The draw methods call the looked-up drawable
     * directly, so every effect id in the list needs an entry before the first draw.
     */
    private Map<Integer, Drawable> markerMap;
    private Map<Integer, Drawable> outlineMarkerMap;

    /**
     * Scratch drawable: calculateOffset and both effect-marker draw methods overwrite it on each
     * use.
     */
    private Drawable marker;
    private Drawable pagePin;
    private Drawable outLinePagePin;
    private int pinMarkerMarginTop;
    private int outLinePinMarkerMarginTop;

    private int mPageTextOffsetX;
    private SoundTrashView.RemoveEventLisener removeEventLisener;

    private SoundEditAttachModeListener editModeListener;

    private boolean isEditMode = false;
    private boolean isItemOnTheTrash = false;
    private boolean isSoundEffectOnHoveringArea = false;
    private boolean isPageEventOnHoveringArea = false;
    /**
     * True while the finger is above the top edge (y < 0). The dragged marker is then drawn at its
     * stored time, and lifting the finger leaves its time unchanged.
     */
    private boolean isCancelMovingMarker = false;

    /**
     * X of the ACTION_DOWN, used as the origin for the drag distance.
     */
    private float touchX;
    /**
     * Stored time of the grabbed event when the drag began; the live target is this plus the
     * finger offset converted to ms.
     */
    private int targetPosition;
    private int touchedEffectEventIndex;
    /**
     * Live drop time of the dragged marker in ms. reorderEvents also uses it as scratch for the
     * unique-key search, overwriting it.
     */
    private int touchedEffectTempPosition;
    private SoundEffectEvent touchedEffectEvent;
    private PageEvent touchedPageEvent;

    private boolean isScaling = false;

    /**
     * The view keeps the very list object passed to setTimeEvents, so removals and time edits here
     * change the caller's list.
     */
    private List<TimeEvent> timeEventList;
    /**
     * Both maps go from event time in ms to that event's index in timeEventList; floor and ceiling
     * lookups on them find the marker nearest a touch.
     */
    private NavigableMap<Integer, Integer> soundEffectEventIndexMap;
    private NavigableMap<Integer, Integer> pageEventIndexMap;
    // 마커의 위치를 보정하기 위해...
    public int preventZeroSettingValue = 100;
    private int pinMarkerPointWidth; // 페이지 마커 포인트의 너비

    private boolean prohibitLongClick = false;
    /**
     * Number drawn as the label at the very start of the line, with or without events.
     */
    private int firstPageNo = 1;

    /**
     * init loads only fixed resources. Marker maps, text size, heights and the scroll view must
     * come from setters before the view is drawn or touched.
     */
    public SoundAttachInfoProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }
    
    /**
     * 오디오 녹음의 편집 동작 토글
     * @param completeEdited 편집을 적용활지 여부 선택
     */
    public void toggleEditMode(boolean completeEdited) {
    	if(isEditMode) {
    		finishEdit(completeEdited);
    	} else {
    		startEdit();
    	}
    }
    
    /**
     * With no listener this returns at once, so the view stays in edit mode. Cancelling only
     * clears the flag and notifies; this method restores no event times.
     */
    private void finishEdit(boolean completeEdited) {
    	if(editModeListener == null) return;
    	// 편집취소. 리스너에 알리고 다시 그림.
    	if(!completeEdited) {
    		isEditMode = false;
    		editModeListener.onCancelEdit();
    		this.invalidate();
    		return;
    	}
    	// 편집모드가 종료되어도 caller 가 다시 reorderEvent를 호출해서 마커 재정렬 & 맵을 만들어야 함.
    	isEditMode = false;
    	// 이벤트 재정렬 
    	sortTimeEventList();
    	editModeListener.onCompleteEdit();
		this.invalidate();
    }
    
    /**
     * Reached both from toggleEditMode and from a long press; redrawing makes the outline markers
     * appear.
     */
    private void startEdit() {
    	isEditMode = true;
    	if(editModeListener != null) {
    		editModeListener.onStartEdit();
    	}
    	
    	this.invalidate();
    }
    
    /**
     * Orders the list by TimeEvent's own Comparable ordering; a null list is ignored.
     */
    private void sortTimeEventList() {
    	if(timeEventList != null){
    		Collections.sort(timeEventList);
    	}
	}
    
    
    private void init() {
        // This detector is fed only outside edit mode; a long press gives haptic feedback and
        // enters edit mode unless the gesture was already marked as a horizontal drag.
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                if (prohibitLongClick || disableLongClick) {
                    return;
                }
                SoundAttachInfoProgressView.this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                startEdit();
            }
        });
        
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(0x00ff0000);

        // Stroke width is 0 here because progresHeight has not been set yet; setProgresHeight
        // updates it later. The same paint draws the progress line and page points, and its colour
        // is reset before each use.
        colorPaint = new Paint();
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setAntiAlias(false);
        colorPaint.setStrokeWidth(progresHeight);

        // patternPaint is created only when this decode returns a bitmap, so it stays null
        // otherwise.
        patternBMP = BitmapFactory.decodeResource(getResources(), R.drawable.p_s_recordbar_dot);
        patternHeight = getResources().getDimensionPixelSize(R.dimen.record_page_dot_pattern_height);
        
        pinMarkerMarginTop = getResources().getDimensionPixelSize(R.dimen.pin_marker_margin_top);
        // Replaces the field's default of 100 with the resource value.
        preventZeroSettingValue = getResources().getDimensionPixelSize(R.dimen.prevent_zero_setting);
        outLinePinMarkerMarginTop = getResources().getDimensionPixelSize(R.dimen.outline_pin_marker_margin_top);
        pinMarkerPointWidth = getResources().getDimensionPixelSize(R.dimen.pin_marker_point_width);
        

        if (patternBMP != null) {
            patternBMPshader = new BitmapShader(patternBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            patternPaint = new Paint();
            patternPaint.setColor(Color.WHITE);
            patternPaint.setShader(patternBMPshader);
            patternPaint.setAntiAlias(true);
            patternPaint.setStyle(Paint.Style.FILL);
        }
        
        mTextPaint = new TextPaint();
        mTextPaint.setColor(0xff999999);
        // Default size until setTextSize. The three widths below are measured at this size and are
        // not measured again when the size changes.
        mTextPaint.setTextSize(30);
        mTextPaint.setAntiAlias(true);

        twoLetterPageTextWidth = mTextPaint.measureText("1P");
        threeLetterPageTextWidth = mTextPaint.measureText("10P");
        fourLetterPageTextWidth = mTextPaint.measureText("100P");

        // Sets the pattern width for the starting zoom level; ScaleListener repeats this after
        // each zoom change.
        setPatternRepeatTime(PATTERN_REPEAT_TIME);

        // Must run before any touch is handled, because the sound-effect touch band and the marker
        // width used for hit tests come from it.
        calculateOffset();

        pagePin = getResources().getDrawable(R.drawable.p_s_marker_btn);
        outLinePagePin = getResources().getDrawable(R.drawable.p_s_marker_edit_btn);
        patternHeight = getResources().getDimensionPixelSize(R.dimen.record_page_dot_pattern_height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	 
    	// While pinching, events are consumed and ignored so the fingers cannot move markers.
    	if(isScaling || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) return true;
    	
        // Outside edit mode only long-press detection and scroll tracking happen. Returning true
        // on DOWN keeps the rest of the gesture coming here, and returning false otherwise lets
        // the parent scroll.
        if (!isEditMode && detector != null) {
            detector.onTouchEvent(event);
        }

        if (!isEditMode) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                prohibitLongClick = false;
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                prohibitLongClick = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: a DOWN at x=100 followed by a MOVE at x=135 is more than 30 px away, so
                // a long press can no longer fire for this gesture.
                if (Math.abs(event.getX() - touchX) > 30.0F) {
                    prohibitLongClick = true;
                }
            }

            return false;
        }

        // Edit mode: find the nearest marker under the finger, then check that the indexed event
        // has the type that matches the vertical band that was touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedEffectEventIndex = getTouchedEffectIndex(event);
            touchX = event.getX();

            if (touchedEffectEventIndex != -1) {
                // Scrolling is turned off so horizontal finger motion drags the marker instead of
                // the scroll view.
                enableScroll(false);

                if (isTouchingPageEvent(event)) {
                    if (!timeEventList.get(touchedEffectEventIndex).isPageEvent()) {
                        touchedEffectEventIndex = -1;
                        return true;
                    }
                    
                    touchedPageEvent = (PageEvent) timeEventList.get(touchedEffectEventIndex);
                } else {
                    if (!timeEventList.get(touchedEffectEventIndex).isSoundEffectEvent()) {
                        touchedEffectEventIndex = -1;
                        return true;
                    }

                    touchedEffectEvent = (SoundEffectEvent) timeEventList.get(touchedEffectEventIndex);
                }
                // Both fields start at the stored time, so a tap with no movement drops the marker
                // where it was.
                targetPosition = timeEventList.get(touchedEffectEventIndex).getTime();
                touchedEffectTempPosition = timeEventList.get(touchedEffectEventIndex).getTime();
                return true;
            }
        }

        // With no grabbed marker, the event goes back to the parent.
        if (touchedEffectEventIndex == -1 || (touchedEffectEvent == null && touchedPageEvent == null)) {
            return false;
        }

        // On release the item is either removed, when it is over the trash, or moved to the new
        // time. The drag state is then cleared so the next DOWN starts fresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isItemOnTheTrash) {
                // 사운드 이펙트 케이스
                if (touchedEffectEvent != null) {
                    removeEventLisener.onItemRemoved(touchedEffectEvent, event);
                    removeTouchedEvent();

                // 페이지 이벤트 케이스
                } else if (touchedPageEvent != null) {
                    removeEventLisener.onItemRemoved(touchedPageEvent, event);
                    removeTouchedEvent();
                }
            } else {
                // 이펙트를 그 무엇과도 상호작용하지 않은 경우 일반적으로 이펙트 재배치 리스너를 호출 한다.
                // 이 경우는 보통 이펙트를 재위치 시켰을때 인데 재위치 하지 않는 경우를 제외시키기
                // 위해 조건처리를 한다.
                if (!isCancelMovingMarker && !isScaling && !isSoundEffectOnHoveringArea) {
                    setEditedTime();
                }
                isCancelMovingMarker = false;
                removeEventLisener.onItemGone();
            }
            // Cleared for every release path, so hover and trash flags never leak into the next
            // drag.
            enableScroll(true);
            isItemOnTheTrash = false;
            isSoundEffectOnHoveringArea = false;
            isPageEventOnHoveringArea = false;
            clearTouchedInfos();
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a target of 5000 ms, a finger moved +60 px and a zoom of 0.1 px/ms give
            // 5000 + 60/0.1 = 5600 ms, then clamped to 0..playTimeMiliSec.
            float distance = (event.getX() - touchX);
            touchedEffectTempPosition = (int) (targetPosition + distance / timeZoomFactor.getZoomFactor());
            touchedEffectTempPosition = Math.max(0, Math.min(touchedEffectTempPosition, playTimeMiliSec));
            
            // Sound effects and page events can use different hover thresholds, so the threshold
            // is chosen each move from the grabbed event's type.
            if(isSoundEffectTouched()) {
            	mHoverDetectHeight = mSoundEffectHoverDetectHeight;
            } else if(isPageEventTouched()) {
            	mHoverDetectHeight = mPageEventHoverDetectHeight;
            }
            
            // Below the hover line, the item is reported as hovering and is marked as over the
            // trash once it also passes mTrashDetectHeight.
            if (event.getY() > mHoverDetectHeight) {
            	if(isSoundEffectTouched()) {
            		isSoundEffectOnHoveringArea = true;
            	} else if(isPageEventTouched()) {
            		isPageEventOnHoveringArea = true;
            	}
                isCancelMovingMarker = false;
                if (removeEventLisener != null) {
                	
                	if(isSoundEffectTouched()) {
                		removeEventLisener.onItemHover(touchedEffectEvent, event);
                	} else if(isPageEventTouched()) {
                		removeEventLisener.onItemHover(touchedPageEvent, event);
                	}
                	isItemOnTheTrash = (event.getY() > mTrashDetectHeight ? true : false);
                }
            } else if (event.getY() < 0) {
                isCancelMovingMarker = true;
            } else {
                isCancelMovingMarker = false;
                if (removeEventLisener != null) {
                    removeEventLisener.onItemGone();
                    isItemOnTheTrash = false;
                    isSoundEffectOnHoveringArea = false;
                    isPageEventOnHoveringArea = false;
                }
            }
            invalidate();
        }
        return true;
    }
    
    /**
     * List.remove(Object) removes by equals. Indices after the removed event shift, so both maps
     * are rebuilt afterwards; removing a page also asks the listener to refresh pages.
     */
    private void removeTouchedEvent() {
    	if(touchedEffectEvent == null && touchedPageEvent == null) return;
    	
    	
    	if(touchedEffectEvent != null) {
            timeEventList.remove(touchedEffectEvent);
    	} else if(touchedPageEvent != null) {
            timeEventList.remove(touchedPageEvent);
            if(editModeListener != null) editModeListener.refreshPageEvents();
    	}
    	
    	resetTimeEvents();
        invalidate();
    }

    /**
     * Writes the drop time into the grabbed event by its index, then re-sorts and rebuilds the
     * maps because the event may have passed its neighbours.
     */
    private void setEditedTime() {
        if (timeEventList == null) return;
        
        // A drop at exactly 0 ms is pushed forward by preventZeroSettingValue; any other clamped
        // value is kept.
        if(touchedEffectTempPosition == 0) {
        	touchedEffectTempPosition += preventZeroSettingValue;
	}
        
        timeEventList.get(touchedEffectEventIndex).setTime(touchedEffectTempPosition);
        
        reorderEvents();
        
        if(editModeListener != null) editModeListener.refreshPageEvents();
    }

    /**
     * timeEventList를 정렬하고 인덱스 맵을 다시 만든다.
     * 같은 위치를 가지는 타임이벤트가 있다면 맵에서 다른 위치를 사용한다.
     * setTimeEvents, 혹은 마커를 이동해서 그 위치가 같은 것이 있는 경우 재정렬 해줘야 함.
     */
	public void reorderEvents() {
		// Unlike setTimeEvents, equal times do not overwrite each other here. Each event gets the
		// first free key at or after its time; for example, two sound effects at 3000 ms get keys
		// 3000 and 3001.
		if(timeEventList == null) return;
		
		sortTimeEventList();
		
		soundEffectEventIndexMap = new TreeMap<Integer, Integer>();
		pageEventIndexMap = new TreeMap<Integer, Integer>();

		for (TimeEvent timeEvent : timeEventList) {
			if (timeEvent.isSoundEffectEvent()) {
				this.touchedEffectTempPosition = timeEvent.getTime();
				touchedEffectTempPosition = getSoundEffectUniquePosition();
				soundEffectEventIndexMap.put(touchedEffectTempPosition, timeEventList.indexOf(timeEvent));
			} else if (timeEvent.isPageEvent()) {
				this.touchedEffectTempPosition = timeEvent.getTime();
				touchedEffectTempPosition = getPageEventUniquePosition();
				pageEventIndexMap.put(touchedEffectTempPosition, timeEventList.indexOf(timeEvent));
			}
		}
	}

    /**
     * Steps the shared touchedEffectTempPosition up by 1 ms until it is not a key in
     * pageEventIndexMap; the caller must set that field first. The recursion depth equals the
     * number of consecutive keys already taken.
     */
    public int getPageEventUniquePosition() {
        if (isPageEventUniquePosition()) return this.touchedEffectTempPosition;

        touchedEffectTempPosition++;
        return getPageEventUniquePosition();
    }

    /**
     * Same search as the page version, but against soundEffectEventIndexMap.
     */
    public int getSoundEffectUniquePosition() {
        if (isSoundEffectUniquePosition()) return this.touchedEffectTempPosition;

        touchedEffectTempPosition++;
        return getSoundEffectUniquePosition();
    }

    private boolean isPageEventUniquePosition() {
        return !pageEventIndexMap.containsKey(this.touchedEffectTempPosition);
    }

    private boolean isSoundEffectUniquePosition() {
        return !soundEffectEventIndexMap.containsKey(this.touchedEffectTempPosition);
    }

    /**
     * Touches below the whole marker area never hit. Above it, the vertical band chooses which map
     * is searched.
     */
    private int getTouchedEffectIndex(MotionEvent event) {
        if (event.getY() > mPageMarkerOutlineTouchableRange) {
            return -1;
        }
        
        if (isTouchingPageEvent(event)) {
            return getPageEventIndex(event);
        } else {
            return getSoundEffectIndex(event);
        }
    }

    private boolean isTouchingPageEvent(MotionEvent event) {
        return event.getY() > mMarkerOutlineTouchableRange;
    }

    /**
     * Converts the touch x to ms by taking off the 100 px margin and dividing by the zoom; for
     * example, x=700 at 0.1 px/ms gives 6000 ms. The nearer of the floor and ceiling keys wins,
     * with ties going to the ceiling, and it counts only within half a pin width.
     */
    private int getPageEventIndex(MotionEvent event) {
        int originPos = (int) (getMarginOriginalPostion((int) event.getX()) / timeZoomFactor.getZoomFactor());
        Entry<Integer, Integer> e1 = pageEventIndexMap.floorEntry(originPos);
        Entry<Integer, Integer> e2 = pageEventIndexMap.ceilingEntry(originPos);
        
        if (e1 == null && e2 == null) {
            return -1;
        } else if (e1 == null) {
            return validateTouchedPageMarker(originPos, e2);
        } else if (e2 == null) {
            return validateTouchedPageMarker(originPos, e1);
        } else {
            int distance1 = originPos - e1.getKey();
            int distance2 = e2.getKey() - originPos;
            if (distance2 > distance1) {
                return validateTouchedPageMarker(originPos, e1);
            } else {
                return validateTouchedPageMarker(originPos, e2);
            }
        }
    }

    /**
     * Same nearest-key lookup as getPageEventIndex, but over sound-effect keys and checked against
     * the outline marker width.
     */
    private int getSoundEffectIndex(MotionEvent event) {
        int originPos = (int) (getMarginOriginalPostion((int) event.getX()) / timeZoomFactor.getZoomFactor());
        Entry<Integer, Integer> e1 = soundEffectEventIndexMap.floorEntry(originPos);
        Entry<Integer, Integer> e2 = soundEffectEventIndexMap.ceilingEntry(originPos);

        if (e1 == null && e2 == null) {
            return -1;
        } else if (e1 == null) {
            return validateTouchedSEMarker(originPos, e2);
        } else if (e2 == null) {
            return validateTouchedSEMarker(originPos, e1);
        } else {
            int distance1 = originPos - e1.getKey();
            int distance2 = e2.getKey() - originPos;
            if (distance2 > distance1) {
                return validateTouchedSEMarker(originPos, e1);
            } else {
                return validateTouchedSEMarker(originPos, e2);
            }
        }
    }

    private int validateTouchedPageMarker(int originPos, Entry<Integer, Integer> e) {
        if (isPageMarkerTouched(originPos, e)) {
            return e.getValue();
        } else {
            return -1;
        }
    }

    private int validateTouchedSEMarker(int originPos, Entry<Integer, Integer> e) {
        if (isSEMarkerTouched(originPos, e)) {
            return e.getValue();
        } else {
            return -1;
        }
    }

    private boolean isPageMarkerTouched(int originPos, Entry<Integer, Integer> e) {
        // The tolerance is half the outline pin width, divided by the zoom to turn it into ms; a
        // 40 px pin at 0.1 px/ms allows under 200 ms either side.
        return Math.abs(e.getKey() - originPos) < (outLinePagePin.getIntrinsicWidth() / 2)
                / timeZoomFactor.getZoomFactor();
    }

    private boolean isSEMarkerTouched(int originPos, Entry<Integer, Integer> e) {
        // Half the outline marker width in pixels, converted to ms by the zoom.
        return Math.abs(e.getKey() - originPos) < (mMarkerOutlineWidth / 2) / timeZoomFactor.getZoomFactor();
    }

    private void enableScroll(boolean enable) {
        // Does nothing until setScrollView has been called.
        if (mScrollView == null) return;
        mScrollView.setScrollEnabled(enable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The progress line is centred just below the outline markers' height, and the page pins
        // and labels are laid out from its bottom edge.
        int progressLineY = mMarkerOutlineHeight + progresHeight / 2;

        drawProgressLine(canvas, progressLineY);
        
        int timeEventsY = progressLineY + progresHeight / 2;
        drawTimeEvents(canvas, timeEventsY);
    }

    private void drawTimeEvents(Canvas canvas, int progressEndY) {
        int timeMarkerY = progressEndY;
        
        // The baseline of the page labels sits one text size plus twice the top margin below the
        // progress line.
        int textY = timeMarkerY + mTextSize + mTextMarginTop * 2;
        
        mTextPaint.setColor(0xff999999);
        int startPageMarginX = getMarginCalculatedPostion(0);
        canvas.drawText((firstPageNo) + "P", startPageMarginX, textY, mTextPaint);

        if (timeEventList == null) {
            return;
        }

        // Reset on every frame because drawPageText may have switched the paint to the translucent
        // colour.
        mTextPaint.setColor(0xff0b71e6);
        colorPaint.setColor(-R.drawable.p_s_effect_edit_point);

        // Pins hang upward from the line's bottom edge by their intrinsic height, shifted down by
        // their margin resources.
        int pageMarkerTopY = timeMarkerY - pagePin.getIntrinsicHeight() + pinMarkerMarginTop;
        int outLinePageMarkerTopY = timeMarkerY - outLinePagePin.getIntrinsicHeight() + outLinePinMarkerMarginTop;

        for (TimeEvent timeEvent : timeEventList) {
            if (!timeEvent.isPageEvent()) {
                if (timeEvent.isSoundEffectEvent()) {
                    if (isEditMode) {
                        drawEffectMarkerOutline(canvas, timeEvent);
                    }
                    drawEffectMarker(canvas, timeEvent);
                }
                continue;
            }
            
            // Pixel x of the page event's stored time; the pin and label are centred on it.
            int startX = getMarginCalculatedPostion((int) (timeEvent.getTime() * timeZoomFactor.getZoomFactor()));
            drawPagePinPoint(canvas, 
            		getMarginCalculatedPostion(timeEvent.getTime() * timeZoomFactor.getZoomFactor() - pinMarkerPointWidth / 2),  
            		progressEndY - progresHeight / 2, 
            		getMarginCalculatedPostion(timeEvent.getTime() * timeZoomFactor.getZoomFactor() + pinMarkerPointWidth / 2),
                    colorPaint, timeEvent);
            
            // 편집모드에서는 마커의 그림자 위치가 항상 같음.
            if (isEditMode) {
                drawPageMarkerOutline(canvas, timeEvent, outLinePageMarkerTopY);
            } 
            
            drawPagePin(canvas, pageMarkerTopY, (PageEvent) timeEvent, startX);
            
            drawPageText(canvas, textY, startX, (PageEvent) timeEvent);
        }
    }

    /**
     * Draws a short segment, pinMarkerPointWidth wide, on the progress line. The grabbed page
     * follows the drag unless the move is cancelled, a pinch is running or the item is over the
     * trash; otherwise it is hidden while hovering.
     */
    private void drawPagePinPoint(Canvas canvas, int startX, int startY, int endX, Paint paint, TimeEvent timeEvent) {
    	
    	if(timeEvent == touchedPageEvent && !isCancelMovingMarker && !isScaling && !isItemOnTheTrash) {
    		canvas.drawLine(getMarginCalculatedPostion(touchedEffectTempPosition * getTimeZoomFactor() - pinMarkerPointWidth / 2), startY, 
    				getMarginCalculatedPostion(touchedEffectTempPosition * getTimeZoomFactor() + pinMarkerPointWidth/ 2), startY, paint);
    		return;
    	}
    	
    	if(shouldDrawPageEvent(timeEvent)) {
    		canvas.drawLine(startX, startY, endX, startY, paint);
    	}
	}

	private void drawPageText(Canvas canvas, int textY, int startX, PageEvent pageEvent) {
    	// 현재 진행 위치보다 뒤에 있는 페이지 텍스트는 반투명 색으로 표시.
    	if(getMarginCalculatedPostion(curruntPosition) < startX) {
        	mTextPaint.setColor(0x990B71E6);
    	}
    	drawPageText(canvas, textY, pageEvent, startX);
	}
    
    /**
     * Drawn at the stored time, not the drag position, so in edit mode the outline marks where the
     * pin started.
     */
    private void drawPageMarkerOutline(Canvas canvas, TimeEvent event, int pageMarkerTopY) {
        outLinePagePin.setBounds(
        		getMarginCalculatedPostion((int) (event.getTime() * timeZoomFactor.getZoomFactor()
                        - outLinePagePin.getIntrinsicWidth() / 2)), pageMarkerTopY, 
        		getMarginCalculatedPostion((int) (event.getTime()
                * timeZoomFactor.getZoomFactor() + outLinePagePin.getIntrinsicWidth() / 2)),
                pageMarkerTopY + outLinePagePin.getIntrinsicHeight());
        outLinePagePin.draw(canvas);
    }

	private void drawPageText(Canvas canvas, int markerY, PageEvent event, int startX) {
        // The page index is shown one-based; index 2 is drawn as "3P", centred on the pin.
        String text = ((PageEvent) event).getPageIndex()+1 + "P";

        float textWidth = (int) mTextPaint.measureText(text);
        
    	if(event == touchedPageEvent && !isCancelMovingMarker && !isScaling && !isItemOnTheTrash) {
    		canvas.drawText(text, getMarginCalculatedPostion(touchedEffectTempPosition * timeZoomFactor.getZoomFactor() - textWidth / 2f), markerY, mTextPaint);
    		return;
    	}
    	if(shouldDrawPageEvent(event)) canvas.drawText(text, startX - textWidth / 2f, markerY, mTextPaint);
    }

    private void drawPagePin(Canvas canvas, int pageMarkerTopY, PageEvent event, int startX) {
        // The grabbed pin is drawn at the drag position even over the trash, unlike the point and
        // label, but shouldDrawPageEvent still hides it while it hovers.
        if (event == touchedPageEvent && !isCancelMovingMarker && !isScaling) {
            this.pagePin.setBounds(
            		getMarginCalculatedPostion((int) (touchedEffectTempPosition * timeZoomFactor.getZoomFactor() - pagePin.getIntrinsicWidth() / 2)),
                    pageMarkerTopY,
                    getMarginCalculatedPostion((int) (touchedEffectTempPosition * timeZoomFactor.getZoomFactor() + pagePin.getIntrinsicWidth() / 2)),
                    pageMarkerTopY + pagePin.getIntrinsicHeight()
            		);
        } else {
            pagePin.setBounds(startX - pagePin.getIntrinsicWidth() / 2,
                    pageMarkerTopY,
                    startX + pagePin.getIntrinsicWidth() / 2,  // 넓이 조정.
                    pageMarkerTopY + pagePin.getIntrinsicHeight());
        }
        if (shouldDrawPageEvent(event)) {
            pagePin.draw(canvas);
        }
    }

    private boolean shouldDrawPageEvent(TimeEvent event) {
        // Hides only the grabbed page event, only while it hovers below the strip, and shows it
        // again once the move is cancelled.
        return event != touchedPageEvent || !isPageEventOnHoveringArea || isCancelMovingMarker;
    }

    private void drawProgressLine(Canvas canvas, int startY) {
    	// Two segments: from the start to the current position, then from there to the scaled end
    	// of the recording.
    	colorPaint.setColor(0xff78df97);
    	canvas.drawLine(getMarginCalculatedPostion(0), startY, getMarginCalculatedPostion(curruntPosition), startY, colorPaint);
        colorPaint.setColor(0xffdaefe1);
    	canvas.drawLine(getMarginCalculatedPostion(curruntPosition), startY,
                getMarginCalculatedPostion((int) (playTimeMiliSec * timeZoomFactor.getZoomFactor())), startY, colorPaint);
    }

    private void drawEffectMarker(Canvas canvas, TimeEvent event) {
        int effectId = ((SoundEffectEvent) event).getSoundEffectId();
        // markerMap must contain this effect id, since its drawable is used without a check.
        marker = markerMap.get(effectId);

        if (event == touchedEffectEvent && !isCancelMovingMarker && !isScaling) {
        	marker.setBounds(getMarginCalculatedPostion((int) (touchedEffectTempPosition * timeZoomFactor.getZoomFactor()
                            - marker.getIntrinsicWidth() / 2)),
                    mMarkerOffset,
                    getMarginCalculatedPostion((int) (touchedEffectTempPosition * timeZoomFactor.getZoomFactor()
                            + marker.getIntrinsicWidth() / 2)),
                    marker.getIntrinsicHeight() + mMarkerOffset
                    );
        } else {
            marker.setBounds(getMarginCalculatedPostion((int) (event.getTime() * timeZoomFactor.getZoomFactor()
                    - marker.getIntrinsicWidth() / 2)), mMarkerOffset,
            		getMarginCalculatedPostion((int) (event.getTime() * timeZoomFactor.getZoomFactor()
                    + marker.getIntrinsicWidth() / 2)),
                    marker.getIntrinsicHeight() + mMarkerOffset);
        }

        // The dragged marker vanishes while it hovers below the strip, unless the move is
        // cancelled.
        if (!(event == touchedEffectEvent && isSoundEffectOnHoveringArea) || isCancelMovingMarker) {
            marker.draw(canvas);
        }
    }

    private void drawEffectMarkerOutline(Canvas canvas, TimeEvent event) {
        // Drawn from y=0 at full outline height, at the stored time, around the smaller bar marker
        // that is offset by mMarkerOffset.
        marker = outlineMarkerMap.get(((SoundEffectEvent) event).getSoundEffectId());

        marker.setBounds( 
        		getMarginCalculatedPostion((int) (event.getTime() * timeZoomFactor.getZoomFactor()
                    - marker.getIntrinsicWidth() / 2)), 0, getMarginCalculatedPostion(
                		(int) (event.getTime() * timeZoomFactor.getZoomFactor() + marker.getIntrinsicWidth() / 2)),
                marker.getIntrinsicHeight());
        marker.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scaledWidth;
        // Example: 60000 ms at 0.1 px/ms gives 6200 px, which leaves 200 px beyond the end of the
        // line for the start margin and slack.
        if (playTimeMiliSec != 0) {
            int extraSpace = 200;
            scaledWidth = (int) (playTimeMiliSec * timeZoomFactor.getZoomFactor()) + extraSpace;
        } else {
            scaledWidth = 0;
        }
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(scaledWidth, widthSize);
        } else {
            width = scaledWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(0, heightSize);
        } else {
            height = 0;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * @param resetScrollPosition
     *            true 이면 레이아웃을 다시 요청한다.
     */
    public void setPlayTimeMiliSec(int playTimeMiliSec, boolean resetScrollPosition) {
        this.playTimeMiliSec = playTimeMiliSec;
        if (resetScrollPosition) {
            requestLayout();
        }
    }

    /**
     * 녹음 범위를 갱신하고 스크롤 위치를 갱신해준다.
     */
    public void setPlayTimeMiliSecAndScrollToTheEnd(int playTimeMiliSec) {
        this.playTimeMiliSec = playTimeMiliSec;
        mScrollView.setScrollToListener(new ObservableHorizontalScrollView.ScrollToListener() {
            @Override
            public void scrollImediatlyAfterOnLayout() {
                mScrollView.scrollTo((int) (SoundAttachInfoProgressView.this.playTimeMiliSec * timeZoomFactor.getZoomFactor()), 0);
            }
        });

        requestLayout();
    }

    /**
     * 진행길이를 갱신하면서 스크롤 위치를 더하지는 않음.
     */
    public void setPlayTimeMiliSec(int playTimeMiliSec) {
        setPlayTimeMiliSec(playTimeMiliSec, true);
    }

    /**
     * Stores the list and keys each event by its raw time, so a later event with the same time
     * overwrites the earlier one's index. Call reorderEvents when times can collide. A null list
     * leaves the maps as they were.
     */
    public void setTimeEvents(List<TimeEvent> timeEvents) {
        this.timeEventList = timeEvents;
        
        if (timeEventList == null) {
            return;
        }
        
        clearIndexMap();
        
        for (TimeEvent timeEvent : timeEventList) {
            if (timeEvent.isSoundEffectEvent()) {
                soundEffectEventIndexMap.put(timeEvent.getTime(), timeEventList.indexOf(timeEvent));
            } else if (timeEvent.isPageEvent()) {
                pageEventIndexMap.put(timeEvent.getTime(), timeEventList.indexOf(timeEvent));
            }
        }
    }

    /**
     * Reuses existing maps when they are present, so references already held see the cleared
     * contents.
     */
    private void clearIndexMap() {
        if(soundEffectEventIndexMap == null) {
        	soundEffectEventIndexMap = new TreeMap<Integer, Integer>();
        } else {
        	soundEffectEventIndexMap.clear();
        }
        
        if(pageEventIndexMap == null) {
        	pageEventIndexMap = new TreeMap<Integer, Integer>();
        } else {
        	pageEventIndexMap.clear();
        }
    }

    /**
     * Rebuilds the maps from the current list, with the same raw-time keys and overwrite rule as
     * setTimeEvents.
     */
    public void resetTimeEvents() {
        if (timeEventList == null) {
            return;
        }
        
        clearIndexMap();
        
        for (TimeEvent timeEvent : timeEventList) {
            if (timeEvent.isSoundEffectEvent()) {
                soundEffectEventIndexMap.put(timeEvent.getTime(), timeEventList.indexOf(timeEvent));
            } else if (timeEvent.isPageEvent()) {
                pageEventIndexMap.put(timeEvent.getTime(), timeEventList.indexOf(timeEvent));
            }
        }
    }

    /**
     * For example, an outline marker 100 px tall gives a sound-effect band of 70 px, and with a 60
     * px bar marker an offset of (100 - 60) / 2 = 20 px.
     */
    private void calculateOffset() {
        marker = getResources().getDrawable(R.drawable.p_s_effect_edit_btn_1);
        int outlineMarkerHeight = marker.getIntrinsicHeight();

        mMarkerOutlineTouchableRange = (int) (marker.getIntrinsicHeight() * MARKER_TOUCHABLE_RANGE_RATIO);

        mMarkerOutlineWidth = marker.getIntrinsicWidth();
        mMarkerOutlineHeight = marker.getIntrinsicHeight();

        marker = getResources().getDrawable(R.drawable.p_s_effect_bar_btn_1);
        mMarkerOffset = (outlineMarkerHeight - marker.getIntrinsicHeight()) / 2;
    }

    /**
     * Gives the scroll view a scale detector backed by ScaleListener; pinch zooming depends on it.
     */
    public void setScrollView(ObservableHorizontalScrollView scrollView) {
        mScrollView = scrollView;
        mScrollView.setScaleGestureDetector(new ScaleGestureDetector(getContext(), new ScaleListener()));
    }

    /**
     * Divides the stored pixel position by the zoom; for example, 600 at 0.1 px/ms gives 6000 ms.
     */
    public int getCurrentPosition() {
        return (int) (curruntPosition / timeZoomFactor.getZoomFactor());
    }

    public void setCurrentPosition(int currentPosition) {
        this.curruntPosition = currentPosition;
        invalidate();
    }

    /**
     * Call calculateTouchableRange after this, since the hit area includes this height.
     */
    public void setProgresHeight(int progresHeight) {
        this.progresHeight = progresHeight;
        if (colorPaint != null) {
            colorPaint.setStrokeWidth(this.progresHeight);
        }
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(textSize);
        
        mPageTextOffsetX = mTextSize / 2;
    }

    /**
     * Turns resource ids into drawables keyed by effect id; null or empty input keeps the previous
     * map.
     */
    public void setMarkerDrawables(Map<Integer, Integer> soundEffectDrawables) {
        if (soundEffectDrawables == null || soundEffectDrawables.isEmpty()) {
            return;
        }

        markerMap = new HashMap<Integer, Drawable>();
        Iterator<Entry<Integer, Integer>> keys = soundEffectDrawables.entrySet().iterator();
        while (keys.hasNext()) {
            Entry<Integer, Integer> entry = keys.next();
            markerMap.put(entry.getKey(), getResources().getDrawable(soundEffectDrawables.get(entry.getKey())));
        }
    }

    public void setOutlineMarkerDrawables(Map<Integer, Integer> outlineDrawables) {
        if (outlineDrawables == null || outlineDrawables.isEmpty()) {
            return;
        }

        outlineMarkerMap = new HashMap<Integer, Drawable>();
        Iterator<Entry<Integer, Integer>> keys = outlineDrawables.entrySet().iterator();
        while (keys.hasNext()) {
            Entry<Integer, Integer> entry = keys.next();
            outlineMarkerMap.put(entry.getKey(), getResources().getDrawable(outlineDrawables.get(entry.getKey())));
        }
    }

    /**
     * The pattern width tracks the zoom, and the gap is a quarter of it.
     */
    public void setPatternRepeatTime(int playTime) {
        patternWidth = (int) (playTime * timeZoomFactor.getZoomFactor());
        patternSpace = patternWidth / 4;
    }

    /**
     * isZooming allows one level change per 50 ms, so one pinch does not race through every level.
     * A scale factor of exactly 1 changes nothing but still triggers a relayout.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        MutableBoolean isZooming = new MutableBoolean(false);
        
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isZooming.value) {
                return false;
            }

            float prevScaleFactor = timeZoomFactor.getZoomFactor();
            
            if (detector.getScaleFactor() < 1) {
                decreaseZoomLevel();
            } else if (detector.getScaleFactor() > 1) {
                increaseZoomLevel();
            }
            
            setPatternRepeatTime(PATTERN_REPEAT_TIME);

            // Keeps the same part of the line in view; for example, scrollX 1200 with the zoom
            // going from 0.1 to 0.2 becomes 2400 after layout.
            final int oldScrollX = mScrollView.getScrollX();
            final float zoomRatio = timeZoomFactor.getZoomFactor() / prevScaleFactor;
            
            mScrollView.setScrollToListener(new ObservableHorizontalScrollView.ScrollToListener() {
                @Override
                public void scrollImediatlyAfterOnLayout() {
                    mScrollView.scrollTo((int) (oldScrollX * zoomRatio), 0);
                }
            });

            requestLayout();
            return true;
        }
        
        private void decreaseZoomLevel() {
            isZooming.value = true;
            timeZoomFactor = timeZoomFactor.getPreLevel();
            SoundAttachInfoProgressView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isZooming.value = false;
                }
            }, 50);
        }

        private void increaseZoomLevel() {
            isZooming.value = true;
            timeZoomFactor = timeZoomFactor.getNextLevel();
            SoundAttachInfoProgressView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isZooming.value = false;
                }
            }, 50);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // isScaling makes onTouchEvent drop events until the pinch ends.
            enableScroll(false);
            isScaling = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	enableScroll(true);
        	// A pinch abandons any marker that was grabbed, without saving its new time.
        	clearTouchedInfos();
        	invalidate();
        	isScaling = false;
            super.onScaleEnd(detector);
        }
    }

    public float getTimeZoomFactor() {
        return timeZoomFactor.getZoomFactor();
    }

    private void clearTouchedInfos() {
        touchedEffectEvent = null;
        touchedPageEvent = null;
        targetPosition = 0;
        touchedEffectEventIndex = -1;
    }

    /**
     * Adds the fixed 100 px start margin; getMarginOriginalPostion below takes it away again for
     * hit testing.
     */
    private int getMarginCalculatedPostion(float pos) {
        return (int) (pos + 100);
    }
    
    private int getMarginOriginalPostion(int pos) {
        return pos - 100;
    }
    
    public interface SoundEditAttachModeListener {
        public void refreshPageEvents();
        public void onStartEdit();
        public void onCompleteEdit(); 
        public void onCancelEdit();
    }

	public void calculateTouchableRange() {
		// Example: an outline 100 px tall, a progress height of 10, a text margin of 5 and a text
		// size of 30 give 205 px. Call again after changing any of these values.
		mPageMarkerOutlineTouchableRange = mMarkerOutlineHeight + progresHeight + mTextMarginTop + (mTextSize * 3);
	}

	public int getPlayTimeMiliSec() {
		return playTimeMiliSec;
	}

	public boolean isPageEventTouched() {
		return touchedPageEvent != null;
	}
	
	public boolean isSoundEffectTouched() {
		return touchedEffectEvent != null;
	}

	public void setDisableLongClick(boolean disableLongClick) {
		this.disableLongClick = disableLongClick;
	}

	public void setEditModeListener(SoundEditAttachModeListener editModeListener) {
		this.editModeListener = editModeListener;
	}

	public void setFirstPageNo(int firstPageNo) {
		this.firstPageNo = firstPageNo;
	}

	/**
	 * Y in view coordinates below which a dragged page event counts as hovering.
	 */
	public void setPageEventHoverDetectHeight(int pageEventHoverDetectHeight) {
		this.mPageEventHoverDetectHeight = pageEventHoverDetectHeight;
	}

	/**
	 * This listener is called without null checks on release, so it must be set before markers can
	 * be dragged.
	 */
	public void setRemoveEventLisener(SoundTrashView.RemoveEventLisener removeEventLisener) {
		this.removeEventLisener = removeEventLisener;
	}

	public void setSoundEffectHoverDetectHeight(int soundEffectHoverDetectHeight) {
		this.mSoundEffectHoverDetectHeight = soundEffectHoverDetectHeight;
	}

	public void setTrashDetectHeight(int trashDetectHeight) {
		this.mTrashDetectHeight = trashDetectHeight;
	}

	public void setmTextMarginTop(int mTextMarginTop) {
		this.mTextMarginTop = mTextMarginTop;
	}

}
