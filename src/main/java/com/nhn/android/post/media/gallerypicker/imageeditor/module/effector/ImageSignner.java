package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.write.text.ImageColorAdapter;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditor;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDO;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorDrawListener;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageEditorMessages;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.ImageSignEditText;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

import java.util.ArrayList;

public class ImageSignner extends ImageEffector {

	Context baseContext;
    private InputMethodManager inputManager;

    private RelativeLayout signColorListLayoutView; //스탬프 글자 색상 리스트뷰.
	private HorizontialListView signColorListView;
	private ArrayList<Integer> colorList = new ArrayList<Integer>(); // 글자 색상을 저장할 배열(리소스 text_stamp_color_array 참고).
	private boolean stringIsEmpty = false; //스탬프 글자수가 0 이면 True를 갖음.

	private ImageSignEditText signEditText; //스탬프 글자 입력창(화면에는 disover됨).
	private ImageColorAdapter colorAdapter = null; //스탬프 글자 색상을 넣어줄 어댑터.

	private int currentTextColor = Color.WHITE; // 스탬프 text 색상 유지.
	private TextWatcher textWatcher;

	private Drawable lineSignTextImage; // Overlay 될 UI 스탬프 text.
	private Drawable signTextImage; // 최종 저장 될 UI bitmap.(이미지편집에 적용).

	private static final int MAX_EDIT_TEXT_LINE = 4; // 스탬프 글자 줄 수 제한.
	private boolean completeButtonFlag = false; // 완료버튼 클릭 유무.

	private Rect signRect = new Rect();          // 스탬프 전체 영역  ◇ 이벤트 감지.
	private Rect exitRect = new Rect();      // 스탬프 취소 영역.
	private Rect controllerRect = new Rect();    // 스탬프 크기 조정 영역.
	private AlertDialog dialog;
	private int signImageWidth;
	private int signImageHalfWidth = 0;	    // 절반크기 계산
	private int signImageHalfHeight = 0;
	private int initX, initY;					// 초기 출력 X,Y PosXY
	private int buttonImageScale = 0; // Image 위 아래 버튼 크기비율
	private boolean clickExitFlag = false; // 취소영역 터치 유무.
	private boolean clickControllerFlag = false; // 스탬프 크기 조정 영역터치 유무.
	private boolean clickSignFlag = false; // 스탬프 클릭 유무.

	private Drawable exitImage; // 취소버튼 이미지.
	private Drawable controllerImage; // 스탬프 크기 조정 이미지
	private int controlImageWidth, controlImageHeight; // 크기 조정 이미지 넓이, 높이 값
	private int exitImageWidth, exitImageHeight; // 취소 이미지 넓이, 높이 값
	private ImageEditor prevImageEditor; // ImageEditor 현재 provider 저장.(overlay를 위함)

	private float deltaDistanceX = 1;   // 크기 차 연산
	private float touchDownScaleX;
	private Rect touchDownRect;  // 크기/이동 터치다운 시, 현재의 Rect.

	//전체영역 Touch listener
	private float touchDownX, touchDownY;
	private int touchDownLeft, touchDownTop;

	private int signImageOffset;

	@Override
	public void activate(Context context, ImageEditor prevImageEditor) {
		this.baseContext = context;
		initUI(context, prevImageEditor);
		initEdit(context);
		initColorList(context);
		initColorListView(context);

		// Detaches the previous editor's draw listener before the new editor is stored.
		releasePrevFragment();
		this.prevImageEditor = prevImageEditor;
		prevImageEditor.clearOnDrawListener();
		prevImageEditor.setOnDrawListener(onDrawListener);
		prevImageEditor.setDisplayImageViewOnTouchListener(signAreaTouchListener);


		showTool();
		startSignHandler();
	}

	@Override
	public void inactivate(Context context, ImageEditor preInputFragment) {
		super.inactivate(context, preInputFragment);

		// Both views are nulled by clearImageResourcesAndFlag, so a second inactivate after a
		// release ends here.
		if (signColorListView == null && signEditText == null) return;
		// Discards the stamp when there is no rendered image. It also discards it when inactivate
		// is reached while still placing, because complete() clears completeButtonFlag before it
		// calls here.
		if (prevImageEditor == null || signTextImage == null || completeButtonFlag) {
			hideTool();
			endSignHandler();
			preInputFragment.getImageEditorDO().setSigned(false);
		} else {
			NClicksHelper.requestNClicks(NClicksData.PPI_TCO);
			hideTool();
			endSignHandler();
			// The draw listener is removed before saving so the overlay with its buttons is not
			// painted again. After that, the stamp is drawn by setSignDrawable from the stored
			// rectangle.
			prevImageEditor.clearOnDrawListener();
			prevImageEditor.invalidateDisplayImageView();
			signSave(prevImageEditor);
			prevImageEditor.setSignDrawable();
		}

		clearImageResourcesAndFlag();
		releasePrevFragment();
		preInputFragment.invalidateDisplayImageView();
		preInputFragment.clearOnDrawListener();
	}

	/**
	 * 스탬프 기능에서 완료 버튼을 눌렀을 경우.
	 */
	@Override
	public void complete(Context context, ImageEditor prevInputFragment) {
		// Two-step completion. The first press renders the text and starts placement mode. A press
		// while placing, or with empty text, clears the flag and goes to inactivate, which then
		// takes the save branch.
		if(completeButtonFlag || stringIsEmpty) {
			completeButtonFlag = false;
			inactivate(context, prevInputFragment);
			return;
		}
		try {
			hideTool();  //UI tag를 숨긴다.
			onCompleteBtn(context, prevInputFragment); //스탬프 Image로 저장.
		} catch (Throwable t) {
			System.gc();
			failSignHandler();
			showTool();
			return;
		}
		doSignHandler();
		prevInputFragment.invalidateDisplayImageView(); // 변환된 값 invalidate()
		completeButtonFlag = true;
	}

	@Override
	public ImageEffectorCommand getCommand() {
		return null;
	}

	private void initUI(Context context, ImageEditor prevPanel) {
		inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		signColorListLayoutView = prevPanel.getSignColorListLayoutView();
		signColorListView = prevPanel.getSignColorListView();
		signEditText = prevPanel.getSignEditText();
		// The text starts as a single space rather than empty.
		signEditText.setText(" ");
	}

	/**
	 * 스탬프 글자 부분 초기화 부분.
	 */
	private void initEdit(Context context){

		// The old watcher is removed so that repeated activations do not stack listeners.
		if (textWatcher != null) signEditText.removeTextChangedListener(textWatcher);
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				stringIsEmpty = (s.length() == 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		signEditText.addTextChangedListener(textWatcher);
		signEditText.setMaxLines(MAX_EDIT_TEXT_LINE);//스타일 설정파일에서 멀티라인으로 잡음. 줄 추가 제한.
		signEditText.setTextColor(this.currentTextColor);
		signEditText.setSelection(signEditText.length());
		// A back press closes the tools and clears the signed state without saving.
		signEditText.setOnEditTextBackKeyListener(new ImageSignEditText.OnEditTextBackKeyListener() {
			@Override
			public void onPressedBackKey() {
				hideTool();
				endSignHandler();
				saveFalseSign();
			}
		});
	}

	/**
	 * 스탬프 색상 부분 초기화 부분.
	 */
	private void initColorList(Context context){
		int[] colorArray = context.getResources().getIntArray(R.array.text_stamp_color_array);
		colorList.clear();
		for (int color : colorArray){
			colorList.add(color);
		}
	}

	/**
	 * 스탬프 색상리스트 뷰 초기화
	 */
	private void initColorListView(Context context){
		signColorListView.initView();
		signColorListView.setHorizontalFadingEdgeEnabled(false);
		signColorListView.setFadingEdgeLength(0);
		signColorListView.bringToFront();//뷰 위치
		// The adapter and click listener are created only once, until clearImageResourcesAndFlag
		// clears the adapter.
		if (colorAdapter == null){
			colorAdapter = new ImageColorAdapter(colorList);
			signColorListView.setAdapter(colorAdapter);
			signColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					ImageView thumbImage = (ImageView) view.findViewById(R.id.thumb_text_color_image);
					// The thumbnail's tag holds the colour as an Integer.
					currentTextColor = (Integer) thumbImage.getTag();
					signEditText.setTextColor(currentTextColor);
					colorAdapter.setSelectedIndex(position);
					colorAdapter.notifyDataSetChanged();
				}
			});
		}
		//adapter item 초기 선택위치 지정
		for (int x=0, size = colorList.size(); x < size; x++){
			// Preselects the entry matching the kept colour. If none matches, the selection is
			// left unchanged.
			if (currentTextColor == colorList.get(x)){
				colorAdapter.setSelectedIndex(x);
				break;
			}
		}
		//색상 리스트를 처음 위치로 스크롤
		signColorListView.scrollTo(0);
	}

	/**
	 * 스탬프 완료 버튼 클릭 시, 스탬프 Text를 bitmap화 시켜 저장.
	 * UI Tag color 배경 없애고(투명) bitmap화하여 Tag이미지 저장.
	 */
	public void onCompleteBtn(Context context, ImageEditor prevInputFragment){
		signEditText.clearComposingText();
		// First snapshot, taken with the edit text's own background. It is used as the on-screen
		// overlay while placing.
		signEditText.buildDrawingCache();
		Bitmap getLineSignTextBitmap = signEditText.getDrawingCache();
		// The drawing cache is destroyed right after, so only the bitmap returned here is kept.
		Bitmap lineSignTextBitmap = (getLineSignTextBitmap != null) ? Bitmap.createBitmap(getLineSignTextBitmap) : null;
		signEditText.destroyDrawingCache();

		//edittext 배경 setting 및 view bitmap화.
		signEditText.setBackgroundColor(Color.TRANSPARENT);
		signEditText.buildDrawingCache();
		Bitmap getSignTextBitmap = signEditText.getDrawingCache();
		Bitmap signTextBitmap = (getSignTextBitmap != null) ? Bitmap.createBitmap(getSignTextBitmap) : null;
		signEditText.destroyDrawingCache();
		// Checked only after both snapshots. Any failure is reported through the catch in
		// complete().
		if(lineSignTextBitmap == null || signTextBitmap == null) throw new IllegalArgumentException();  // 비트맵 생성 실패 시 예외처리.

		ImageEditorDO imageEditorDO = prevInputFragment.getImageEditorDO();
		imageEditorDO.setSignTextBitmap(signTextBitmap);

		// Marks the stamp on the editor stored at activation, not on the parameter.
		saveTrueSign();

		//Bitmap-> Drawable
		lineSignTextImage = new BitmapDrawable(lineSignTextBitmap);
		signTextImage = new BitmapDrawable(signTextBitmap);

		exitImage = context.getResources().getDrawable(R.drawable.sign_controller_x_normal);
		controllerImage = context.getResources().getDrawable(R.drawable.sign_controller_scale_normal);

		signImageWidth = lineSignTextBitmap.getWidth();
		signImageHalfWidth = lineSignTextBitmap.getWidth() / 2;
		signImageHalfHeight = lineSignTextBitmap.getHeight() / 2;

		// Zero means not yet loaded. The dimension is read once and reused.
		if (buttonImageScale == 0) {
			buttonImageScale  = context.getResources().getDimensionPixelSize(R.dimen.image_editor_sign_button_area);
		}

		imageEditorDO.setSignImageWidth(signImageWidth);
		// Each button is a square of buttonImageScale centred on a stamp corner. For example, a
		// scale of 40 gives half-sizes of 20 and a 40x40 box.
		exitImageWidth = buttonImageScale /2; //exit Image 넓이
		exitImageHeight = buttonImageScale /2;//exit Image 높이

		controlImageWidth = buttonImageScale /2; // Controller Image 넓이
		controlImageHeight = buttonImageScale /2; // Controller Image 높이

		if (signImageOffset == 0) {
			signImageOffset = context.getResources().getDimensionPixelSize(R.dimen.image_editor_sign_center_image_offset);
		}
		// The stamp starts at the centre of the display view, raised by signImageOffset.
		initX = prevInputFragment.getDisplayImageView().getWidth()/2; // X PosXY
		initY = prevInputFragment.getDisplayImageView().getHeight()/2 - signImageOffset; // Y PosXY
		firstSetupButtons();
	}

	private void firstSetupButtons(){
		// The stamp box is centred on initX/initY. The exit box is centred on its top-left corner
		// and the resize box on its bottom-right corner.
		signRect.set(initX - signImageHalfWidth, initY - signImageHalfHeight,
				initX + signImageHalfWidth, initY + signImageHalfHeight);
		exitRect.set(initX - exitImageWidth - signImageHalfWidth, (initY - signImageHalfHeight) - exitImageHeight,
				initX + exitImageWidth - signImageHalfWidth, (initY - signImageHalfHeight) + exitImageHeight);
		controllerRect.set(initX + signImageHalfWidth-controlImageWidth, (initY + signImageHalfHeight) - controlImageHeight,
				initX + signImageHalfWidth + controlImageWidth, (initY + signImageHalfHeight) + controlImageHeight);
	}

	/**
	 * 스탬프 전체 영역 클릭 시, 위치 계산.
	 */
	public void calculatorMove(MotionEvent event){
		// Position is computed from the touch-down point, not from the last move. The offset is
		// the target left minus the current left. For example, touch-down left 100, a drag of +30
		// and a current left of 120 give an offset of 10.
		int movePosX = touchDownLeft + (int)(event.getX()-touchDownX) - signRect.left;
		int movePosY = touchDownTop + (int)(event.getY()-touchDownY) - signRect.top;

		signRect.offset(movePosX, movePosY);
		exitRect.offset(movePosX, movePosY);
		controllerRect.offset(movePosX, movePosY);
		prevImageEditor.invalidateDisplayImageView();
	}


	/**
	 * 스탬프 크기 조정 영역 클릭 시, 크기 계산.
	 */
	public void calculatorScale(MotionEvent event){

		// The distance is measured from the touch-down X, and the rectangle is rebuilt from
		// touchDownRect each time. This keeps the resize from adding up over repeated move events.
		deltaDistanceX = event.getX() - touchDownScaleX; // 크기 변화를 위한 event.getX() 기존 값.

		boolean reduce = false;  // 축소 Flag
		if(deltaDistanceX < 0){
			reduce = true;
		}
		int changeX = (int)deltaDistanceX;  // 길이가 짧아지는 (int)값
		// Keeps the aspect ratio with integer division. For example, changeX 10 on a 200x100 box
		// gives changeY 10*100/200 = 5.
		int changeY = changeX*touchDownRect.height()/touchDownRect.width(); // 세로 길이 ( 가로*h/w = 세로 )

		// Each side moves by changeX, so the width changes by twice changeX. Shrinking stops at
		// half the rendered width: with a width of 200, a drag of -60 would give 80, which is 100
		// or less, so it is ignored. Growing has no limit.
		if(reduce && (touchDownRect.width() + changeX*2 <= signImageWidth * 0.5)) { // 0.5 = 50%
			return;// 50% 제한.
		}

		// startX,startY,endX,endY 는 display 전체 화면에서 터치되는 값 (x,y.)
		// 크기, 위치 변화에 따라 각각 resize, move 같은 event가 발생 가능하기 때문에 touch 다운된 위치가 중요하다.
		signRect.set(touchDownRect.left   - changeX, touchDownRect.top-changeY,
				touchDownRect.right  + changeX, touchDownRect.bottom+changeY);

		setupButtons();
		prevImageEditor.invalidateDisplayImageView();
	}

	/**
	 * 스탬프 기능 UI 범위 설정.
	 */
	private void setupButtons(){
		// Called after every resize so the buttons stay on the new corners.
		exitRect.set(signRect.left-exitImageWidth, signRect.top-exitImageHeight,
				signRect.left+exitImageWidth, signRect.top+exitImageHeight);
		controllerRect.set(signRect.right-controlImageWidth, signRect.bottom-controlImageHeight,
				signRect.right+controlImageWidth, signRect.bottom+controlImageHeight);
	}

	private void releasePrevFragment() {
		if(prevImageEditor == null) return;
		prevImageEditor.clearOnDrawListener();
		prevImageEditor = null;
	}

	/**
	 * 스탬프 입력시 키보드 숨김
	 */
	public void hideSoftInputFromWindow() {
		if (inputManager.isActive()){
			inputManager.hideSoftInputFromWindow(signEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 스탬프 선택 시  키보드 노출
	 */
	public void showSoftInputFromWindow() {
		if (inputManager.isActive()){
			inputManager.showSoftInput(signEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	public void showTool(){
		signColorListLayoutView.setVisibility(View.VISIBLE);
		signColorListView.setVisibility(View.VISIBLE);
		signEditText.setVisibility(View.VISIBLE);
		signEditText.requestFocus();
		signEditText.setSelection(0);
		showSoftInputFromWindow();
	}

	public void hideTool(){
		hideSoftInputFromWindow();
		signEditText.setVisibility(View.GONE);
		signColorListView.setVisibility(View.GONE);
		signColorListLayoutView.setVisibility(View.GONE);
	}

	/**
	 * 스탬프 전체 영역(Rect) 안에 있는지 확인하는 함수
	 */
	public boolean innerSignTouch(MotionEvent ev){
		int EventX = (int)ev.getX();
		int EventY = (int)ev.getY();
		return signRect.contains(EventX,EventY);

	}
	/**
	 * 스탬프 취소버튼 영역 (Rect) 안에 있는지 확인하는 함수
	 */
	public boolean innerExitTouch(MotionEvent ev){
		int EventX = (int)ev.getX();
		int EventY = (int)ev.getY();
		return exitRect.contains(EventX,EventY);

	}
	/**
	 * 스탬프 크기 조정버튼 영역 (Rect) 안에 있는지 확인하는 함수
	 */
	public boolean innerControllerTouch(MotionEvent ev){
		int EventX = (int)ev.getX();
		int EventY = (int)ev.getY();
		return controllerRect.contains(EventX, EventY);
	}

	/**
	 * Draws the overlay only in placement mode. The image is stretched to signRect, which is how
	 * resizing shows on screen.
	 */
	private ImageEditorDrawListener onDrawListener = new ImageEditorDrawListener() {

		@Override
		public void onDrawImageEditor(Canvas canvas) {
			if(signTextImage == null) return;

			if(completeButtonFlag) {// 편집 중인 스탬프와 버튼 표시.
				lineSignTextImage.setBounds(signRect);
				lineSignTextImage.draw(canvas);

				exitImage.setBounds(exitRect);
				controllerImage.setBounds(controllerRect);
				exitImage.draw(canvas);
				controllerImage.draw(canvas);
			}
		}
	};

	private View.OnTouchListener signAreaTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Every touch is consumed even when there is no stamp.
			if(signTextImage == null) return true;
			// Hit tests run in order: exit, then resize, then the stamp body. Where a button
			// overlaps the stamp corner, the button wins.
			switch (ev.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(innerExitTouch(ev)){   //x 버튼 안에 있는지 체크.
						clickExitFlag = true;  // x 누를 때 flag.
						exitImage = baseContext.getResources().getDrawable(R.drawable.sign_controller_x_pressed);
						prevImageEditor.invalidateDisplayImageView();

						// The dialog is only shown when the context is not a finishing Activity.
						if (baseContext != null && !(baseContext instanceof Activity && ((Activity) baseContext).isFinishing())) {
							dialog = createDialog(); //스탬프 삭제 다이얼로그창 표시.
							dialog.show();
						}
					} else if(innerControllerTouch(ev)){   //크기조절 버튼 안에 있는지 체크.
						clickControllerFlag = true;   // 크기 조정 누를 때 flag.
						controllerImage = baseContext.getResources().getDrawable(R.drawable.sign_controller_scale_pressed);
						prevImageEditor.invalidateDisplayImageView();

						touchDownScaleX = ev.getX();  //크기 값 연산을 위한 X 좌표 값.
						touchDownRect = new Rect(signRect); //크기 연산을 위한 사각형 값.
					} else if(innerSignTouch(ev)){  // 스탬프 영역 안에 있는지 확인.
						clickSignFlag = true; //스탬프 영역 클릭 flag.
						touchDownX = ev.getX();
						touchDownY = ev.getY();
						touchDownLeft = signRect.left;
						touchDownTop = signRect.top;
					}
					if(clickExitFlag || clickControllerFlag || clickSignFlag){ // 버튼이나 스탬프 영역을 누를 때만.
						// While a drag is in progress the parent is asked not to intercept, so
						// scrolling does not take over the gesture. ACTION_UP gives control back.
						if(v.getParent() != null)
							v.getParent().requestDisallowInterceptTouchEvent(true);  //자식 view가 터치되어 false 면. 부모 view 호출안함.
					}
					break;

				case MotionEvent.ACTION_MOVE: // 터치 상태에서 이동할 경우.
					if (clickControllerFlag) calculatorScale(ev);//터치 상태에서 이동하는 x,y 값 event를 calculatorScale() 따라 : 연산 시작.
					else if (clickSignFlag) calculatorMove(ev);//터치 상태에서 이동하는 x,y 값 event를 calculatorMove() 따라 : 연산 시작.
					break;

				case MotionEvent.ACTION_UP:
					if(clickControllerFlag) { //스탬프 크기조정 FLAG true 일때 원래 controller Image.
						controllerImage = baseContext.getResources().getDrawable(R.drawable.sign_controller_scale_normal);
						prevImageEditor.invalidateDisplayImageView();
						clickControllerFlag = false;
					} else if (clickExitFlag) { //스탬프 삭제 FLAG true 일때 원래 exit Image.
						exitImage = baseContext.getResources().getDrawable(R.drawable.sign_controller_x_normal);
						prevImageEditor.invalidateDisplayImageView();
						clickExitFlag = false;
					} else if (clickSignFlag) {  //스탬프 전개 FLAG
						clickSignFlag = false;
					}
					if(v.getParent() != null)
						v.getParent().requestDisallowInterceptTouchEvent(false); //자식 view가 터치되어 false 면. 부모 view 호출, touchevent치 적용.
					break;
			}
			return true;
		}
	};

	/**
	 * 스탬프 삭제 요청 할 수 있는 DialogBox 생성.
	 */
	public AlertDialog createDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
		builder.setMessage(R.string.imageeditor_sign_title);
		builder.setPositiveButton(R.string.imageeditor_sign_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Releasing the images also makes both listeners do nothing, because signTextImage
				// becomes null.
				clearImageResourcesAndFlag();
				endSignHandler();
				saveFalseSign();
				setDismiss(dialog);
			}
		});

		builder.setNegativeButton(R.string.imageeditor_sign_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				setDismiss(dialog);
			}
		});

		return builder.create();
	}

	/**
	 * Dialog box 닫기
	 */
	private void setDismiss(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// The normal exit image is restored only when a showing dialog was dismissed.
			exitImage = baseContext.getResources().getDrawable(R.drawable.sign_controller_x_normal);
			prevImageEditor.invalidateDisplayImageView();
		}
	}

	private RectF getSignRectF(ImageEditor prevInputFragment) {
		RectF signRectF = new RectF(signRect);
		// Converts the on-screen rectangle into the image's coordinates through the editor's
		// matrix before storing it.
		prevInputFragment.convertMatrixCoord(signRectF);
		return signRectF;
	}

	/**
	 * 완료버튼 눌렀을때 작업 처리.
	 */
	private void signSave(ImageEditor prevInputFragment) {
		ImageEditorDO imageEditorDO = prevInputFragment.getImageEditorDO();
		imageEditorDO.setSignRectF(getSignRectF(prevInputFragment));

		saveTrueSign();
	}

	/**
	 * imageEditorDO 의 스탬프 적용 상태를 true로 저장.
	 */
	private void saveTrueSign() {
		ImageEditorDO imageEditorDO = prevImageEditor.getImageEditorDO();
		imageEditorDO.setSigned(true);
	}

	/**
	 * imageEditorDO 의 스탬프 적용 상태를 false로 저장.
	 */
	private void saveFalseSign() {
		ImageEditorDO imageEditorDO = prevImageEditor.getImageEditorDO();
		imageEditorDO.setSigned(false);
	}

	private void endSignHandler() {
		// Each handler message is skipped quietly when there is no editor or handler.
		if(prevImageEditor == null) return;
		Handler imageEditorHandler = prevImageEditor.getImageEditorHandler();
		if(imageEditorHandler == null) return;
		imageEditorHandler.sendEmptyMessage(ImageEditorMessages.SIGN_OFF.getCode());
	}

	private void startSignHandler() {
		if(prevImageEditor == null) return;
		Handler imageEditorHandler = prevImageEditor.getImageEditorHandler();
		if(imageEditorHandler == null) return;
		imageEditorHandler.sendEmptyMessage(ImageEditorMessages.SIGN_ON.getCode());
	}

	private void doSignHandler() {
		if(prevImageEditor == null) return;
		Handler imageEditorHandler = prevImageEditor.getImageEditorHandler();
		if(imageEditorHandler == null) return;
		imageEditorHandler.sendEmptyMessage(ImageEditorMessages.SIGN_DOING.getCode());
	}

	private void failSignHandler() {
		if(prevImageEditor == null) return;
		Handler imageEditorHandler = prevImageEditor.getImageEditorHandler();
		if(imageEditorHandler == null) return;
		imageEditorHandler.sendEmptyMessage(ImageEditorMessages.SIGN_FAIL_BITMAP.getCode());
	}

	private void clearImageResourcesAndFlag() {
		// Nulls the edit text and the colour views as well, so it must run after anything that
		// still uses them.
		colorAdapter = null;
		lineSignTextImage = null;
		signTextImage = null;
		exitImage = null;
		controllerImage = null;
		this.completeButtonFlag = false;
		// 입력창과 색상 리스트 해제.
		signEditText.destory();
		signEditText.removeTextChangedListener(textWatcher);
		signEditText = null;

		signColorListView.destory();
		signColorListView = null;
		signColorListLayoutView = null;
	}
}
