/*
 * Draws a scrollable playback timeline and lets the user move or delete sound-effect markers on
 * it. A time in milliseconds becomes an x pixel by multiplying it by the zoom factor and adding a
 * 100-pixel margin, and a touch x is mapped back the same way. onDraw paints the progress line
 * with periodic gaps, then page labels governed by pageDrawStates and effect markers from
 * timeEventList; soundEffectIndexMap maps each effect's time to its list index for hit tests. A
 * long press toggles edit mode, where drags move markers and a drag far enough down reports hover
 * or trash to the remove listener. Pinches on the scroll view step the zoom level and re-lay out
 * the view.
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
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * 뷰 데이터와 컨트롤에 대한 표시를 하고, 터치이벤트에 대한 처리를 같이 한다. - 재생 시간 프로그레스 바 - 페이지 이벤트 정보
 * - 사운드 이펙트 정보 - 바운스 관련 정보 ( 재생 중 시간 , 업/다운로드 상태) - 재생바 줌, 재생바 컨트롤
 */
public class SoundInfoProgressView extends View {

	/**
	 * Milliseconds between tick gaps on the progress line; setPatternRepeatTime turns this into a
	 * pixel width at the current zoom.
	 */
	public static final int PATTERN_REPEAT_TIME = 1000;

	/**
	 * Current zoom level; its zoom factor converts milliseconds to pixels everywhere in drawing,
	 * hit testing and measuring.
	 */
	private SoundInfoZoomFactor mCnt = SoundInfoZoomFactor.LEVEL1;
	private int mTextSize;

	/**
	 * Vertical inset that centres the bar marker inside the taller edit outline; calculateOffset
	 * sets it.
	 */
	private int mMarkerOffset = 0;
	private int mMarkerOutlineWidth = 0;

	// dotted line pattern
	private Bitmap patternBMP;
	private int patternWidth;
	private int patternHeight;

	private Paint mProgressPaint;
	private Paint patternPaint;
	private Paint colorPaint;
	private TextPaint mTextPaint;
	private BitmapShader patternBMPshader;

	/** 데이터를 담을 리스트들 */
	private List<TimeEvent> timeEventList; // 사운드 이벤트를 담는 리스트

	/**
	 * Key is an effect's time in ms, value is its index in timeEventList; a TreeMap so floorEntry
	 * and ceilingEntry can find the nearest markers to a touch.
	 */
	private NavigableMap<Integer, Integer> soundEffectIndexMap;
	private Drawable marker;
	/**
	 * Marker drawables keyed by sound effect id; drawing looks up every effect's id here, so each
	 * id in use needs an entry.
	 */
	private Map<Integer, Drawable> markerMap;
	private Map<Integer, Drawable> outlineMarkerMap;

	/** 선트래쉬 저장 리스너 */
	private SoundTrashView.RemoveEventLisener removeEventLisener;

	/** 페이지 그리기 처리를 위해서 */
	private Map<Integer, PageDrawState> pageDrawStates;

	private int progresHeight;
	/**
	 * Used directly as an already-scaled x offset: unlike play time, drawing applies no zoom
	 * factor to it.
	 */
	private int curruntPosition;
	private int touchedEffectEventIndex;
	/**
	 * Time in ms where the dragged marker would land; reorderSoundEffectEvents also reuses it as
	 * scratch space while de-duplicating keys.
	 */
	private int touchedEffectTempPosition;
	private SoundEffectEvent touchedEffectEvent;// touch 된 객체를 담아둠

	/**
	 * Time of the dragged marker when the drag began; each move adds the finger's offset to this,
	 * not to the last position.
	 */
	private int targetPosition; // 움직일 타깃 포지션
	private ObservableHorizontalScrollView mScrollView;

	/**
	 * Touch y (view pixels) below which a drag counts as hovering; mTrashDetectHeight is the
	 * deeper threshold that marks the item for removal.
	 */
	private int mHoverDetectHeight = 300;
	private int mTrashDetectHeight = 300;
	private int mTextMarginTop;

	/** 롱클릭 이벤트 감지를 위하여사용합니다. */
	private GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		// prohibitLongClick is set once the finger has moved more than 30 px horizontally, so a
		// scroll never toggles edit mode.
		public void onLongPress(MotionEvent event) {
			if (prohibitLongClick || disableLongClick) {
				return;
			}

			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			toggleEditMode();
		}
	});

	public static final double MARKER_TOUCHABLE_RANGE_RATIO = 0.7;

	/**
	 * Leaving edit mode re-sorts timeEventList by its natural order so drawing and page lookups
	 * see events in order after drags.
	 */
	public void toggleEditMode() {

		if (isEditMode) {
			isEditMode = false;
			sortTimeEventList();
			if (editModeListener != null) {
				editModeListener.onFinishEdit();
			}
		} else {
			isEditMode = true;
			if (editModeListener != null) {
				editModeListener.onStartEdit();
			}
		}
		invalidate();
	}

	private void sortTimeEventList() {
		if (timeEventList != null) {
			Collections.sort(timeEventList);
		}
	}

	/**
	 * Touches with y greater than this are ignored as marker hits; it is 70% of the outline
	 * drawable height.
	 */
	private int mMarkerOutlineTouchableRange = 0;
	private SoundEffectEditModeListener editModeListener;

	/** Touched Effect Event */
	private float touchX;
	private boolean isEditMode = false;
	private boolean isItemOnTheTrash = false;
	private boolean isItemOnHoveringArea = false;
	private boolean isCancelMovingMarker = false;
	private boolean isScaling = false;

	/** 1.0 page * ? = 100% 일때 페이지 텍스트의 최소 공간 (100%의 앞뒤 여백주어야함) ***/
	private float twoLetterPageTextWidth;// 1P
	private float threeLetterPageTextWidth;// 10P
	private float fourLetterPageTextWidth;// 100P

	private int firstPageNo = 1;
	private boolean disableLongClick = false;
	/**
	 * Total play length in ms; it bounds dragging and sets the measured width.
	 */
	public int playTimeMiliSec;

	/*
	 * 1. 움직이는 중일때로 초기화 시킴이 필요한경우는 2개 -> Cancel과 ACTION UP 2. Cancel 할때와 Action Up Scaling중에
	 * 아닌 경우에 는 setTime을 하면됨 Action Up Scroll 중일경우에는 Scale이랑 중복되니 setTime 을 두번 하면안됨
	 */
	private boolean prohibitLongClick = false;

	public SoundInfoProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Builds the paints, loads the dotted-strip bitmap as a repeating shader, measures the label
	 * widths used for page crowding, and derives tick spacing and marker offsets.
	 */
	private void init() {
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setColor(0xff0000);

		// progresHeight is still 0 at construction; setProgresHeight and drawProgressLine set the
		// real stroke width later.
		colorPaint = new Paint();
		colorPaint.setStyle(Paint.Style.STROKE);
		colorPaint.setAntiAlias(false);
		// LINE HEIGHT
		colorPaint.setStrokeWidth(progresHeight);

		patternBMP = BitmapFactory.decodeResource(getResources(), R.drawable.p_s_recordbar_dot);
		patternHeight = (int) getResources().getDimensionPixelSize(R.dimen.record_page_dot_pattern_height);

		// patternPaint stays null when the bitmap fails to load, and drawDashLine then draws
		// nothing.
		if (patternBMP != null) {
			patternBMPshader = new BitmapShader(patternBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			patternPaint = new Paint();
			patternPaint.setColor(Color.WHITE);
			patternPaint.setShader(patternBMPshader);
			patternPaint.setAntiAlias(true);
			patternPaint.setStyle(Paint.Style.FILL);
		}

		// Initialize text
		mTextPaint = new TextPaint();
		mTextPaint.setColor(0xff999999);
		mTextPaint.setTextSize(30);
		// These widths are measured once at text size 30; setTextSize does not remeasure them.
		twoLetterPageTextWidth = mTextPaint.measureText("1P");
		threeLetterPageTextWidth = mTextPaint.measureText("10P");
		fourLetterPageTextWidth = mTextPaint.measureText("100P");

		setPatternRepeatTime(PATTERN_REPEAT_TIME);
		calculateOffset();
	}

	/**
	 * Outside edit mode it only watches for a long press; in edit mode it picks up, drags and
	 * releases an effect marker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a pinch is active every event is consumed so no drag or long press starts.
		if (isScaling) {
			return true;
		}//
		if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			return true;
		}

		// The gesture detector is fed only outside edit mode, so a long press can enter edit mode
		// but a long press while editing does nothing.
		if (!isEditMode) {
			if (null != detector) {
				detector.onTouchEvent(event);
			}
		}

		if (!isEditMode) {
			// Returning true on DOWN keeps MOVE and UP coming to this view; the later false lets
			// the scroll view handle the rest of the gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
				prohibitLongClick = false;
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				prohibitLongClick = false;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(event.getX() - touchX) > 30.f) {
					prohibitLongClick = true;
				}
			}
			return false;
		}

		/* EditModee */
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Returns -1 unless the touch is near the top and close enough to a marker;
			// soundEffectIndexMap must already be built by resetTimeEvents or
			// reorderSoundEffectEvents.
			touchedEffectEventIndex = getTouchedEffectIndex(event);
			touchX = event.getX();

			if (touchedEffectEventIndex != -1) {
				// Scrolling is frozen while a marker is held so the finger moves the marker
				// instead of the timeline.
				enableScroll(false);
				touchedEffectEvent = (SoundEffectEvent) timeEventList.get(touchedEffectEventIndex);
				targetPosition = timeEventList.get(touchedEffectEventIndex).getTime();
				touchedEffectTempPosition = timeEventList.get(touchedEffectEventIndex).getTime();

				return true;
			}
		}

		// A gesture that did not start on a marker is passed on untouched.
		if (touchedEffectEventIndex == -1 || touchedEffectEvent == null) {
			return false;
		}

		// On release the marker is deleted if over the trash; otherwise its new time is committed
		// only when the drag was not cancelled above the view, interrupted by a pinch or left in
		// the hover area.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isItemOnTheTrash && touchedEffectEvent != null) {
				removeEventLisener.onItemRemoved(touchedEffectEvent, event);
				removeTouchedEvent();
			} else {
				if (!isCancelMovingMarker && !isScaling && !isItemOnHoveringArea) {
					setEditedTime();
				}

				isCancelMovingMarker = false;
				removeEventLisener.onItemGone();
			}

			enableScroll(true);
			isItemOnTheTrash = false;
			isItemOnHoveringArea = false;
			// Clearing the touched fields ends the drag, so the moving marker is no longer drawn
			// and the next gesture starts fresh.
			this.clearTouchedInfos();
			invalidate();

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float curr_x = event.getX();
			float diff_x = curr_x - touchX;

			// Example: targetPosition 2000, finger moved 50 px, zoom factor 0.1 gives 2000 + 500 =
			// 2500 ms, then clamped to 0..playTimeMiliSec.
			touchedEffectTempPosition = (int) (targetPosition + diff_x / mCnt.getZoomFactor());
			touchedEffectTempPosition = Math.max(0, Math.min(touchedEffectTempPosition, playTimeMiliSec));

			// Below the hover height the listener is told the item hovers, and isItemOnTheTrash
			// follows the deeper trash height.
			if (event.getY() > mHoverDetectHeight) {
				isCancelMovingMarker = false;
				isItemOnHoveringArea = true;
				if (removeEventLisener != null) {
					removeEventLisener.onItemHover(touchedEffectEvent, event);
					isItemOnTheTrash = event.getY() > mTrashDetectHeight;
				}
			} else {
				// Dragging above the top edge cancels the move; the marker snaps back and release
				// keeps its old time.
				if (event.getY() < 0) {
					isCancelMovingMarker = true;
				} else {
					isCancelMovingMarker = false;
					if (removeEventLisener != null) {
						removeEventLisener.onItemGone();
						isItemOnTheTrash = false;
						isItemOnHoveringArea = false;
					}
				}
			}
			invalidate();
		}
		return true;
	}

	/**
	 * After removal list indexes shift, so the time-to-index map is rebuilt from scratch.
	 */
	private void removeTouchedEvent() {
		if (touchedEffectEvent == null) {
			return;
		}
		timeEventList.remove(touchedEffectEvent);
		this.resetTimeEvents();
		invalidate();
	}

	/**
	 * touchedEffectEventIndex is the list index found on DOWN; the list must not change between
	 * DOWN and UP for it to point at the same event.
	 */
	private void setEditedTime() {
		timeEventList.get(touchedEffectEventIndex).setTime(touchedEffectTempPosition);
		reorderSoundEffectEvents();
	}

	/**
	 * 곂치는 사운드 이펙트가 없게 만들기 위해서 TimeEvent 종류중 SoundEffectEvent만 가져옴
	 */
	public void reorderSoundEffectEvents() {
		// Sorting first keeps the indexes stored in the map valid for the sorted list.
		this.sortTimeEventList();

		if (soundEffectIndexMap == null) {
			soundEffectIndexMap = new TreeMap<Integer, Integer>();
		} else {
			soundEffectIndexMap.clear();
		}
		for (TimeEvent event : timeEventList) {
			if (event.isSoundEffectEvent()) {
				touchedEffectTempPosition = event.getTime();
				// Effects that share a time are pushed forward 1 ms until the key is free, e.g.
				// two effects at 500 become keys 500 and 501.
				touchedEffectTempPosition = getUniquePosition();
				soundEffectIndexMap.put(touchedEffectTempPosition, timeEventList.indexOf(event));
			}
		}
	}

	/**
	 * Recursively increments touchedEffectTempPosition until soundEffectIndexMap has no such key,
	 * then returns it; the map must not be null.
	 */
	public int getUniquePosition() {
		if (isUniquePosition()) {
			return touchedEffectTempPosition;
		}
		touchedEffectTempPosition++;
		return getUniquePosition();
	}

	private boolean isUniquePosition() {
		return !soundEffectIndexMap.containsKey(touchedEffectTempPosition);
	}

	/**
	 * Converts touch x to time, takes the map keys just below and above it, and tests the nearer
	 * one against the marker's half-width.
	 */
	private int getTouchedEffectIndex(MotionEvent event) {
		if (event.getY() > mMarkerOutlineTouchableRange) {
			return -1;
		}
		int origin = getMarginOriginalPostion((int) event.getX());
		// Subtracts the 100-pixel margin, then divides by zoom to get milliseconds.
		int position = (int) (origin / mCnt.getZoomFactor());
		Map.Entry<Integer, Integer> firstTarget = soundEffectIndexMap.floorEntry(position);
		Map.Entry<Integer, Integer> secondTarget = soundEffectIndexMap.ceilingEntry(position);

		if (firstTarget == null && secondTarget == null) {
			return -1;
		}

		if (firstTarget == null) {
			return getMarkerIndex(position, secondTarget);
		}

		if (secondTarget == null) {
			return getMarkerIndex(position, firstTarget);
		}

		int floorDistance = position - firstTarget.getKey();
		int ceilingDistance = secondTarget.getKey() - position;

		// The floor entry wins only when strictly nearer; on a tie the later marker is chosen.
		// Example: touch 1000, floor 900, ceiling 1050 picks 1050.
		if (ceilingDistance > floorDistance) {
			return getMarkerIndex(position, firstTarget);
		}
		return getMarkerIndex(position, secondTarget);
	}

	private int getMarkerIndex(int position, Map.Entry<Integer, Integer> target) {
		if (isMarkerTouched(position, target)) {
			return target.getValue();
		}
		return -1;
	}

	/**
	 * The half outline width is converted to ms; e.g. width 60 px at zoom factor 0.1 accepts
	 * touches within 300 ms of the key (60 / 2 is integer division first).
	 */
	private boolean isMarkerTouched(int position, Map.Entry<Integer, Integer> target) {
		return Math.abs(target.getKey() - position) < mMarkerOutlineWidth / 2 / mCnt.getZoomFactor();
	}

	private void enableScroll(boolean isEnabled) {
		if (mScrollView != null) {
			mScrollView.setScrollEnabled(isEnabled);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The progress line sits above the text row: half the stroke, the text size and the top
		// margin are taken off the view height.
		int pLineY = getMeasuredHeight() - progresHeight / 2 - mTextSize - mTextMarginTop;

		drawProgressLine(canvas, pLineY);
		drawTimeEvents(canvas, pLineY);
	}

	/**
	 * Draws page labels under the line, then effect markers, then the dragged marker last so it is
	 * on top; colours switch while an item is over the trash.
	 */
	private void drawTimeEvents(Canvas canvas, int pLineY) {
		if (isItemOnTheTrash) {
			mTextPaint.setColor(0xffffffff);
		} else {
			mTextPaint.setColor(0xff999999);
		}

		if (isItemOnTheTrash) {
			colorPaint.setColor(0xffEF5F58);
		} else {
			colorPaint.setColor(0xffF7F7F7);
		}
		colorPaint.setStrokeWidth(mTextSize);

		// Process Page events.
		int lineY = mTextSize + pLineY + mTextMarginTop * 2;
		// Page 0 is implicit at time 0 and labelled with firstPageNo, since no page event in the
		// list stands for it.
		if (pageDrawStates != null) {
			int pageCalculatedPostion = getMarginCalculatedPostion(0.0f);
			if (pageDrawStates.get(0) == PageDrawState.NORMAL) {
				String pNumString = firstPageNo + "P";
				int tempWidth = (int) mTextPaint.measureText(pNumString);
				canvas.drawLine(pageCalculatedPostion, lineY, pageCalculatedPostion + tempWidth, lineY, colorPaint);
				canvas.drawText(pNumString, pageCalculatedPostion, this.getMeasuredHeight(), mTextPaint);
			} else if (pageDrawStates.get(0) == PageDrawState.START) {
				String pNumString = Integer.toString(firstPageNo);
				int tempWidth = (int) mTextPaint.measureText(pNumString);
				// A START label draws only its number and a dotted strip running on to the next
				// page that has room for a full label.
				drawDashLine(null, 0, canvas);

				canvas.drawLine(pageCalculatedPostion, lineY, pageCalculatedPostion + tempWidth, lineY, colorPaint);
				canvas.drawText(pNumString, this.getMarginCalculatedPostion(0.0f), this.getMeasuredHeight(), mTextPaint);
			}
		}

		if (timeEventList == null) {
			return;
		}

		for (TimeEvent event : timeEventList) {
			if (event.isPageEvent()) {
				// Labels are shifted left by half the text size so they sit around the page's
				// time.
				int pageCalculatedPostion = getMarginCalculatedPostion((int) (event.getTime() * mCnt.getZoomFactor())) - mPageTextOffsetX;
				// Pages not yet reached by playback are dimmed; the colour is not restored inside
				// the loop, so it carries on to the events drawn after it.
				if (this.getMarginCalculatedPostion(curruntPosition) < pageCalculatedPostion + mPageTextOffsetX) {
					if (isItemOnTheTrash) {
						mTextPaint.setColor(0xb2ffffff);
					} else {
						mTextPaint.setColor(0x99999999);
					}
				}
				// NORMAL draws the full label such as 3P, START draws just the number plus a
				// dotted strip, and HIDE draws nothing.
				if (pageDrawStates.get(((PageEvent) event).getPageIndex()) == PageDrawState.NORMAL) {
					String pNumString = (((PageEvent) event).getPageIndex() + 1) + "P";
					canvas.drawText(pNumString, pageCalculatedPostion, this.getMeasuredHeight(), mTextPaint);
					int tempWidth = (int) mTextPaint.measureText(pNumString);

					canvas.drawLine(pageCalculatedPostion, lineY, pageCalculatedPostion + tempWidth, lineY, colorPaint);
					canvas.drawText(pNumString, pageCalculatedPostion, this.getMeasuredHeight(), mTextPaint);
				} else if (pageDrawStates.get(((PageEvent) event).getPageIndex()) == PageDrawState.START) {
					String pageCnt = "" + (((PageEvent) event).getPageIndex() + 1);
					int tempWidth = (int) mTextPaint.measureText(pageCnt);
					drawDashLine((PageEvent) event, ((PageEvent) event).getPageIndex(), canvas);
					canvas.drawLine(pageCalculatedPostion + mPageTextOffsetX, lineY, pageCalculatedPostion + tempWidth + mPageTextOffsetX, lineY, colorPaint);
					canvas.drawText(pageCnt, pageCalculatedPostion + mPageTextOffsetX, this.getMeasuredHeight(), mTextPaint);
				}
			} else if (event.isSoundEffectEvent()) {
				// Edit mode adds an outline behind each marker, at the marker's stored time, not
				// the drag position.
				if (this.isEditMode) {
					drawEffectMarkerOutline(canvas, event);
				}
				drawEffectMarker(canvas, event); // 타임이벤트수가 많아지면 Invalied 가 발리하닛 부하줄이는게 필요
			}
		}

		// The same conditions as the commit on release: the moving marker shows only while a real
		// drag is in progress.
		if (touchedEffectEvent != null && !isCancelMovingMarker && !isScaling && !isItemOnHoveringArea) {
			this.drawMovingEffectMarker(canvas);
		}

	}

	/**
	 * Half the text size; setTextSize sets it, and it shifts page labels left of their time.
	 */
	private int mPageTextOffsetX;

	/**
	 * Finds the first page from pageIndex onward whose state is NORMAL, takes that page event's
	 * time as the end, and fills the strip from this page's time to it with the dot shader; with
	 * no such page nothing is drawn.
	 */
	private void drawDashLine(PageEvent pageEvent, int pageIndex, Canvas canvas) {
		if (patternPaint == null) {
			return;
		}

		int beginPage = -1;
		// Walks keys upward from pageIndex, so page states are expected under consecutive integer
		// keys.
		for (int i = pageIndex; i < pageDrawStates.size(); i++) {
			if (pageDrawStates.get(i) == PageDrawState.NORMAL) {
				beginPage = i;
				break;
			}
		}

		if (beginPage == -1) {
			return;
		}

		int endTime = -1;
		for (TimeEvent timeEvent : timeEventList) {
			if (timeEvent.isPageEvent()) {
				if (((PageEvent) timeEvent).getPageIndex() == beginPage) {
					endTime = timeEvent.getTime();
				}
			}
		}

		if (endTime == -1) {
			return;
		}
		int left = pageEvent == null ? this.getMarginCalculatedPostion(0.0f) : this.getMarginCalculatedPostion(pageEvent.getTime() * mCnt.getZoomFactor());

		// The strip covers the middle third of the bitmap's height, measured up from the bottom
		// edge of the view.
		canvas.drawRect(left, this.getMeasuredHeight() - patternHeight * 2 / 3, this.getMarginCalculatedPostion(endTime * mCnt.getZoomFactor()), this.getMeasuredHeight()
				- patternHeight / 3, patternPaint);
	}

	// 현재 프로그래스 바
	private void drawProgressLine(Canvas canvas, int pLineY) {

		// The stroke width is reset here because drawTimeEvents widens the same paint to the text
		// size.
		colorPaint.setStrokeWidth(progresHeight);
		colorPaint.setColor(0xff1EDF58);
		// Played part from time 0 to the current position; the remaining part runs to the end of
		// the play time.
		canvas.drawLine(this.getMarginCalculatedPostion(0.0f), pLineY, getMarginCalculatedPostion(curruntPosition), pLineY, colorPaint);

		colorPaint.setColor(0xffC5E4B9);
		canvas.drawLine(this.getMarginCalculatedPostion(curruntPosition), pLineY, getMarginCalculatedPostion((int) (playTimeMiliSec * mCnt.getZoomFactor())), pLineY, colorPaint);

		colorPaint.setColor(0xfff7f7f7);

		// Example: tick width 100 px (gap 25), length 550 px gives 6 and gaps at 75-100, 175-200
		// up to 475-500; at 580 px the remainder 80 exceeds 75, so an extra gap 575-580 is drawn.
		int patternCnt = (int) (playTimeMiliSec * mCnt.getZoomFactor() / patternWidth) + 1;
		boolean isJustPutExtraLine = ((playTimeMiliSec * mCnt.getZoomFactor()) % patternWidth) > patternWidth - patternSpace;

		// Each gap is a light stroke over the last quarter of every tick interval, starting from
		// the first full interval.
		for (int i = 1; i < patternCnt; i++) {
			canvas.drawLine(this.getMarginCalculatedPostion(patternWidth * i - patternSpace), pLineY, getMarginCalculatedPostion(patternWidth * i), pLineY, colorPaint);
		}

		if (isJustPutExtraLine) {
			// 1개의 라인을 더 그어줌
			canvas.drawLine(this.getMarginCalculatedPostion(patternWidth * patternCnt - patternSpace), pLineY, getMarginCalculatedPostion(playTimeMiliSec * mCnt.getZoomFactor()),
					pLineY, colorPaint);
		}
	}

	/**
	 * Draws the held marker centred on its drag time, horizontally centred on that x and
	 * vertically inset by mMarkerOffset.
	 */
	private void drawMovingEffectMarker(Canvas canvas) {
		marker = markerMap.get(touchedEffectEvent.getSoundEffectId());
		marker.setBounds(getMarginCalculatedPostion((int) (touchedEffectTempPosition * mCnt.getZoomFactor() - marker.getIntrinsicWidth() / 2)), mMarkerOffset,
				getMarginCalculatedPostion((int) (touchedEffectTempPosition * mCnt.getZoomFactor() + marker.getIntrinsicWidth() / 2)), mMarkerOffset + marker.getIntrinsicHeight());
		marker.draw(canvas);
	}

	private void drawEffectMarker(Canvas canvas, TimeEvent event) {
		marker = markerMap.get(((SoundEffectEvent) event).getSoundEffectId());
		// The dragged marker is placed at its drag time unless the move was cancelled or a pinch
		// is running.
		if (event == touchedEffectEvent && !isCancelMovingMarker && !isScaling) {
			marker.setBounds(getMarginCalculatedPostion((int) (touchedEffectTempPosition * mCnt.getZoomFactor() - marker.getIntrinsicWidth() / 2)), mMarkerOffset,
					getMarginCalculatedPostion((int) (touchedEffectTempPosition * mCnt.getZoomFactor() + marker.getIntrinsicWidth() / 2)), mMarkerOffset + marker.getIntrinsicHeight());
		} else {
			marker.setBounds(getMarginCalculatedPostion((int) (event.getTime() * mCnt.getZoomFactor() - marker.getIntrinsicWidth() / 2)), mMarkerOffset,
					getMarginCalculatedPostion((int) (event.getTime() * mCnt.getZoomFactor() + marker.getIntrinsicWidth() / 2)), mMarkerOffset + marker.getIntrinsicHeight());
		}
		// A marker hovering over the trash area is not drawn, since the hover is reported to the
		// remove listener instead.
		if (event != touchedEffectEvent || !isItemOnHoveringArea || isCancelMovingMarker) {
			marker.draw(canvas);
		}
	}

	/**
	 * The outline is drawn from the top edge, while the bar marker inside it is inset by
	 * mMarkerOffset.
	 */
	private void drawEffectMarkerOutline(Canvas canvas, TimeEvent event) {
		marker = outlineMarkerMap.get(((SoundEffectEvent) event).getSoundEffectId());
		marker.setBounds(getMarginCalculatedPostion((int) (event.getTime() * mCnt.getZoomFactor() - marker.getIntrinsicWidth() / 2)), 0,
				getMarginCalculatedPostion((int) (event.getTime() * mCnt.getZoomFactor() + marker.getIntrinsicWidth() / 2)), marker.getIntrinsicHeight());
		marker.draw(canvas);
	}

	/**
	 * Desired width is the scaled play time plus 200 px, a 100-pixel margin on each side; with
	 * zero play time it is 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int d = 0;

		if (playTimeMiliSec != 0) {
			d = (int) (playTimeMiliSec * mCnt.getZoomFactor()) + 200;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = Math.min(d, widthSize);
		} else {
			// Be whatever you want
			width = d;
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = Math.min(0, heightSize);
		} else {
			// Be whatever you want
			height = 0;
		}

		// Height comes out 0 unless the parent gives an exact size.
		setMeasuredDimension(width, height);
	}

	/**
	 * Rebuilds the time-to-index map without resolving equal times, so a later effect at the same
	 * time replaces the earlier one's entry.
	 */
	public void resetTimeEvents() {
		if (soundEffectIndexMap != null) {
			soundEffectIndexMap.clear();
		} else {
			soundEffectIndexMap = new TreeMap<Integer, Integer>();
		}

		for (TimeEvent event : timeEventList) {
			if (event.isSoundEffectEvent()) {
				soundEffectIndexMap.put(event.getTime(), timeEventList.indexOf(event));
			}
		}
	}

	/**
	 * Reads the edit and bar marker drawables: the outline's size sets the touch range and hit
	 * width, and half their height difference centres the bar. Example: outline 60 px, bar 40 px
	 * gives offset 10 and touch range 42.
	 */
	private void calculateOffset() {
		marker = getResources().getDrawable(R.drawable.p_s_effect_edit_btn_1);
		int markerHeight = marker.getIntrinsicHeight();

		mMarkerOutlineTouchableRange = (int) (marker.getIntrinsicHeight() * MARKER_TOUCHABLE_RANGE_RATIO);

		mMarkerOutlineWidth = marker.getIntrinsicWidth();

		marker = getResources().getDrawable(R.drawable.p_s_effect_bar_btn_1);
		int originalHeight = marker.getIntrinsicHeight();

		mMarkerOffset = (markerHeight - originalHeight) / 2;
	}

	/**
	 * Attaches the pinch detector to the scroll view, so zooming only works after this is called.
	 */
	public void setScrollView(ObservableHorizontalScrollView aScrollView) {
		mScrollView = aScrollView;
		mScrollView.setScaleGestureDetector(new ScaleGestureDetector(getContext(), new ScaleListener()));
	}

	public void setCurrentPosition(int cp) {
		curruntPosition = cp;
		invalidate();
	}

	public void setProgresHeight(int progresHeight) {
		this.progresHeight = progresHeight;
		if (colorPaint != null) {
			colorPaint.setStrokeWidth(progresHeight);
		}
	}

	/**
	 * Also sets the label shift to half the text size.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
		mTextPaint.setTextSize(textSize);

		mPageTextOffsetX = (int) (mTextSize / 2);
	}

	/**
	 * Pattern width is the repeat time at the current zoom, and the gap is a quarter of it; it
	 * must be called again after each zoom change.
	 */
	public void setPatternRepeatTime(int msec) {
		patternWidth = (int) (msec * mCnt.getZoomFactor());
		patternSpace = patternWidth / 4;
	}

	public float getTimeZoomFactor() {
		return mCnt.getZoomFactor();
	}

	/**
	 * Turns pinches into one-level zoom steps and keeps the same content under the scroll position
	 * after the re-layout.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		/**
		 * Set for 50 ms after each step, so a continuous pinch advances at most one level per 50
		 * ms.
		 */
		MutableBoolean isZooming = new MutableBoolean(false);

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			if (isZooming.value) {
				return false;
			}

			float beforRate = mCnt.getZoomFactor();

			// A scale factor of exactly 1 leaves the level alone, though layout is still
			// requested.
			if (detector.getScaleFactor() < 1) {
				decreaseZoomLevel();
			} else if (detector.getScaleFactor() > 1) {
				increaseZoomLevel();
			}

			// Page crowding and tick spacing depend on zoom, so both are recomputed before the new
			// layout.
			calculatePageEventList();
			setPatternRepeatTime(PATTERN_REPEAT_TIME);

			final int oldScrollX = mScrollView.getScrollX();
			final float zoomRatio = mCnt.getZoomFactor() / beforRate;

			mScrollView.setScrollToListener(new ObservableHorizontalScrollView.ScrollToListener() {
				@Override
				public void scrollImediatlyAfterOnLayout() {
					// The scroll offset is scaled by the zoom ratio once layout finishes, e.g.
					// 1000 px at a doubled zoom becomes 2000 px.
					mScrollView.scrollTo((int) (oldScrollX * zoomRatio), 0);
				}
			});
			// The width depends on zoom, so re-measuring is needed for the scroll view to see the
			// new length.
			requestLayout();

			return true;
		}

		private void decreaseZoomLevel() {
			isZooming.value = true;

			mCnt = mCnt.getPreLevel();

			postDelayed(new Runnable() {
				@Override
				public void run() {
					isZooming.value = false;
				}
			}, 50);
		}

		private void increaseZoomLevel() {
			isZooming.value = true;

			mCnt = mCnt.getNextLevel();

			postDelayed(new Runnable() {
				@Override
				public void run() {
					isZooming.value = false;
				}
			}, 50);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			enableScroll(false);
			isScaling = true;
			return super.onScaleBegin(detector);
		}

		/**
		 * Ending the pinch drops any half-finished marker drag, and isScaling is cleared only
		 * after the redraw is queued.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			enableScroll(true);
			clearTouchedInfos();
			invalidate();

			isScaling = false;
			super.onScaleEnd(detector);
		}
	}

	/**
	 * Decides for each page whether its label fits before the next page event: the state stored
	 * under index - 1 comes from the gap ending at the event with that index.
	 */
	private void calculatePageEventList() {
		if (timeEventList == null) {
			return;
		}

		if (pageDrawStates == null) {
			pageDrawStates = new HashMap<Integer, PageDrawState>();
		} else {
			pageDrawStates.clear();
		}
		// Page 0 defaults to NORMAL, and the last page keeps the NORMAL put for it because no
		// later event overwrites it.
		pageDrawStates.put(0, PageDrawState.NORMAL);

		int beforePage = 0;

		for (TimeEvent event : timeEventList) {
			if (event.isPageEvent()) {
				// Gap in ms since the previous page event, or since time 0 for the first.
				int currpage = event.getTime() - beforePage;
				PageDrawState state;

				// Text 넓이가 충분하지 않으면 HIDE나 START 중에 하나로 설정함
				if (currpage * mCnt.getZoomFactor() < getBaseWidth((PageEvent) event)) {
					// In a run of crowded pages only the first becomes START and the rest HIDE, so
					// one dotted strip spans the whole run.
					if (isNeedToBeStart((PageEvent) event)) {
						state = PageDrawState.START;
					} else {
						state = PageDrawState.HIDE;
					}
				} else {
					state = PageDrawState.NORMAL;
				}

				beforePage = event.getTime();

				// set page state
				pageDrawStates.put(((PageEvent) event).getPageIndex() - 1, state);
				// Provisional value; the next page event overwrites this key with its measured
				// state.
				pageDrawStates.put(((PageEvent) event).getPageIndex(), PageDrawState.NORMAL); // 해당페이지는 원래대로
			}
		}
	}

	/**
	 * Picks the minimum room for a label from its digit count: indexes below 9 use the 1P width,
	 * below 99 the 10P width, otherwise the 100P width.
	 */
	private float getBaseWidth(PageEvent event) {
		if (event.getPageIndex() < 9) { // 10페이지 이하
			return twoLetterPageTextWidth;
		} else if (event.getPageIndex() < 99) { // 100페이지 이하
			return threeLetterPageTextWidth;
		} else { // 100페이지 이상
			return fourLetterPageTextWidth;
		}
	}

	/**
	 * START when the previous label (key index - 2) is missing or NORMAL; HIDE when it is already
	 * START or HIDE.
	 */
	private boolean isNeedToBeStart(PageEvent event) {
		return pageDrawStates.get(event.getPageIndex() - 2) == null || pageDrawStates.get(event.getPageIndex() - 2) == PageDrawState.NORMAL ? true : false;
	}

	private enum PageDrawState {
		NORMAL, START, HIDE
	}

	public interface SoundEffectEditModeListener {
		public void onStartEdit();

		public void onFinishEdit();
	}

	/**
	 * Resets the drag fields; touchedEffectTempPosition is left as is and is set again on the next
	 * DOWN.
	 */
	private void clearTouchedInfos() {
		touchedEffectEvent = null;
		targetPosition = 0;
		touchedEffectEventIndex = -1;
	}

	private int patternSpace;
	private static final int SCROLL_OFFSET = 100;

	/**
	 * Adds the fixed left margin that keeps time 0 away from the view's edge.
	 */
	private int getMarginCalculatedPostion(float f) {
		return (int) (f + SCROLL_OFFSET);
	}

	/**
	 * The inverse of getMarginCalculatedPostion for touch x, still in pixels until divided by the
	 * zoom factor.
	 */
	private int getMarginOriginalPostion(int eventX) {
		return eventX - SCROLL_OFFSET;
	}

	public void setEditModeListener(SoundEffectEditModeListener editModeListener) {
		this.editModeListener = editModeListener;
	}

	public void setHoverDetectHeight(int hoverHeight) {
		mHoverDetectHeight = hoverHeight;
	}

	public void setRemoveEventLisener(SoundTrashView.RemoveEventLisener lisener) {
		this.removeEventLisener = lisener;
	}

	public void setTrashDetectHeight(int detectHeight) {
		mTrashDetectHeight = detectHeight;
	}

	/**
	 * 그리기 프로그래스 TEXT 상위에 얼만큼의 패딩을 주고 그릴지
	 * @param topMargin
	 */
	public void setmTextMarginTop(int topMargin) {
		this.mTextMarginTop = topMargin;
	}
}
