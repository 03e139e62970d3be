/*
 * Hosts one sign image (ivSignImage) over a preview: the sticker bitmap is decoded off the main
 * thread, then sized and placed, and the user can drag it with one finger or resize it with a
 * two-finger pinch. onTouchEvent sorts each gesture into a TouchEventType when it starts, then
 * hands events to touchToMove or to the ScaleGestureDetector, whose ScaleListener resizes the
 * image through scaleUpLayer and requestViewScale. The flags showBorder and showGuide are shared
 * between touch handling and dispatchDraw, which paints a white frame and two corner arrows over
 * the image and fades the arrows by stepping an AlphaAnimation by hand. SignLayerListener is told
 * when the loaded sign has been laid out and when a touch ends, and pending loads are cleared on
 * detach.
 */
package com.navercorp.cineditor.presentation.preview

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.navercorp.apollo.uisupport.extension.getPx
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.common.util.SignBitmapUtil
import com.navercorp.cineditor.model.sticker.StickerClip

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PreviewSignTouchLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Gesture mode, chosen on ACTION_DOWN or on the first multi-pointer event. PINCH_SCALE means
     * two pointers are inside the image box widened by TOUCH_ADJUST_PINCH_ZOOM_OUT. MOVE means the
     * touch is within the tighter TOUCH_ADJUST_MOVE margin. PENDING_PINCH means one pointer is in
     * the wide margin but outside the move margin. NONE covers everything else.
     */
    enum class TouchEventType {
        PINCH_SCALE,
        MOVE,
        PENDING_PINCH, // 핀치 시작 상태, 아직 초기화 되지 않음
        NONE
    }

    private var scaleDetector: ScaleGestureDetector

    /**
     * Set while a pinch is being handled. While it is true, later multi-pointer events do not
     * re-classify the gesture, so the pinch stays locked until UP or CANCEL resets it.
     */
    private var multiTouched: Boolean = false

    /**
     * Finger position at ACTION_DOWN in this view's coordinates; used only to measure whether the
     * drag has passed the touch slop.
     */
    private var preX: Float = 0.toFloat()
    private var preY: Float = 0.toFloat()

    /**
     * Image size captured when the gesture is classified (see isMultiTouching). Each onScale
     * multiplies these fixed sizes, not the current size, by the detector's factor.
     */
    private var originHeight: Int = 0
    private var originWidth: Int = 0

    /**
     * Keeps onMoveStarted from firing more than once per drag.
     */
    private var moveStarted: Boolean = false

    /**
     * Offset from the finger's raw screen position to the image's x/y at ACTION_DOWN; adding it to
     * later raw positions keeps the grab point under the finger. Example: image x 100 and rawX 300
     * give -200, so when the finger reaches rawX 350 the image goes to x 150.
     */
    private var moveDeltaX = 0f
    private var moveDeltaY = 0f

    private var borderPaint: Paint = Paint()
    private var touchEventType: TouchEventType = TouchEventType.NONE

    private var leftTopArrowImagePaint = Paint()
    private var rightBottomArrowImagePaint = Paint()

    /**
     * Holds the bitmap-loading subscriptions from setImageSticker; cleared in
     * onDetachedFromWindow.
     */
    private var disposeBag = CompositeDisposable()

    private var touchSlop = 0

    var signLayerListener: SignLayerListener? = null

    /**
     * Decoded on first use, which is the first guide draw.
     */
    private val leftTopArrowImage by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.cineditor_icon_arrow_left)
    }

    private val rightBottomArrowImage by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.cineditor_icon_arrow_right)
    }

    /**
     * Cleared by hideBorderAndGuide or when the fade animation ends; only
     * setPinchGuideVisible(true) sets it again.
     */
    var showGuide = true
    private var guideHideTransformation = Transformation()
    /**
     * This animation is never attached to a view. dispatchDraw samples it with getTransformation
     * on every frame and copies its alpha, fading from 1 to 0, onto the two arrow paints.
     */
    private var guideHideAnimation = AlphaAnimation(1f, 0f)

    /**
     * Gates the border and the guide alike: dispatchDraw draws the arrows only inside the
     * showBorder branch.
     */
    private var showBorder: Boolean = true

    init {
        scaleDetector = ScaleGestureDetector(getContext(), ScaleListener())
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        // Inflating into this layout supplies the ivSignImage child that every other method looks
        // up.
        LayoutInflater.from(context).inflate(
                R.layout.cineditor_layout_preview_sign_image, this)

        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = resources.getDimensionPixelSize(
                R.dimen.cineditor_editing_sign_image_border).toFloat()
        borderPaint.color = ContextCompat.getColor(context, R.color.color_ffffff)

        guideHideAnimation.duration = 700
        guideHideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // getTransformation fires this once a manual sample passes the 700 ms end, which stops
            // the redraw loop in dispatchDraw.
            override fun onAnimationEnd(animation: Animation?) {
                showGuide = false
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * Clears and centres the image first, so the old sign is not shown while the new bitmap is
     * decoded on the computation scheduler. The result is handled back on the main thread, and the
     * decoded size is written into the sticker.
     */
    fun setImageSticker(sticker: StickerClip, maxWidth: Int, maxHeight: Int) {
        initializeSignImageView()

        Observable.defer {
            Observable.just(SignBitmapUtil.getRightOrientedBitmap(sticker, maxWidth,
                    maxHeight))
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    sticker.originWidth = bitmap.width
                    sticker.originHeight = bitmap.height

                    // A negative scale marks a sticker with no saved placement. Example: maxWidth
                    // 900 and a 400x200 bitmap give a 300x150 image; the canvasPos names hold a
                    // size in this branch.
                    if (sticker.scaleX < 0 || sticker.scaleY < 0) {
                        // 저장된 크기 정보가 없으면 최대 너비의 1/3 크기로 가운데에 배치한다
                        val canvasPosX = maxWidth / 3
                        val canvasPosY = (maxWidth / 3 *
                                (bitmap.height.toFloat() / bitmap.width.toFloat())).toInt()

                        requestViewScale(canvasPosX, canvasPosY)

                        // The pre-draw pass runs after the layout that requestViewScale asked for,
                        // so the ImageView's width and height already reflect the new size when it
                        // is centred. The listener removes itself so it runs once; if the captured
                        // observer is no longer alive, the view's current observer is used
                        // instead.
                        val viewTreeObserver = viewTreeObserver
                        viewTreeObserver.addOnPreDrawListener(
                                object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        showBorder = true

                                        findViewById<ImageView>(R.id.ivSignImage).x =
                                                (width - findViewById<ImageView>(R.id.ivSignImage).width) / 2f
                                        findViewById<ImageView>(R.id.ivSignImage).y =
                                                (height - findViewById<ImageView>(R.id.ivSignImage).height) / 2f

                                        if (viewTreeObserver.isAlive) {
                                            viewTreeObserver.removeOnPreDrawListener(this)
                                        } else {
                                            this@PreviewSignTouchLayout.viewTreeObserver
                                                    .removeOnPreDrawListener(
                                                            this)
                                        }

                                        return true
                                    }
                                })
                    } else {

                        // Saved placement is converted by SignBitmapUtil into a pixel position and
                        // size; the size is applied now and the position on the next pre-draw.
                        val (canvasPosX, canvasPosY, bitmapWidth, bitmapHeight) =
                                SignBitmapUtil.calcBitmapSizePrismToPixel(sticker, this)

                        requestViewScale(bitmapWidth.toInt(), bitmapHeight.toInt())

                        val viewTreeObserver = viewTreeObserver
                        viewTreeObserver.addOnPreDrawListener(
                                object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        showBorder = true

                                        findViewById<ImageView>(R.id.ivSignImage).x = canvasPosX
                                        findViewById<ImageView>(R.id.ivSignImage).y = canvasPosY

                                        if (viewTreeObserver.isAlive) {
                                            viewTreeObserver.removeOnPreDrawListener(this)
                                        } else {
                                            this@PreviewSignTouchLayout.viewTreeObserver
                                                    .removeOnPreDrawListener(
                                                            this)
                                        }

                                        return true
                                    }
                                })

                    }
                    findViewById<ImageView>(R.id.ivSignImage).setImageBitmap(bitmap)

                    // Both branches above just called requestLayout through requestViewScale, so
                    // isLayoutRequested is normally true and the listener path is taken. That
                    // listener reports onSignAdded after the first layout change and then
                    // unregisters.
                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        signLayerListener?.onSignAdded(sticker.angle, findViewById(
                                R.id.ivSignImage))
                    } else {
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int,
                                                        bottom: Int, oldLeft: Int, oldTop: Int,
                                                        oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                signLayerListener?.onSignAdded(sticker.angle,
                                        findViewById(
                                                R.id.ivSignImage))
                            }
                        })
                    }
                }, {
                    // The image could not be decoded, so the view stays cleared.
                }).addTo(disposeBag)
    }

    /**
     * Cancels any running fade first, so a new call always starts from a known state.
     */
    fun setPinchGuideVisible(visible: Boolean) {
        guideHideAnimation.cancel()

        if (visible) {
            showGuide = true
            leftTopArrowImagePaint.alpha = 255
            rightBottomArrowImagePaint.alpha = 255
        } else {
            // Sampling once here pins the start time to System.currentTimeMillis, the clock
            // dispatchDraw also uses, and marks the animation as started so dispatchDraw begins
            // fading.
            guideHideAnimation.start()
            guideHideAnimation.getTransformation(System.currentTimeMillis(),
                    guideHideTransformation)
        }

        invalidate()
    }

    /**
     * Unlike setPinchGuideVisible(false), this hides the arrows at once with no fade.
     */
    fun hideBorderAndGuide() {
        showBorder = false
        showGuide = false
        invalidate()
    }

    // sign image 를 비우고 화면 가운데로 이동한다.
    private fun initializeSignImageView() {
        showBorder = false

        // Resource id 0 clears the drawable. Centring uses the ImageView's current size, which may
        // still be the previous sign's size.
        findViewById<ImageView>(R.id.ivSignImage).setImageResource(0)
        findViewById<ImageView>(R.id.ivSignImage).x =
                (width - findViewById<ImageView>(R.id.ivSignImage).width) / 2f
        findViewById<ImageView>(R.id.ivSignImage).y =
                (height - findViewById<ImageView>(R.id.ivSignImage).height) / 2f
    }

    /**
     * Returning true keeps this view receiving the rest of the gesture. Returning false on
     * ACTION_DOWN, as the NONE case does, means the framework sends no further events of that
     * gesture here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                touchEventType = getTouchEventType(it)
            }

            // The first event with more than one pointer re-classifies the gesture, so a
            // PENDING_PINCH or MOVE can become PINCH_SCALE once a second finger lands inside the
            // wide margin.
            if (it.pointerCount > 1 && !multiTouched) {
                touchEventType = getTouchEventType(it)
            }

            // Everything is reset before onUp is sent. The border stays visible after a MOVE or
            // PINCH_SCALE gesture (see maybeRemoveBorder).
            if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                multiTouched = false
                maybeRemoveBorder()
                touchEventType = TouchEventType.NONE

                signLayerListener?.onUp(findViewById(R.id.ivSignImage))

                return false
            }

            return when (touchEventType) {
                TouchEventType.PINCH_SCALE -> {
                    multiTouched = true
                    showBorder = true
                    touchToPinchScale(it)
                }
                TouchEventType.MOVE -> {
                    showBorder = true
                    touchToMove(it)
                }
                // Consumes events without acting, so that a second finger can still turn the
                // gesture into a pinch.
                TouchEventType.PENDING_PINCH -> {
                    showBorder = true
                    true
                }
                TouchEventType.NONE -> {
                    showBorder = false
                    invalidate()
                    false
                }
            }
        }
        return false
    }

    /**
     * Hides the border only for gestures that never moved or scaled the image; after a drag or
     * pinch it stays up until hideBorderAndGuide.
     */
    private fun maybeRemoveBorder() {
        if (touchEventType == TouchEventType.PENDING_PINCH
                || touchEventType == TouchEventType.NONE) {
            showBorder = false
            invalidate()
        }
    }

    /**
     * Order matters. Pinch is tested first, then move with its tight margin, then pending pinch
     * with the wide margin. Example: a single finger 50px left of the image, with a 20px move
     * margin and a 120px pinch margin, gives PENDING_PINCH.
     */
    private fun getTouchEventType(event: MotionEvent): TouchEventType {
        return if (isMultiTouching(event)) {
            TouchEventType.PINCH_SCALE
        } else if (isTouchingView(event)) {
            TouchEventType.MOVE
        } else if (isPendingMultiTouch(event)) {
            TouchEventType.PENDING_PINCH
        } else {
            TouchEventType.NONE
        }
    }

    /**
     * Only pointers 0 and 1 are tested, and both must lie in the widened box. setOriginSize runs
     * whatever the result, so every classification refreshes the pinch baseline.
     */
    private fun isMultiTouching(event: MotionEvent): Boolean {
        val currentView = findViewById<ImageView>(R.id.ivSignImage)
        val touchableXBef = currentView.x - TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableXAft = currentView.x + currentView.width + TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableYBef = currentView.y - TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableYAft = currentView.y + currentView.height + TOUCH_ADJUST_PINCH_ZOOM_OUT
        setOriginSize(currentView)
        return event.pointerCount > 1 && event.getX(0) >= touchableXBef && event.getX(
                0) <= touchableXAft && event.getY(
                0) >= touchableYBef && event.getY(0) <= touchableYAft && event.getX(
                1) >= touchableXBef && event.getX(
                1) <= touchableXAft && event.getY(1) >= touchableYBef && event.getY(
                1) <= touchableYAft
    }

    private fun isPendingMultiTouch(event: MotionEvent): Boolean {
        val currentView = findViewById<ImageView>(R.id.ivSignImage)
        val touchableXBef = currentView.x - TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableXAft = currentView.x + currentView.width + TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableYBef = currentView.y - TOUCH_ADJUST_PINCH_ZOOM_OUT
        val touchableYAft = currentView.y + currentView.height + TOUCH_ADJUST_PINCH_ZOOM_OUT
        // event.x and event.y read pointer 0.
        return event.pointerCount == 1
                && event.x >= touchableXBef && event.x <= touchableXAft
                && event.y >= touchableYBef && event.y <= touchableYAft
    }

    /**
     * No pointer count is checked, so a multi-pointer event that fails isMultiTouching can still
     * become MOVE based on pointer 0.
     */
    private fun isTouchingView(event: MotionEvent): Boolean {
        val currentView = findViewById<ImageView>(R.id.ivSignImage)
        val touchableXBef = currentView.x - TOUCH_ADJUST_MOVE
        val touchableXAft = currentView.x + currentView.width + TOUCH_ADJUST_MOVE
        val touchableYBef = currentView.y - TOUCH_ADJUST_MOVE
        val touchableYAft = currentView.y + currentView.height + TOUCH_ADJUST_MOVE
        return event.x >= touchableXBef && event.x <= touchableXAft && event.y >= touchableYBef && event.y <= touchableYAft
    }

    private fun setOriginSize(currentView: View?) {
        currentView?.let {
            originHeight = it.height
            originWidth = it.width
        }
    }

    // 두 손가락 이상일 때만 ScaleGestureDetector 로 전달한다
    private fun touchToPinchScale(event: MotionEvent): Boolean {
        if (event.pointerCount < 2) {
            return true
        }

        scaleDetector.onTouchEvent(event)
        return true
    }

    /**
     * onScale returns the base class's false. The detector therefore treats no event as handled
     * and keeps measuring scaleFactor from the span at gesture start, so the factor is cumulative.
     * That is why scaleUpLayer applies it to the baseline size captured at classification.
     */
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector?): Boolean {
            scaleGestureDetector?.let {
                // Clamped to 0.1..5 relative to the baseline size.
                val scaleFactor = max(0.1f, min(it.scaleFactor, 5.0f))
                scaleUpLayer(scaleFactor)
            }
            return super.onScale(scaleGestureDetector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            // Reports an NEvent.Movedit event once per pinch; the base onScaleBegin returns true
            // so the detector starts scaling.
            NEvent.Movedit.cp_adjust_dragdrop()
            return super.onScaleBegin(detector)
        }
    }

    /**
     * Keeps the aspect ratio while clamping. Example: a 200x100 baseline with factor 3 gives
     * 600x300; with a 500px wide parent and 20px per side (limit 460), this becomes 460x230. The
     * minimum clamps run last, so they win over the maximum ones.
     */
    private fun scaleUpLayer(scaleFactor: Float) {
        var width = originWidth * scaleFactor
        var height = originHeight * scaleFactor

        // Obtain wanted sign ratio
        val signRatio = width / height

        // 가로 값 넘지 않도록 처리
        if (width > this.width.toFloat() - IMAGE_LIMIT_OUTSIDE * 2) {
            height = (this.width.toFloat() - IMAGE_LIMIT_OUTSIDE * 2) / signRatio
            width = this.width.toFloat() - IMAGE_LIMIT_OUTSIDE * 2
        }

        // 세로 값 넘지 않도록 처리
        if (height > this.height.toFloat() - IMAGE_LIMIT_OUTSIDE * 2) {
            width = (this.height.toFloat() - IMAGE_LIMIT_OUTSIDE * 2) * signRatio
            height = this.height.toFloat() - IMAGE_LIMIT_OUTSIDE * 2
        }

        // 최소 값 넘지 않게 처리
        if (width < IMAGE_MIN_SIZE) {
            height = IMAGE_MIN_SIZE / signRatio
            width = IMAGE_MIN_SIZE
        }

        if (height < IMAGE_MIN_SIZE) {
            width = IMAGE_MIN_SIZE * signRatio
            height = IMAGE_MIN_SIZE
        }
        requestViewScale(width.toInt(), height.toInt())
    }

    /**
     * Changes only the size, through layout params. requestLayout makes the ConstraintLayout
     * re-measure; x and y are not touched here.
     */
    private fun requestViewScale(width: Int, height: Int) {
        // sign image 사이즈 조절 처리
        val signImageParam = findViewById<ImageView>(R.id.ivSignImage).layoutParams
        signImageParam.width = width
        signImageParam.height = height
        findViewById<ImageView>(R.id.ivSignImage).layoutParams = signImageParam

        requestLayout()
    }

    /**
     * Reached only after the gesture was classified as MOVE. The image follows the finger from the
     * first ACTION_MOVE, and the slop only decides when the drag is reported. Other actions return
     * false.
     */
    private fun touchToMove(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveStarted = false

                preX = event.x
                preY = event.y

                this.moveDeltaX =
                        findViewById<ImageView>(R.id.ivSignImage).x - event.rawX
                this.moveDeltaY = findViewById<ImageView>(R.id.ivSignImage).y - event.rawY

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(preX - event.x)
                val deltaY = abs(preY - event.y)

                if (isValidMove(deltaX, deltaY, event.pointerCount)) {
                    moveStarted = true
                    onMoveStarted()
                }

                // 움직임 한계 수치 적용
                adjustLimitFromImageSize(event.rawX + this.moveDeltaX, event.rawY + this.moveDeltaY)

                invalidate()
                return true
            }

            else -> return false
        }
    }

    private fun onMoveStarted() {
        NEvent.Movedit.cp_move_dragdrop()
    }

    /**
     * Keeps at least half of the image inside this view. Example: a 1000px wide view and a 300px
     * wide image keep x within -150..850, the half computed with integer division.
     */
    private fun adjustLimitFromImageSize(inX: Float, inY: Float) {
        var x = inX
        var y = inY

        // 이미지가 절반 이상 화면 밖으로 나가지 않도록 위치를 제한한다
        if (y < -findViewById<ImageView>(R.id.ivSignImage).height / 2) {
            y = (-findViewById<ImageView>(R.id.ivSignImage).height / 2).toFloat()
        }

        if (y > height - findViewById<ImageView>(R.id.ivSignImage).height / 2) {
            y = (height - findViewById<ImageView>(R.id.ivSignImage).height / 2).toFloat()
        }

        if (x < -findViewById<ImageView>(R.id.ivSignImage).width / 2) {
            x = (-findViewById<ImageView>(R.id.ivSignImage).width / 2).toFloat()
        }

        if (x > width - findViewById<ImageView>(R.id.ivSignImage).width / 2) {
            x = (width - findViewById<ImageView>(R.id.ivSignImage).width / 2).toFloat()
        }

        findViewById<ImageView>(R.id.ivSignImage).x = x
        findViewById<ImageView>(R.id.ivSignImage).y = y
    }

    /**
     * Drawn after the children, so the frame and arrows sit on top of the image.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showBorder) {
            drawImageBorder(canvas)

            if (showGuide) {
                if (guideHideAnimation.hasStarted() && !guideHideAnimation.hasEnded()) {
                    guideHideAnimation.getTransformation(System.currentTimeMillis(),
                            guideHideTransformation)
                    val alpha = (255 * guideHideTransformation.alpha).toInt()
                    leftTopArrowImagePaint.alpha = alpha
                    rightBottomArrowImagePaint.alpha = alpha
                }

                drawGuideArrow(canvas)
                // This requests the next frame, which advances the fade. The loop stops once
                // showGuide or showBorder becomes false.
                invalidate()
            }
        }
    }

    /**
     * Uses the image's x/y, which include translation, so the frame follows drags and resizes.
     */
    private fun drawImageBorder(canvas: Canvas?) {
        canvas?.let { canvas_ ->
            canvas_.drawRect(findViewById<ImageView>(R.id.ivSignImage).x,
                    findViewById<ImageView>(R.id.ivSignImage).y,
                    findViewById<ImageView>(R.id.ivSignImage).x +
                            findViewById<ImageView>(R.id.ivSignImage).width,
                    findViewById<ImageView>(R.id.ivSignImage).y +
                            findViewById<ImageView>(R.id.ivSignImage).height, borderPaint)
        }
    }

    /**
     * Each arrow bitmap is centred on a corner: top-left and bottom-right.
     */
    private fun drawGuideArrow(canvas: Canvas?) {
        canvas?.let { canvas_ ->
            canvas_.drawBitmap(leftTopArrowImage,
                    findViewById<ImageView>(R.id.ivSignImage).x -
                            leftTopArrowImage.width / 2,
                    findViewById<ImageView>(R.id.ivSignImage).y -
                            leftTopArrowImage.height / 2,
                    leftTopArrowImagePaint)
        }

        canvas?.let { canvas_ ->
            canvas_.drawBitmap(rightBottomArrowImage,
                    findViewById<ImageView>(R.id.ivSignImage).x +
                            findViewById<ImageView>(R.id.ivSignImage).width -
                            rightBottomArrowImage.width / 2,
                    findViewById<ImageView>(R.id.ivSignImage).y +
                            findViewById<ImageView>(R.id.ivSignImage).height -
                            rightBottomArrowImage.height / 2,
                    rightBottomArrowImagePaint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, keeps the bag usable if the view is attached again, and stops a
        // pending load from touching a detached view.
        disposeBag.clear()
    }

    /**
     * True only for the first single-pointer move that reaches the touch slop on either axis.
     */
    private fun isValidMove(deltaX: Float, deltaY: Float, pointerCount: Int): Boolean {
        return (deltaX >= touchSlop || deltaY >= touchSlop) && !moveStarted && pointerCount < 2
    }

    /**
     * onUp follows each UP or CANCEL delivered here. onSignAdded passes the sticker's stored angle
     * with the image view after layout.
     */
    interface SignLayerListener {
        fun onUp(signView: View)
        fun onSignAdded(degree: Float, signView: View)
    }

    companion object {

        /**
         * Converted by getPx once, when the class is initialised. IMAGE_LIMIT_OUTSIDE is the
         * margin kept on each side when scaling, and IMAGE_MIN_SIZE is the smallest side length.
         */
        val IMAGE_LIMIT_OUTSIDE = 20.getPx().toFloat()
        val IMAGE_MIN_SIZE = 20.getPx().toFloat()

        /**
         * The pinch margin is wider than the move margin; the gap between them is the
         * PENDING_PINCH zone.
         */
        private val TOUCH_ADJUST_PINCH_ZOOM_OUT = 60.getPx().toFloat()
        private val TOUCH_ADJUST_MOVE = 10.getPx().toFloat()
    }
}
