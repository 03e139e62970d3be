/*
 * Draws an animated level indicator: three white round-capped vertical strokes that grow with
 * input level, bob while listening, pulse while searching, and can turn into a check mark or back
 * into a centered symbol drawable, while the background drawable is tinted between an idle and a
 * talk color. Public methods check mCurrentPhase and post a message to mAnimateHandler. The
 * handler changes the phase and starts animators, and their end or repeat listeners post the next
 * message, so every phase change happens inside mAnimateHandler. onDraw reads only the phase, the
 * live animator values and factorIntensities, and rebuilds all geometry each frame. Input levels
 * enter through onIntensity, fan out as one delayed message per stroke, and separately drive the
 * background tint through colorHandler.
 */
package com.navercorp.android.smarteditor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.navercorp.android.smarteditor.R;

import java.util.Arrays;

public class IntensityView extends View {

    /**
     * Default sizes in pixels, filled per instance by setup from dp values after ScreenInfo gets
     * its context; init uses them as fallbacks for attributes that are not set.
     */
    private int DEFAULT_INTENSITY_DOT_RADIUS;
    private int DEFAULT_INTENSITY_DOT_GAP;
    private int DEFAULT_INTENSITY_DOT_OFFSET_Y_MAX;
    private int DEFAULT_INTENSITY_MAX_HEIGHT;
    /**
     * Working sizes: dotRadius is half the stroke width, dotGap the space between strokes,
     * dotOffsetYMax the bob amplitude in pixels, and dotMaxHeight the stroke length at level 1.
     */
    private int dotRadius;
    private int dotGap;
    private int dotOffsetYMax;
    private int dotMaxHeight;
    /**
     * Zero means no symbol attribute was given, and then no symbol drawable is loaded.
     */
    private int symbolResId = 0;
    /**
     * A rise of one stroke takes the up duration times the level gained, so a full 0 to 1 rise
     * takes 200 ms; the fall always takes the whole down duration.
     */
    private static final int DEFAULT_INTENSITY_DURATION_UP_MAX = 200;
    private static final int DEFAULT_INTENSITY_DURATION_DOWN_MAX = 350;
    /**
     * Default background tints for quiet and loud input; the bgColorIdle and bgColorTalk
     * attributes replace them.
     */
    private static final int DEFAULT_COLOR_IDLE = 0xFF00C73C;
    private static final int DEFAULT_COLOR_TALK = 0xFF2F96F9;

    private Drawable symbol;
    private int colorIdle = DEFAULT_COLOR_IDLE;
    private int colorTalk = DEFAULT_COLOR_TALK;

    private int durationUpMax = DEFAULT_INTENSITY_DURATION_UP_MAX;
    private int durationDownMax = DEFAULT_INTENSITY_DURATION_DOWN_MAX;

    /**
     * INTENSITY_DOT_CENTER is 3 / 2 = 1, so the strokes are indices 0, 1 and 2 and the middle one
     * sits at the view's horizontal center.
     */
    private static final int INTENSITY_DOT_COUNT = 3;
    private static final int INTENSITY_DOT_CENTER = INTENSITY_DOT_COUNT / 2;

    private static final int INDEX_FIRST = 0;
    private static final int INDEX_CENTER = INTENSITY_DOT_CENTER;
    private static final int INDEX_LAST = INTENSITY_DOT_COUNT - 1;

    /**
     * Message codes for mAnimateHandler; public methods send the request codes, and animator
     * listeners send the DONE and MSG_WHAT_INTENSITY_DOT_STOPPED codes that move the phase on.
     */
    private static final int MSG_WHAT_RECOG_PREPARE_ANIM = 0;
    private static final int MSG_WHAT_RECOG_PREPARE_ANIM_DONE = 1;
    private static final int MSG_WHAT_RECOG_DONE = 2;
    private static final int MSG_WHAT_CANCEL_ANIM = 3;
    private static final int MSG_WHAT_CANCEL_ANIM_DONE = 4;
    private static final int MSG_WHAT_SEARCHED_ANIM = 5;
    private static final int MSG_WHAT_INTENSITY_DOT_STOPPED = 6;
    private static final int MSG_WHAT_DONE_ANIM_DONE = 7;
    private static final int MSG_WHAT_TO_IDLE = 8;
    private static final int MSG_WHAT_INTENSITY = 9;
    private static final int MSG_WHAT_FAIL_ANIM = 10;
    private static final int MSG_WHAT_FAIL_ANIM_DONE = 11;

    /**
     * onDraw consumes these ranges in the order JUMP, DROP, START, END, IDLE, DELAY, so the hold
     * comes before the fade: 0-300, 300-400, 400-640, 640-940, 940-1340 and 1340-1540 ms.
     */
    private static final int DRAW_CHECK_PHASE_TERM_JUMP = 300; // lines jump up
    private static final int DRAW_CHECK_PHASE_TERM_DROP = 100; // lines drop toward the check shape
    private static final int DRAW_CHECK_PHASE_TERM_START = 240; // lines form the check
    private static final int DRAW_CHECK_PAHSE_TERM_END = 300; // check settles
    private static final int DRAW_CHECK_PAHSE_TERM_DELAY = 200; // check fades out, symbol fades in
    private static final int DRAW_CHECK_PAHSE_TERM_IDLE = 400; // check stays

    /**
     * 1540 in total; mCheckAnimator counts linearly from 0 to this value over the same number of
     * ms, so its value is the elapsed time.
     */
    private static final int DRAW_CHECK_SUM = DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP
        + DRAW_CHECK_PHASE_TERM_START + DRAW_CHECK_PAHSE_TERM_END + DRAW_CHECK_PAHSE_TERM_DELAY + DRAW_CHECK_PAHSE_TERM_IDLE;

    /**
     * Sole message code for colorHandler: animate the background tint back to colorIdle.
     */
    private static final int WHAT_CLEAR_COLOR = 1;

    /**
     * Usual flow is IDLE, RECOG_PREPARE_ANIM, ON_RECOG, ON_SEARCH, ON_SEARCH_SCALING, then
     * SEARCH_DONE_ANIM back to IDLE, or SEARCH_DONE_ANIM_KEEP_STATE to WAIT_IDLE, which lasts
     * until toIdle. done may also start from ON_RECOG or ON_SEARCH, and cancel and fail both end
     * through RECOG_CANCEL_ANIM.
     */
    private enum Phase {
        WAIT_IDLE,
        IDLE,
        RECOG_PREPARE_ANIM,
        ON_RECOG,
        RECOG_CANCEL_ANIM,
        RECOG_FAIL_ANIM,
        RECOG_DONE_ANIM,
        ON_SEARCH,
        ON_SEARCH_SCALING,
        SEARCH_DONE_ANIM,
        SEARCH_DONE_ANIM_KEEP_STATE
    }

    /**
     * Written only inside mAnimateHandler; public methods check it when called, but the phase they
     * ask for takes effect only once the handler processes their message.
     */
    private Phase mCurrentPhase = Phase.IDLE;
    /**
     * Width pulse per stroke while searching; null when not scaling, and onDraw then uses scale 1.
     */
    private ValueAnimator[] mDotScaleAnimators;
    /**
     * Vertical bob per stroke for listening and failure; stopDotIntensityMode sets entries to null
     * one by one, and onDraw leaves a null entry at offset 0.
     */
    private ValueAnimator[] mDotOffsetAnimators;
    /**
     * Drives both the prepare transition, value 1 to 0, and the cancel transition, value 0 to 1;
     * onDraw applies its value the same way for both.
     */
    private ValueAnimator mRecogPrepareAnimator;
    /**
     * onDraw switches to the check drawing only while this is non-null; clearAnimator drops it.
     */
    private ValueAnimator mCheckAnimator;
    /**
     * Running background tint animation or null; its end listener sets it back to null, and
     * onIntensity starts a talk tint only while it is null.
     */
    private ValueAnimator colorAnimator;

    /**
     * Set by the cancel, fail and done requests, called once the cancel or check animation ends,
     * and dropped by clearAnimator.
     */
    private OnEndListener mOnEndListener;

    /**
     * Tint last applied to the background, updated every frame by the color animators so a new
     * tint animation starts from the color on screen.
     */
    private int targetColor = colorIdle;

    /**
     * Delayed WHAT_CLEAR_COLOR messages let a pause in input bring the tint back to colorIdle, and
     * removing the pending message calls that return off.
     */
    private Handler colorHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == WHAT_CLEAR_COLOR) {
                // An animation already running while the tint equals colorIdle is left alone; any
                // other running animation is cancelled and a new one starts from the current tint.
                if (colorAnimator != null && targetColor == colorIdle) {
                    return;
                }
                // Cancel comes before the new assignment because the old animator's end listener
                // sets colorAnimator to null, which would otherwise wipe the new one.
                if (colorAnimator != null) {
                    colorAnimator.cancel();
                }

                // Channels are blended one by one; alpha is not kept, since Color.rgb always
                // yields an opaque color.
                final int fromRed = Color.red(targetColor);
                final int fromGreen = Color.green(targetColor);
                final int fromBlue = Color.blue(targetColor);
                final int toRed = Color.red(colorIdle);
                final int toGreen = Color.green(colorIdle);
                final int toBlue = Color.blue(colorIdle);

                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        Drawable drawable = getBackground();
                        if (drawable != null) {
                            // Linear blend per channel, truncated toward zero: red from 0 to 100
                            // at fraction 0.5 gives 50; the fraction itself is eased by
                            // LinearOutSlowInInterpolator.
                            int currentRed = (int) (fromRed + (toRed - fromRed) * fraction);
                            int currentGreen = (int) (fromGreen + (toGreen - fromGreen) * fraction);
                            int currentBlue = (int) (fromBlue + (toBlue - fromBlue) * fraction);
                            int color = Color.rgb(currentRed, currentGreen, currentBlue);
                            targetColor = color;
                            // SRC_IN paints the tint over the background's opaque pixels and keeps
                            // its alpha, so the shape stays; with no background nothing is tinted
                            // and targetColor does not move.
                            drawable.setColorFilter(targetColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                });

                colorAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        colorAnimator = null;
                    }
                });
                colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                colorAnimator.setDuration(500);
                colorAnimator.start();
            }
        }
    };
    /**
     * Drives the phase machine. sendEmptyMessage inside a case only enqueues, so the phase
     * assigned later in the same case is the one the queued message sees when it runs.
     */
    private Handler mAnimateHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RECOG_PREPARE_ANIM:
                    startPrepareAnim();
                    mCurrentPhase = Phase.RECOG_PREPARE_ANIM;
                    break;
                case MSG_WHAT_RECOG_PREPARE_ANIM_DONE:
                    // Only a prepare that is still current moves on to listening, with levels
                    // cleared so the strokes start flat; after a fail during prepare the animator
                    // is just dropped so onDraw stops applying its value.
                    if (mCurrentPhase == Phase.RECOG_PREPARE_ANIM) {
                        mRecogPrepareAnimator = null;
                        Arrays.fill(factorIntensities, 0.0f);
                        startOnRecogAnimator();
                        mCurrentPhase = Phase.ON_RECOG;
                    } else if (mCurrentPhase == Phase.RECOG_FAIL_ANIM) {
                        mRecogPrepareAnimator = null;
                    }
                    break;
                case MSG_WHAT_RECOG_DONE:
                    stopDotIntensityMode();
                    mCurrentPhase = Phase.ON_SEARCH;
                    break;
                // During prepare no bob animators exist yet, so MSG_WHAT_INTENSITY_DOT_STOPPED is
                // queued directly and runs after the phase below is set. While scaling, the fail
                // wiggle starts at once; otherwise the bobs are stopped first and their stop
                // message starts the wiggle.
                case MSG_WHAT_FAIL_ANIM:
                    if (mCurrentPhase == Phase.RECOG_PREPARE_ANIM) { // no startOnRecogAnimator yet(ValueAnimatorListener is send next event)
                        sendEmptyMessage(MSG_WHAT_INTENSITY_DOT_STOPPED);
                    } else if (mCurrentPhase == Phase.ON_SEARCH_SCALING) {
                        stopDotScaling();
                        startRecogFailAnimator();
                    } else {
                        stopDotIntensityMode();
                    }
                    mCurrentPhase = Phase.RECOG_FAIL_ANIM;
                    break;
                // Same routing as a fail, but it ends in the reverse prepare animation, whose end
                // posts MSG_WHAT_CANCEL_ANIM_DONE.
                case MSG_WHAT_CANCEL_ANIM:
                    if (mCurrentPhase == Phase.RECOG_PREPARE_ANIM) { // no startOnRecogAnimator yet(ValueAnimatorListener is sent next event)
                        sendEmptyMessage(MSG_WHAT_INTENSITY_DOT_STOPPED);
                    } else if (mCurrentPhase == Phase.ON_SEARCH_SCALING) {
                        stopDotScaling();
                        startRecogCancelAnimator();
                    } else {
                        stopDotIntensityMode();
                    }
                    mCurrentPhase = Phase.RECOG_CANCEL_ANIM;
                    break;
                // Arrives once all bob animators have stopped, or directly when none ran; the
                // phase set by the request that stopped them picks what comes next.
                case MSG_WHAT_INTENSITY_DOT_STOPPED:
                    if (mCurrentPhase == Phase.RECOG_CANCEL_ANIM) {
                        startRecogCancelAnimator();
                    } else if (mCurrentPhase == Phase.RECOG_FAIL_ANIM) {
                        startRecogFailAnimator();
                    } else if (mCurrentPhase == Phase.SEARCH_DONE_ANIM || mCurrentPhase == Phase.SEARCH_DONE_ANIM_KEEP_STATE) {
                        startSearchDoneAnimator();
                    } else if (mCurrentPhase == Phase.ON_SEARCH) {
                        startDotScaling();
                        mCurrentPhase = Phase.ON_SEARCH_SCALING;
                    }
                    break;
                // From scaling the check starts now; from listening the bobs stop first and their
                // stop message starts it. From ON_SEARCH nothing is called here, because the stop
                // message that would have started scaling starts the check instead.
                case MSG_WHAT_SEARCHED_ANIM:
                    if (mCurrentPhase == Phase.ON_SEARCH_SCALING) {
                        stopDotScaling();
                        startSearchDoneAnimator();
                    } else if (mCurrentPhase == Phase.ON_RECOG) {
                        stopDotIntensityMode();
                    }
                    // msg.obj carries done's remainOnScreen; true keeps the finished check on
                    // screen in WAIT_IDLE instead of returning to IDLE.
                    if (msg.obj != null && msg.obj instanceof Boolean && (boolean) msg.obj) {
                        mCurrentPhase = Phase.SEARCH_DONE_ANIM_KEEP_STATE;
                    } else {
                        mCurrentPhase = Phase.SEARCH_DONE_ANIM;
                    }
                    break;
                // The listener hears both cancel and done endings. A keep-state ending stops at
                // WAIT_IDLE with mCheckAnimator kept, so onDraw holds the final check; every other
                // ending falls through into the reset below.
                case MSG_WHAT_CANCEL_ANIM_DONE:
                case MSG_WHAT_DONE_ANIM_DONE:
                    if (mOnEndListener != null) {
                        mOnEndListener.onStateEnd();
                    }
                    if (mCurrentPhase == Phase.SEARCH_DONE_ANIM_KEEP_STATE) {
                        mCurrentPhase = Phase.WAIT_IDLE;
                        break;
                    }
                // Reset: ends all tracked animators without their listeners, clears levels and
                // listener, and redraws so only the symbol shows.
                case MSG_WHAT_TO_IDLE:
                    mCurrentPhase = Phase.IDLE;
                    clearAnimator();
                    targetColor = colorIdle;
                    ViewCompat.postInvalidateOnAnimation(IntensityView.this);
                    break;
                // Per-stroke level from the public onIntensity: arg1 is the stroke index and obj
                // the boxed level.
                case MSG_WHAT_INTENSITY:
                    int index = msg.arg1;
                    float v = (float) msg.obj;
                    onIntensity(index, v);
                    break;
                // The fail wiggle is followed by the cancel animation: the stop message is queued
                // and is handled after the phase becomes RECOG_CANCEL_ANIM.
                case MSG_WHAT_FAIL_ANIM_DONE:
                    sendEmptyMessage(MSG_WHAT_INTENSITY_DOT_STOPPED);
                    mCurrentPhase = Phase.RECOG_CANCEL_ANIM;
                    break;
            }
        }
    };

    /**
     * Current height of each stroke as a fraction of dotMaxHeight; the level animators write it,
     * and prepare end and reset set it to zero.
     */
    private float[] factorIntensities;
    /**
     * Latest level animation per stroke, so a new rise can end the one before it.
     */
    private Animator[] intensityAnimator;

    public IntensityView(Context context) {
        super(context);
        // ScreenInfo gets the context before setup calls its dp2px, and setup fills the defaults
        // before init may replace them from attributes.
        ScreenInfo.setContext(context);
        setup();
        init(context, null);
    }

    public IntensityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenInfo.setContext(context);
        setup();
        init(context, attrs);
    }

    public IntensityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ScreenInfo.setContext(context);
        setup();
        init(context, attrs);
    }

    public IntensityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ScreenInfo.setContext(context);
        setup();
        init(context, attrs);
    }

    /**
     * Converts the dp defaults with ScreenInfo.dp2px and copies them into the working sizes.
     */
    private void setup() {
        DEFAULT_INTENSITY_DOT_RADIUS       = ScreenInfo.dp2px(4f);
        DEFAULT_INTENSITY_DOT_GAP          = ScreenInfo.dp2px(5f);
        DEFAULT_INTENSITY_DOT_OFFSET_Y_MAX = ScreenInfo.dp2px(4f);
        DEFAULT_INTENSITY_MAX_HEIGHT       = ScreenInfo.dp2px(26f);

        dotRadius = DEFAULT_INTENSITY_DOT_RADIUS;
        dotGap = DEFAULT_INTENSITY_DOT_GAP;
        dotOffsetYMax = DEFAULT_INTENSITY_DOT_OFFSET_Y_MAX;
        dotMaxHeight = DEFAULT_INTENSITY_MAX_HEIGHT;
    }

    /**
     * Reads optional XML attributes; without an AttributeSet, as from the one-argument
     * constructor, every default stays.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.IntensityView,
                0, 0
            );
            try {
                symbolResId = a.getResourceId(R.styleable.IntensityView_symbol, 0);
                colorIdle = a.getColor(R.styleable.IntensityView_bgColorIdle, DEFAULT_COLOR_IDLE);
                colorTalk = a.getColor(R.styleable.IntensityView_bgColorTalk, DEFAULT_COLOR_TALK);
                durationUpMax = a.getInteger(R.styleable.IntensityView_durationIntensityUpMax, DEFAULT_INTENSITY_DURATION_UP_MAX);
                durationDownMax = a.getInteger(R.styleable.IntensityView_durationIntensityDownMax, DEFAULT_INTENSITY_DURATION_DOWN_MAX);

                dotRadius = a.getDimensionPixelSize(R.styleable.IntensityView_dotRadius, DEFAULT_INTENSITY_DOT_RADIUS);
                dotGap = a.getDimensionPixelSize(R.styleable.IntensityView_dotGap, DEFAULT_INTENSITY_DOT_GAP);
                dotOffsetYMax = a.getDimensionPixelSize(R.styleable.IntensityView_dotVerticalMoveYMax, DEFAULT_INTENSITY_DOT_OFFSET_Y_MAX);
                dotMaxHeight = a.getDimensionPixelSize(R.styleable.IntensityView_dotHeightMax, DEFAULT_INTENSITY_MAX_HEIGHT);
            } finally {
                // Recycled in finally, so the TypedArray is given back even if a lookup throws.
                a.recycle();
            }
        }
        // The field initializer saw the default colorIdle; this brings the tint in line with a
        // colorIdle read from attributes.
        targetColor = colorIdle;

        intensityAnimator = new Animator[INTENSITY_DOT_COUNT];
        factorIntensities = new float[INTENSITY_DOT_COUNT];
        // Levels start at zero, so the strokes first appear as round dots.
        Arrays.fill(factorIntensities, 0.0f);

        if (symbol == null && symbolResId != 0) {
            symbol = context.getResources().getDrawable(symbolResId);
        }
    }

    /**
     * Everything is rebuilt per frame: first what to draw is chosen from the phase, then base
     * stroke positions, per-stroke offsets and scales, check geometry by elapsed time, and finally
     * strokes or the check polyline, then the symbol.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean drawDots = false;
        boolean drawCheck = false;
        // The symbol shows at rest only in IDLE here; later steps turn it on during prepare,
        // cancel and the check fade.
        boolean drawSymbol = mCurrentPhase == Phase.IDLE;
        switch (mCurrentPhase) {
            case IDLE:
                drawDots = false;
                break;
            case RECOG_PREPARE_ANIM:
            case ON_RECOG:
            case RECOG_CANCEL_ANIM:
            case RECOG_DONE_ANIM:
            case ON_SEARCH:
                drawDots = true;
                break;
            case SEARCH_DONE_ANIM:
            case SEARCH_DONE_ANIM_KEEP_STATE:
                drawDots = true;
                // Until the check animator exists, plain strokes are drawn instead.
                if (mCheckAnimator != null) {
                    drawCheck = true;
                }
                break;
            case WAIT_IDLE:
            case ON_SEARCH_SCALING:
            case RECOG_FAIL_ANIM:
            default:
                drawDots = true;
                if (mCheckAnimator != null) {
                    drawCheck = true;
                }
                break;
        }

        int canvasW = getMeasuredWidth();
        int canvasH = getMeasuredHeight();

        final int canvasCenterW = canvasW / 2;
        final int centerIndex = INTENSITY_DOT_COUNT / 2;
        int[] dot_x = new int[INTENSITY_DOT_COUNT];
        // Strokes are spaced one diameter plus dotGap apart: width 200, dotRadius 10 and dotGap 12
        // give x of 68, 100 and 132. The loop runs once for three strokes.
        dot_x[INTENSITY_DOT_CENTER] = canvasCenterW;
        // fill both sides
        for (int dot = 1, offset = 1; INTENSITY_DOT_CENTER - dot >= 0; ++dot, ++offset) {
            dot_x[centerIndex - dot] = (dot_x[INTENSITY_DOT_CENTER] - (dotRadius * 2 + dotGap) * offset);
            dot_x[centerIndex + dot] = (dot_x[INTENSITY_DOT_CENTER] + (dotRadius * 2 + dotGap) * offset);
        }
        dot_x[INDEX_FIRST] = dot_x[INDEX_FIRST];
        dot_x[INDEX_LAST] = dot_x[INDEX_LAST];

        final float dotR = dotRadius;
        int center_y = canvasH / 2;
        Paint paint = new Paint();
        // A stroke width of twice dotRadius with round caps makes a very short vertical line look
        // like a dot of radius dotRadius and a longer one like a pill.
        paint.setStrokeWidth(2 * dotR);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);


        int[] dot_h = new int[INTENSITY_DOT_COUNT];
        for (int h = 0; h < dot_h.length; h++) {
            // Example: dotMaxHeight 100 px and level 0.35 give a 35 px body, plus the round caps.
            dot_h[h] = (int) (dotMaxHeight * factorIntensities[h]);
        }
        int[] relDotY = new int[INTENSITY_DOT_COUNT];
        int[] relDotX = new int[INTENSITY_DOT_COUNT];
        float[] relDotScale = new float[INTENSITY_DOT_COUNT];
        Arrays.fill(relDotY, 0);
        Arrays.fill(relDotX, 0);
        Arrays.fill(relDotScale, 1f);
        // Pulse values below 1 are raised to 1, so scaling only ever widens a stroke.
        if (mDotScaleAnimators != null) {
            for (int ani = 0; ani < mDotScaleAnimators.length; ++ani) {
                float value = (float) mDotScaleAnimators[ani].getAnimatedValue();
                relDotScale[ani] = value;
                if (relDotScale[ani] < 1f) {
                    relDotScale[ani] = 1f;
                }
            }
        }
        float alpha = 1f;
        float sizeX = 1f;
        float symbolScale = 1f;
        boolean drawShape = false;
        float rotate = 0f;
        float alphaForCheck = 1f;
        // time is the elapsed ms of the check animation, 0 to 1540; each block below covers one
        // range and sets per-stroke offsets in dp from the base positions.
        if (drawCheck) {
            int time = (int) mCheckAnimator.getAnimatedValue();

            if (time < DRAW_CHECK_PHASE_TERM_JUMP) {
                // 3 separated line jump to top
                float offset = (float) time / DRAW_CHECK_PHASE_TERM_JUMP;
                // All three rise 10 dp while the outer ones spread, the first 7 dp left and the
                // last 10 dp right.
                offset = new FastOutSlowInInterpolator().getInterpolation(offset);
                Arrays.fill(relDotY, ScreenInfo.dp2px(-10 * offset));
                relDotX[INDEX_LAST] = ScreenInfo.dp2px(+10 * offset);
                relDotX[INDEX_FIRST] = ScreenInfo.dp2px(-7 * offset);
            }
            // Drop: at the end of the range the first stroke sits at (-2, 2) dp, the middle at
            // (-6, 7) and the last at (-6, 1) from their base points.
            if (time >= DRAW_CHECK_PHASE_TERM_JUMP && time < DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP) {
                float offset = (float) (time - DRAW_CHECK_PHASE_TERM_JUMP) / DRAW_CHECK_PHASE_TERM_DROP;
                offset = new FastOutSlowInInterpolator().getInterpolation(offset);
                relDotX[INDEX_FIRST] = ScreenInfo.dp2px(-7 + 5 * offset);
                relDotY[INDEX_FIRST] = ScreenInfo.dp2px(-10 + 12 * offset);
                relDotX[INDEX_CENTER] = ScreenInfo.dp2px(0 - 6 * offset);
                relDotY[INDEX_CENTER] = ScreenInfo.dp2px(-10 + 17 * offset);
                relDotX[INDEX_LAST] = ScreenInfo.dp2px(+10 - 16 * offset);
                relDotY[INDEX_LAST] = ScreenInfo.dp2px(-10 + 11 * offset);
            }

            if (time >= DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP
                && time < DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START) {
                // lines join into the check shape
                float offset = (float) (time - DRAW_CHECK_PHASE_TERM_JUMP - DRAW_CHECK_PHASE_TERM_DROP) / DRAW_CHECK_PHASE_TERM_START;
                // From here strokes are no longer drawn; the three points become the corners of a
                // two-segment polyline, and the line thins from 5 dp to 4 dp.
                offset = new LinearOutSlowInInterpolator().getInterpolation(offset);
                relDotX[INDEX_FIRST] = ScreenInfo.dp2px(-2 * offset);
                relDotY[INDEX_FIRST] = ScreenInfo.dp2px(8 - 7 * offset);
                relDotX[INDEX_CENTER] = ScreenInfo.dp2px(-7 + 2 * offset);
                relDotY[INDEX_CENTER] = ScreenInfo.dp2px(14 - 3 * offset);
                relDotX[INDEX_LAST] = ScreenInfo.dp2px(-15 + 18 * offset);
                relDotY[INDEX_LAST] = ScreenInfo.dp2px(9 - 21 * offset);
                paint.setStrokeWidth(ScreenInfo.dp2px(5 - 1 * offset));
                drawDots = false;
                drawShape = true;
            }

            if (time >= DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START
                && time < DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START +
                DRAW_CHECK_PAHSE_TERM_END) {
                // Settle: the corners ease from (-2, 1), (-5, 11) and (3, -12) dp to the final (0,
                // 3), (-5, 10) and (0, -11).
                float offset = time - DRAW_CHECK_PHASE_TERM_JUMP - DRAW_CHECK_PHASE_TERM_DROP - DRAW_CHECK_PHASE_TERM_START;
                offset = new LinearOutSlowInInterpolator().getInterpolation(offset / DRAW_CHECK_PAHSE_TERM_END);
                relDotX[INDEX_FIRST] = ScreenInfo.dp2px(-2 + offset * 2);
                relDotY[INDEX_FIRST] = ScreenInfo.dp2px(1 + offset * 2);
                relDotX[INDEX_CENTER] = ScreenInfo.dp2px(-5);
                relDotY[INDEX_CENTER] = ScreenInfo.dp2px(11 + offset * -1);
                relDotX[INDEX_LAST] = ScreenInfo.dp2px(3 + offset * -3);
                relDotY[INDEX_LAST] = ScreenInfo.dp2px(-12 + offset * 1);
                paint.setStrokeWidth(ScreenInfo.dp2px(4));
                drawDots = false;
                drawShape = true;
            }

            // Hold: the final check stays for 400 ms, and without limit in
            // SEARCH_DONE_ANIM_KEEP_STATE and WAIT_IDLE, where the fade block below is skipped.
            if (time >= DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START +
                DRAW_CHECK_PAHSE_TERM_END
                && (time < DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START +
                DRAW_CHECK_PAHSE_TERM_END + DRAW_CHECK_PAHSE_TERM_IDLE
                || mCurrentPhase == Phase.SEARCH_DONE_ANIM_KEEP_STATE || mCurrentPhase == Phase.WAIT_IDLE)) {
                // stay last frame with some delay
                relDotX[INDEX_FIRST] = ScreenInfo.dp2px(0);
                relDotY[INDEX_FIRST] = ScreenInfo.dp2px(3);
                relDotX[INDEX_CENTER] = ScreenInfo.dp2px(-5);
                relDotY[INDEX_CENTER] = ScreenInfo.dp2px(10);
                relDotX[INDEX_LAST] = ScreenInfo.dp2px(0);
                relDotY[INDEX_LAST] = ScreenInfo.dp2px(-11);
                paint.setStrokeWidth(ScreenInfo.dp2px(4));
                drawDots = false;
                drawShape = true;
            }

            // Fade, 1340 to 1540 ms: offset falls from 1 to 0, for example time 1440 gives (1540 -
            // 1440) / 200 = 0.5 before easing. The check shrinks and fades while the symbol grows
            // from nothing; alphaForCheck is applied to the symbol.
            if (time >= DRAW_CHECK_PHASE_TERM_JUMP + DRAW_CHECK_PHASE_TERM_DROP + DRAW_CHECK_PHASE_TERM_START +
                DRAW_CHECK_PAHSE_TERM_END + DRAW_CHECK_PAHSE_TERM_IDLE) {
                if (mCurrentPhase != Phase.SEARCH_DONE_ANIM_KEEP_STATE && mCurrentPhase != Phase.WAIT_IDLE) {
                    // fade the check out and the symbol in
                    relDotX[INDEX_FIRST] = ScreenInfo.dp2px(0);
                    relDotY[INDEX_FIRST] = ScreenInfo.dp2px(3);
                    relDotX[INDEX_CENTER] = ScreenInfo.dp2px(-5);
                    relDotY[INDEX_CENTER] = ScreenInfo.dp2px(10);
                    relDotX[INDEX_LAST] = ScreenInfo.dp2px(0);
                    relDotY[INDEX_LAST] = ScreenInfo.dp2px(-11);
                    paint.setStrokeWidth(ScreenInfo.dp2px(4));

                    float offset = (float) (DRAW_CHECK_SUM - time) / DRAW_CHECK_PAHSE_TERM_DELAY;
                    offset = new LinearOutSlowInInterpolator().getInterpolation(offset);
                    drawDots = false;
                    drawShape = true;
                    drawSymbol = true;
                    alpha = offset;
                    sizeX = offset;
                    symbolScale = 1f - offset;
                    alphaForCheck = 1f - offset;
                }
            }
        } else {
            // Outside the check, the bob animators move each stroke up or down by up to
            // dotOffsetYMax times their value; DotLoopInterpolator swings that value 0, -1, 1, 0
            // in each cycle.
            if (mDotOffsetAnimators != null) {
                for (int dots = 0; dots < mDotOffsetAnimators.length; ++dots) {
                    if (mDotOffsetAnimators[dots] != null) {
                        float value = (float) mDotOffsetAnimators[dots].getAnimatedValue();
                        relDotY[dots] = (int) (dotOffsetYMax * value);
                    }
                }
            }
        }

        if (drawDots) {
            // Shared by prepare and cancel: with value v, strokes fade to alpha 1 - v, side
            // strokes slide diagonally toward the middle one by (dotGap + 2 × dotRadius) × v and
            // thin to 1 - v, and the symbol is scaled by v and turned 90 × (1 - v) degrees. At v =
            // 0.5 each is halfway.
            if (mRecogPrepareAnimator != null) {
                new DecelerateInterpolator();
                float value = (float) mRecogPrepareAnimator.getAnimatedValue();
                alpha = 1f - value;
                // side dots slide toward the center and shrink
                float relValue = (dotGap + dotR * 2) * value;
                relDotScale[INDEX_FIRST] -= value;
                relDotX[INDEX_FIRST] = relDotY[INDEX_FIRST] = (int) relValue;
                relDotScale[INDEX_LAST] -= value;
                relDotX[INDEX_LAST] = relDotY[INDEX_LAST] = (int) -relValue;
                symbolScale = value;
                rotate = 1f - value;
                drawSymbol = true;
            } else {
                // With no prepare or cancel running, stroke phases hide the symbol.
                drawSymbol = false;
            }
            for (int i = 0; i < INTENSITY_DOT_COUNT; ++i) {
                if (dot_x[i] == -1) {
                    continue;
                }
                int dot_height = dot_h[i];
                int dotScaleOffty = relDotY[i];
                // The bob is damped by (1 - height / dotMaxHeight) to the 20th power, so only
                // short strokes move: height at 5% of the maximum keeps about 36% of the offset,
                // at 50% almost none.
                if (dot_height > 1) {
                    dotScaleOffty = (int) (dotScaleOffty * Math.pow(1f - ((float) dot_height / (float) dotMaxHeight), 20));
                }
                int h = dot_height / 2;
                int start_y = center_y - h;
                int end_y = center_y + h;

                // A zero-height stroke gets one pixel of length, so drawLine never gets identical
                // end points.
                if (start_y == end_y) {
                    start_y--;
                }

                int current_x = dot_x[i];
                // Each stroke gets its own copy, so width and alpha can differ without changing
                // the shared paint.
                Paint pntDot = new Paint(paint);
                pntDot.setStrokeWidth(paint.getStrokeWidth() * relDotScale[i]);
                pntDot.setColor(Color.WHITE);
                pntDot.setAlpha((int) (255f * alpha));
                current_x += relDotX[i];
                canvas.drawLine(current_x, start_y + dotScaleOffty, current_x, end_y + dotScaleOffty, pntDot);
            }
        } else if (drawShape) {
            // Offsets are added to the base x positions and the vertical center, giving the
            // check's three corners.
            int[] line_y = new int[INTENSITY_DOT_COUNT];
            Arrays.fill(line_y, center_y);
            for (int lineOffs = 0; lineOffs < line_y.length; ++lineOffs) {
                dot_x[lineOffs] += relDotX[lineOffs];
                line_y[lineOffs] += relDotY[lineOffs];
            }
            Paint pntLine = new Paint(paint);
            pntLine.setColor(Color.WHITE);
            pntLine.setAlpha((int) (255f * alpha));
            canvas.save();
            // sizeX scales both axes about the view center; it stays 1 except during the fade.
            canvas.scale(sizeX, sizeX, canvas.getWidth() / 2, canvas.getHeight() / 2);
            // drawLines takes pairs of points, so the middle point is listed twice to join the
            // segment 0 to 1 with the segment 1 to 2.
            float linePoints[] = new float[]{
                dot_x[0], line_y[0],
                dot_x[1], line_y[1],
                dot_x[1], line_y[1],
                dot_x[2], line_y[2],
            };
            canvas.drawLines(linePoints, pntLine);
            canvas.restore();
        }

        // Centered at its intrinsic size times symbolScale and turned about the view center;
        // rotate is 0 except during prepare and cancel.
        if (drawSymbol && symbol != null) {
            int symbolW = (int) (symbol.getIntrinsicWidth() * symbolScale);
            int symbolH = (int) (symbol.getIntrinsicHeight() * symbolScale);
            Rect symbolRect = new Rect();
            symbolRect.left = (canvasW - symbolW) / 2;
            symbolRect.top = (canvasH - symbolH) / 2;
            symbolRect.right = symbolRect.left + symbolW;
            symbolRect.bottom = symbolRect.top + symbolH;
            symbol.setBounds(symbolRect);
            canvas.save();
            canvas.rotate(90f * rotate, canvas.getWidth() / 2, canvas.getHeight() / 2);
            symbol.setAlpha((int) (255f * alphaForCheck));
            symbol.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * delay before PREPARE_ANIM starts
     */
    public boolean startRecog(long delay) {
        // Accepted only in IDLE. The phase stays IDLE until the delayed message runs, so a repeat
        // call within the delay also passes this check.
        if (mCurrentPhase != Phase.IDLE) {
            return false;
        }

        mAnimateHandler.sendEmptyMessageDelayed(MSG_WHAT_RECOG_PREPARE_ANIM, delay);
        return true;
    }

    public boolean cancelRecog(OnEndListener listener) {
        // Accepted only while preparing or listening; the listener replaces any earlier one and is
        // called when the reverse animation ends.
        if (mCurrentPhase != Phase.RECOG_PREPARE_ANIM && mCurrentPhase != Phase.ON_RECOG) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_CANCEL_ANIM);
        return true;
    }

    public boolean failRecog(OnEndListener listener) {
        // Same gate as cancelRecog; leads to a short wiggle of the strokes, then the reverse
        // animation, then the listener.
        if (mCurrentPhase != Phase.RECOG_PREPARE_ANIM && mCurrentPhase != Phase.ON_RECOG) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_FAIL_ANIM);
        return true;
    }

    public boolean failSearch(OnEndListener listener) {
        // Search-phase counterparts of failRecog and cancelRecog; they send the same messages, so
        // the route taken depends only on the phase when the handler runs.
        if (mCurrentPhase != Phase.ON_SEARCH && mCurrentPhase != Phase.ON_SEARCH_SCALING) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_FAIL_ANIM);
        return true;
    }

    public boolean cancelSearch(OnEndListener listener) {
        if (mCurrentPhase != Phase.ON_SEARCH && mCurrentPhase != Phase.ON_SEARCH_SCALING) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_CANCEL_ANIM);
        return true;
    }

    public boolean doneRecog() {
        // Ends listening with no listener: the bobs stop at their next cycle boundary, then the
        // strokes start pulsing in ON_SEARCH_SCALING.
        if (mCurrentPhase != Phase.ON_RECOG) {
            return false;
        }
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_RECOG_DONE);
        return true;
    }

    public boolean done(boolean remainOnScreen, OnEndListener listener) {
        // Starts the check from listening or searching; remainOnScreen true leaves the finished
        // check on screen in WAIT_IDLE until toIdle. The listener runs when the check animation
        // ends in both cases.
        if (mCurrentPhase != Phase.ON_SEARCH && mCurrentPhase != Phase.ON_RECOG && mCurrentPhase != Phase.ON_SEARCH_SCALING) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.obtainMessage(MSG_WHAT_SEARCHED_ANIM, remainOnScreen).sendToTarget();
        return true;
    }

    public boolean done(OnEndListener listener) {
        // Same as done with remainOnScreen false.
        if (mCurrentPhase != Phase.ON_SEARCH && mCurrentPhase != Phase.ON_RECOG && mCurrentPhase != Phase.ON_SEARCH_SCALING) {
            return false;
        }

        mOnEndListener = listener;
        mAnimateHandler.obtainMessage(MSG_WHAT_SEARCHED_ANIM, false).sendToTarget();
        return true;
    }

    public void toIdle() {
        // Works in any phase: every pending animate message, including a delayed start and queued
        // level updates, is dropped before the reset is queued.
        mAnimateHandler.removeCallbacksAndMessages(null);
        mAnimateHandler.sendEmptyMessage(MSG_WHAT_TO_IDLE);
    }

    public boolean isWaitIdle() {
        // True after a keep-state check has finished, until toIdle resets the phase.
        return mCurrentPhase == Phase.WAIT_IDLE;
    }

    public void onIntensity(float value, float maxVolume) {
        // Ignored unless listening. factor is value / maxVolume, and stroke height is dotMaxHeight
        // times factor, so a value above maxVolume draws a stroke longer than dotMaxHeight.
        if (mCurrentPhase != Phase.ON_RECOG) {
            return;
        }

        float factor = value / maxVolume;
        for (int index = 0; index < factorIntensities.length; ++index) {
            // One message per stroke, delayed 0, 100 and 200 ms, so a loud sample travels as a
            // wave from the first stroke to the last.
            mAnimateHandler.sendMessageDelayed(mAnimateHandler.obtainMessage(MSG_WHAT_INTENSITY, index, 0, factor), index * 100);
        }
        // Silence schedules a return to the idle tint after 500 ms unless one is already pending;
        // a factor above 0.3 calls that return off and starts the talk tint. Levels in between
        // leave the tint and any pending return as they are.
        if (value == 0) {
            if (!colorHandler.hasMessages(WHAT_CLEAR_COLOR)) {
                colorHandler.sendEmptyMessageDelayed(WHAT_CLEAR_COLOR, 500);
            }
        } else if (factor > 0.3f) {
            colorHandler.removeMessages(WHAT_CLEAR_COLOR);
            // No talk tint starts while any tint animation runs, a return to idle included, or
            // when the tint already equals colorTalk.
            if (colorAnimator == null && targetColor != colorTalk) {
                if (colorAnimator != null) {
                    colorAnimator.cancel();
                }

                final int fromRed = Color.red(targetColor);
                final int fromGreen = Color.green(targetColor);
                final int fromBlue = Color.blue(targetColor);
                final int toRed = Color.red(colorTalk);
                final int toGreen = Color.green(colorTalk);
                final int toBlue = Color.blue(colorTalk);

                // Same per-channel blend as the idle return, from the current tint to colorTalk
                // over 500 ms.
                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        Drawable drawable = getBackground();
                        if (drawable != null) {
                            float fraction = (float) animation.getAnimatedValue();
                            int currentRed = (int) (fromRed + (toRed - fromRed) * fraction);
                            int currentGreen = (int) (fromGreen + (toGreen - fromGreen) * fraction);
                            int currentBlue = (int) (fromBlue + (toBlue - fromBlue) * fraction);
                            int color = Color.rgb(currentRed, currentGreen, currentBlue);
                            targetColor = color;
                            drawable.setColorFilter(targetColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                });

                colorAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        colorAnimator = null;
                    }
                });

                colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                colorAnimator.setDuration(500);
                colorAnimator.start();
            }
        }
    }

    private void startPrepareAnim() {
        // 300 ms from 1 to 0; each frame only asks for a redraw and onDraw reads the value. Its
        // end posts MSG_WHAT_RECOG_PREPARE_ANIM_DONE, which the handler acts on only if the phase
        // still allows it.
        mRecogPrepareAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mRecogPrepareAnimator.setDuration(300);
        mRecogPrepareAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        mRecogPrepareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        });
        mRecogPrepareAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimateHandler.sendEmptyMessage(MSG_WHAT_RECOG_PREPARE_ANIM_DONE);
            }
        });
        mRecogPrepareAnimator.start();
    }

    private void startRecogCancelAnimator() {
        // Reuses mRecogPrepareAnimator running from 0 to 1, so onDraw plays the prepare transition
        // backwards; its end posts MSG_WHAT_CANCEL_ANIM_DONE.
        mRecogPrepareAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mRecogPrepareAnimator.setDuration(300);
        mRecogPrepareAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        mRecogPrepareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        });
        mRecogPrepareAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimateHandler.sendEmptyMessage(MSG_WHAT_CANCEL_ANIM_DONE);
            }
        });
        mRecogPrepareAnimator.start();
    }

    private void startRecogFailAnimator() {
        // Small bobs at 0.3 of the listening amplitude, five 300 ms cycles each, started 0, 40 and
        // 80 ms apart. Only the last stroke's end posts MSG_WHAT_FAIL_ANIM_DONE; it starts last,
        // so it ends last, about 1580 ms after the call.
        mDotOffsetAnimators = new ValueAnimator[INTENSITY_DOT_COUNT];
        ValueAnimator.AnimatorUpdateListener onDrawListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        };
        for (int a = 0; a < mDotOffsetAnimators.length; ++a) {
            ValueAnimator ani = ValueAnimator.ofFloat(0, 0.3f);
            ani.setInterpolator(new DotLoopInterpolator());
            ani.setRepeatCount(4);
            ani.setRepeatMode(ValueAnimator.RESTART);
            ani.setDuration(300);
            ani.setStartDelay(a * 40);
            ani.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == mDotOffsetAnimators[mDotOffsetAnimators.length - 1]) {
                        mAnimateHandler.sendEmptyMessage(MSG_WHAT_FAIL_ANIM_DONE);
                    }
                }
            });
            ani.addUpdateListener(onDrawListener);
            mDotOffsetAnimators[a] = ani;
            ani.start();
        }
    }

    private void startOnRecogAnimator() {
        // Endless 1200 ms bob cycles started 100 ms apart, so the strokes move out of step; they
        // run until stopDotIntensityMode or clearAnimator.
        mDotOffsetAnimators = new ValueAnimator[INTENSITY_DOT_COUNT];
        ValueAnimator.AnimatorUpdateListener onDrawListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        };
        for (int a = 0; a < mDotOffsetAnimators.length; ++a) {
            ValueAnimator ani = ValueAnimator.ofFloat(0, 1.0f);
            ani.setInterpolator(new DotLoopInterpolator());
            ani.setRepeatCount(-1);
            ani.setRepeatMode(ValueAnimator.RESTART);
            ani.setDuration(1200);
            ani.setStartDelay(a * 100);
            ani.addUpdateListener(onDrawListener);
            mDotOffsetAnimators[a] = ani;
            ani.start();
        }
    }

    private void startSearchDoneAnimator() {
        // Linear int count from 0 to 1540 over 1540 ms, so onDraw can read the value as elapsed
        // ms; its end posts MSG_WHAT_DONE_ANIM_DONE.
        mCheckAnimator = ValueAnimator.ofInt(0, DRAW_CHECK_SUM);
        mCheckAnimator.setStartDelay(0);
        mCheckAnimator.setDuration(DRAW_CHECK_SUM);
        mCheckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        });
        mCheckAnimator.setInterpolator(new LinearInterpolator());
        mCheckAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimateHandler.sendEmptyMessage(MSG_WHAT_DONE_ANIM_DONE);
            }
        });
        mCheckAnimator.start();
    }

    /**
     * Stops the bobs gently: each animator is cancelled at its next repeat, where
     * DotLoopInterpolator is back at 0, so no stroke jumps. Each cancelled slot becomes null, and
     * the listener that finds every slot null posts MSG_WHAT_INTENSITY_DOT_STOPPED. The tint's
     * return to idle is queued at once.
     */
    private void stopDotIntensityMode() {
        if (mDotOffsetAnimators != null) {
            for (ValueAnimator ani : mDotOffsetAnimators) {
                if (ani != null) {
                    ani.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            animation.cancel();
                            // Counts the slot just cleared together with those cleared earlier.
                            int stoppedCount = 0;
                            for (int index = 0; index < mDotOffsetAnimators.length; ++index) {
                                if (mDotOffsetAnimators[index] == animation) {
                                    mDotOffsetAnimators[index] = null;
                                    ++stoppedCount;
                                } else if (mDotOffsetAnimators[index] == null) {
                                    ++stoppedCount;
                                }
                            }
                            if (stoppedCount == mDotOffsetAnimators.length) {
                                mAnimateHandler.sendEmptyMessage(MSG_WHAT_INTENSITY_DOT_STOPPED);
                            }
                        }
                    });
                }
            }
        }
        colorHandler.sendEmptyMessage(WHAT_CLEAR_COLOR);
    }

    private void startDotScaling() {
        // Endless 600 ms width pulses from 1 to 1.5 times and back, started 100 ms apart; onDraw
        // reads them while the array is set.
        mDotScaleAnimators = new ValueAnimator[INTENSITY_DOT_COUNT];
        ValueAnimator.AnimatorUpdateListener onDrawListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.postInvalidateOnAnimation(IntensityView.this);
            }
        };
        for (int a = 0; a < mDotScaleAnimators.length; ++a) {
            ValueAnimator ani = ValueAnimator.ofFloat(1f, 1.5f);
            ani.setInterpolator(new DotScaleInterpolator());
            ani.setRepeatCount(-1);
            ani.setRepeatMode(ValueAnimator.RESTART);
            ani.setDuration(600);
            ani.setStartDelay(a * 100);
            ani.addUpdateListener(onDrawListener);
            mDotScaleAnimators[a] = ani;
            ani.start();
        }
    }

    private void stopDotScaling() {
        // No further repeats are requested and the array is dropped at once, so onDraw draws
        // unscaled strokes from the next frame.
        if (mDotScaleAnimators != null) {
            for (ValueAnimator ani : mDotScaleAnimators) {
                ani.setRepeatCount(0);
            }
        }
        mDotScaleAnimators = null;
    }

    private void onIntensity(final int index, final float value) {
        // Only a level above the stroke's current height starts a new peak; lower levels are
        // ignored while it rises or falls. Example: at 0.2 rising to 0.7 with durationUpMax 200,
        // the rise takes 200 × 0.5 = 100 ms, then the fall to 0 takes durationDownMax.
        if (mCurrentPhase != Phase.ON_RECOG) {
            return;
        }

        if (factorIntensities[index] < value) {
            ValueAnimator.AnimatorUpdateListener onDrawListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    factorIntensities[index] = (float) animation.getAnimatedValue();
                    ViewCompat.postInvalidateOnAnimation(IntensityView.this);
                }
            };
            ValueAnimator intensityUp = ValueAnimator.ofFloat(factorIntensities[index], value);
            intensityUp.setDuration((long) (durationUpMax * (value - factorIntensities[index])));
            intensityUp.setInterpolator(new LinearOutSlowInInterpolator());
            intensityUp.addUpdateListener(onDrawListener);

            ValueAnimator intensityDown = ValueAnimator.ofFloat(value, 0);
            intensityDown.setDuration(durationDownMax);
            intensityDown.setInterpolator(new FastOutSlowInInterpolator());
            intensityDown.addUpdateListener(onDrawListener);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(intensityUp, intensityDown);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation == intensityAnimator[index]) {
                        intensityAnimator[index] = null;
                    }
                }
            });
            set.start();
            // The old set is ended after the new one starts; its end listener still finds itself
            // in the slot and clears it, and the assignment below then stores the new set. The new
            // rise has already captured its start level.
            Animator ani = intensityAnimator[index];
            if (ani != null) {
                ani.end();
            }
            intensityAnimator[index] = set;
        }
    }

    private void clearAnimator() {
        // Listeners are removed first, so end() posts no follow-up messages and no end listener
        // runs; ended animators jump to their final values.
        if (mRecogPrepareAnimator != null) {
            mRecogPrepareAnimator.removeAllListeners();
            mRecogPrepareAnimator.end();
            mRecogPrepareAnimator = null;
        }
        if (mCheckAnimator != null) {
            mCheckAnimator.removeAllListeners();
            mCheckAnimator.end();
            mCheckAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.end();
            colorAnimator = null;
        }
        if (mDotScaleAnimators != null) {
            for (ValueAnimator ani : mDotScaleAnimators) {
                if (ani != null) {
                    ani.removeAllListeners();
                    ani.end();
                }
            }
        }
        if (mDotOffsetAnimators != null) {
            for (ValueAnimator ani : mDotOffsetAnimators) {
                if (ani != null) {
                    ani.removeAllListeners();
                    ani.end();
                }
            }
        }
        mOnEndListener = null;
        Arrays.fill(factorIntensities, 0.0f);
    }

    /**
     * One cycle is a smooth wave that starts and ends at 0: it falls to -1 at input 0.25, rises to
     * 1 at 0.75 and returns to 0 at 1, built from parts of AccelerateDecelerateInterpolator.
     * Ending at 0 lets a bob stop at a repeat without a jump.
     */
    private static class DotLoopInterpolator implements TimeInterpolator {

        private AccelerateDecelerateInterpolator innerInterpolator = new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            if (input < 0.25f) {
                return 1f - (2f * innerInterpolator.getInterpolation((input * 2f) + 0.5f));
            } else if (input < 0.75f) {
                return -1f + (2f * innerInterpolator.getInterpolation((input - 0.25f) * 2f));
            } else {
                return 1f - (2f * innerInterpolator.getInterpolation((input - 0.75f) * 2f));
            }
        }
    }

    /**
     * Eases from 0 up to 1 by input 0.5 and back to 0 by 1, so each width pulse starts and ends at
     * the unscaled width.
     */
    private static class DotScaleInterpolator implements TimeInterpolator {

        private AccelerateDecelerateInterpolator innerInterpolator = new AccelerateDecelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return innerInterpolator.getInterpolation(input * 2f);
            } else {
                return 1f - innerInterpolator.getInterpolation((input - 0.5f) * 2f);
            }
        }
    }

    /**
     * Called from mAnimateHandler when a cancel, fail or done sequence ends; toIdle drops a
     * pending listener without calling it.
     */
    public interface OnEndListener {

        public void onStateEnd();
    }
}
