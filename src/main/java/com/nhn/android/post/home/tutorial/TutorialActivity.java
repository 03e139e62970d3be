/*
 * Shows a four-page swipeable tutorial in a ViewFlipper and records it as seen in preferences as
 * soon as the screen is created. onCreate inflates the pages from a resource array, makes the skip
 * and start views finish the activity, and lights the first page indicator. onTouch compares the x
 * positions of finger down and up to flip forward or back within pages 0 to 3. It keeps
 * currentPage in step with the flipper and redraws the indicators by clearing all four and then
 * enabling one. The start view is visible only on the last page.
 */
package com.nhn.android.post.home.tutorial;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.tools.Logger;

/**
 * 
 * 튜토리얼 페이지.
 * 튜토리얼을 나타내는 ViewFlipper를 컨트롤하는 기능이다.
 *
 */

public class TutorialActivity extends BaseActivity implements View.OnTouchListener{

	public static final String TAG = TutorialActivity.class.getSimpleName();

	public ViewFlipper viewFlipper;
	public ImageView tutorialPointer1;
	public ImageView tutorialPointer2;
	public ImageView tutorialPointer3;
	public ImageView tutorialPointer4;
	
	public View appStartView;
	public View skipLayout;

	public float touchDownX;
	public float touchUpX;

	/**
	 * Index of the visible page, kept within 0 to 3; it must change together with
	 * showNext/showPrevious, or the indicators drift from the page on screen.
	 */
	public int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_post_tutorial);

		// 튜토리얼 노출 여부 저장
		// Saved when the screen is created, so the tutorial counts as shown even if the user
		// leaves at once.
		PreferenceManager.getInstance().getGeneralPreference().setTutorial(true);

		// setting flipper view
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper_tutorial);
		viewFlipper.setOnTouchListener(this);

		// set layouts
		TypedArray layouts = getResources().obtainTypedArray(R.array.tutorial_layouts);
		// Exactly four pages are read. The resource array needs at least four entries, and this
		// bound matches the four pointers and the limit of 3 in onTouch.
		for(int i=0; i < 4; i++){
			View view = View.inflate(this, layouts.getResourceId(i, -1), null);
			viewFlipper.addView(view);
		}
		// The TypedArray is recycled once the IDs are read, as the Android API requires.
		layouts.recycle();

		//set pointers
		tutorialPointer1 = (ImageView) findViewById(R.id.img_tutorial_pointer1);
		tutorialPointer2 = (ImageView) findViewById(R.id.img_tutorial_pointer2);
		tutorialPointer3 = (ImageView) findViewById(R.id.img_tutorial_pointer3);
		tutorialPointer4 = (ImageView) findViewById(R.id.img_tutorial_pointer4);

		//set skip layout
		skipLayout = findViewById(R.id.layout_tutorial_skip);
		skipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		appStartView = findViewById(R.id.tv_tutorial_app_start);
		appStartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//set tutorialing page as pointers
		disableAllPointers();
		enablePointer(currentPage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns false without reaching super.onKeyDown, so the base class's back handling
		// does not run for this key press.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}

		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN only stores the start x; the flip is decided on ACTION_UP, and moves in
		// between are ignored.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchDownX = event.getX();
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			touchUpX = event.getX();

			// Finger moved left, so the next page is shown. For example, going down at 400 and up
			// at 150 on page 1 flips to page 2. On page 3 the animations are set, but nothing
			// flips.
			if(touchUpX < touchDownX){
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_left_enter));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_left_exit));
				if(currentPage < 3) {
					viewFlipper.showNext();
					currentPage++;
					disableAllPointers();
					enablePointer(currentPage);
				}
			}
			else if(touchUpX > touchDownX){
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_right_enter));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_right_exit));
				if(currentPage > 0) {
					viewFlipper.showPrevious();
					currentPage--;
					disableAllPointers();
					enablePointer(currentPage);
				}
			}
		}

		// Runs on every touch event, not only on ACTION_UP, so the start view's visibility always
		// follows currentPage.
		if(currentPage == 3){
			appStartView.setVisibility(View.VISIBLE);
		}
		else{
			appStartView.setVisibility(View.GONE);
		}
		
		// Returning true consumes the gesture, so the flipper keeps receiving its later events,
		// including the ACTION_UP that decides the flip.
		return true;
	}

	/**
	 * set all pointers as disable(default)
	 */
	public final void disableAllPointers(){
		// Any Throwable, such as a pointer view missing from the layout, is logged and does not
		// end the activity.
		try {
			tutorialPointer1.setEnabled(false);
			tutorialPointer2.setEnabled(false);
			tutorialPointer3.setEnabled(false);
			tutorialPointer4.setEnabled(false);
		} catch (Throwable th) {
			Logger.d(TAG, "error", th, false);
		}
	}

	/**
	 * Enables the indicator for pages 0 to 3; any other value leaves all indicators off. Callers
	 * clear all four first, so exactly one ends up enabled.
	 */
	public final void enablePointer(int page){
		try {
			if(page == 0){
				tutorialPointer1.setEnabled(true);
			}
			else if(page == 1){
				tutorialPointer2.setEnabled(true);
			}
			else if(page == 2){
				tutorialPointer3.setEnabled(true);
			}
			else if(page == 3){
				tutorialPointer4.setEnabled(true);
			}
		} catch (Throwable th) {
			Logger.d(TAG, "error", th, false);
		}
	}

}
