/*
 * Stacks sound-effect menu items in a right-aligned vertical LinearLayout anchored at the
 * bottom-right of this RelativeLayout, and shows or hides them with staggered animations. The
 * constructor reads three dimension attributes, builds the container, then calls test(), which
 * fills the category-to-drawable maps, adds five items and appends an empty spacer view. addItem
 * inflates each item, binds its icon and ripple by category, wires press feedback and click
 * forwarding to the listener, and inserts it before the spacer. toggleSoundEffects uses the
 * selected state of the passed view as the open/closed flag and the isAnimating flag to drop calls
 * while an animation runs.
 */
package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.model.SoundEffectModel;
import com.nhn.android.soundplatform.utils.SPAnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundEffectView extends RelativeLayout {
    public static final int DURATION_MILLI = 300; //애니메이션 duration
    /**
     * Its size doubles as the insertion index in addItem, which keeps new items above the trailing
     * spacer.
     */
    private ArrayList<SoundEffectModel> effectLists = new ArrayList<>(); //로딩된 이펙트 아이템메뉴 리스트들
    private LinearLayout container; //아이템 컨테이너
    private DisplayMetrics dm; //디스플레이 정보
    /**
     * These three start as dp values and hold pixels once init has converted them.
     */
    private int mItemsMarginRight = 0;
    private int mItemMarginBottom = 4;
    private int mItemsPaddingBottom = 5; //컨테이너 전체 padding bottom
    private SoundEffectListener mListener; //리스너
    private Map<Integer, Integer> feelingResourceList; //아이콘 리소스 리스트
    private Map<Integer, Integer> feelingRippleResourceList; //아이콘 pressed 상태 리소스 리스트
    /**
     * Set only by animated toggles and cleared by a delayed runnable, so non-animated toggles
     * never block later calls.
     */
    private boolean isAnimating = false; //현재 애니메이션이 돌고있는지 여부 (중복방지)
    private View.OnClickListener mOnClickToggleListener; //토글 버튼 클릭시 호출할 리스너


    public SoundEffectView(Context context) {
        this(context, null);
    }

    public SoundEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * 초기화
     */
    private void init(Context context, AttributeSet attrs) {
        // 디스플레이 정보 설정
        dm = getResources().getDisplayMetrics();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SoundEffectView);
        // Defaults are converted to pixels first, because getDimensionPixelSize returns its
        // fallback unchanged; for example, 5 dp at density 2.0 gives a 10 px bottom padding when
        // the attribute is absent.
        mItemsMarginRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemsMarginRight, dm));
        mItemMarginBottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemMarginBottom, dm));
        mItemsPaddingBottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemsPaddingBottom, dm));

        mItemsMarginRight = typedArray.getDimensionPixelSize(R.styleable.SoundEffectView_sevItemsMarginRight, mItemsMarginRight);
        mItemMarginBottom = typedArray.getDimensionPixelSize(R.styleable.SoundEffectView_sevItemMarginBottom, mItemMarginBottom);
        mItemsPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.SoundEffectView_sevItemsPaddingBottom, mItemsPaddingBottom);
        typedArray.recycle();


        // 컨테이너 생성
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.RIGHT);

        // 컨테이너 레이아웃 설정
        RelativeLayout.LayoutParams paramsForItems = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, pinning the container to the right and bottom edges.
        paramsForItems.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        paramsForItems.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        paramsForItems.setMargins(0, 0, mItemsMarginRight, 0);

        // 컨테이너 패딩설정
        container.setPadding(0, 0, 0, mItemsPaddingBottom);
        addView(container, paramsForItems); //메인 컨테이너가 추가

        // Must run after the container exists, since addItem adds views to it, and it fills the
        // resource maps that addItem reads.
        test();

    }

    /**
     * 테스트용
     */
    private void test() {
        feelingResourceList = new HashMap<>();
        feelingResourceList.put(1, R.drawable.p_s_effect_fly_btn_1);
        feelingResourceList.put(2, R.drawable.p_s_effect_fly_btn_2);
        feelingResourceList.put(3, R.drawable.p_s_effect_fly_btn_3);
        feelingResourceList.put(4, R.drawable.p_s_effect_fly_btn_4);
        feelingResourceList.put(5, R.drawable.p_s_effect_fly_btn_5);

        feelingRippleResourceList = new HashMap<>();
        feelingRippleResourceList.put(1, R.drawable.p_s_effect_fly_btn_pressed_1);
        feelingRippleResourceList.put(2, R.drawable.p_s_effect_fly_btn_pressed_2);
        feelingRippleResourceList.put(3, R.drawable.p_s_effect_fly_btn_pressed_3);
        feelingRippleResourceList.put(4, R.drawable.p_s_effect_fly_btn_pressed_4);
        feelingRippleResourceList.put(5, R.drawable.p_s_effect_fly_btn_pressed_5);

        // Categories 1 to 5 must match the keys of both resource maps.
        addItem(new SoundEffectModel(1, "공감", 1));
        addItem(new SoundEffectModel(2, "감탄", 2));
        addItem(new SoundEffectModel(3, "웃음", 3));
        addItem(new SoundEffectModel(4, "환호", 4));
        addItem(new SoundEffectModel(5, "실망", 5));

        //맨 위아래 버튼간 여백을주기 위한 빈 VIEW 추가
        View margin = new View(getContext());
        // The spacer is added after the items and stays the last child; the toggle loops stop at
        // getChildCount() - 1 so they skip it.
        LinearLayout.LayoutParams leyoutParameters = new LinearLayout.LayoutParams(getPixelFromDP(50), getPixelFromDP(75));
        container.addView(margin, leyoutParameters);
    }

    /**
     * 아이템 추가
     */
    public void addItem(final SoundEffectModel item) {
        //추가되는 내용이 손실되지 않기 위함
        effectLists.add(item);

        // 새로운 아이템 레이아웃 새로 로드
        final AnimatedRelativeLayout itemLayout = (AnimatedRelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.sound_effect_item, null);
        final AnimatedImageView icon = (AnimatedImageView) itemLayout.findViewById(R.id.sev_iv_soundEffect_icon);
        TextView labelView = (TextView) itemLayout.findViewById(R.id.sev_tv_soundEffect_label);
        final ImageView ripple = (ImageView) itemLayout.findViewById(R.id.sev_iv_soundEffect_ripple);


        // Only the icon map is checked; a category missing from either map makes get() return
        // null, and unboxing that null for setImageResource throws NullPointerException.
        if (feelingResourceList == null) {
            throw new IllegalStateException("you should setCategoryResourceList first");
        }

        //리소스별 설정, 카테고리별 구분이 필요하므로
        ripple.setImageResource(feelingRippleResourceList.get(item.getCategory()));
        icon.setImageResource(feelingResourceList.get(item.getCategory()));
        labelView.setText(item.getSoundEffectName());


        // 아이템 레이아웃 설정
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPixelFromDP(120), LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // Items and labels start GONE, so they appear only when the menu is toggled open.
        labelView.setVisibility(View.GONE);
        itemLayout.setVisibility(View.GONE);

        // Pressing shows the ripple and scales it up and down over 200 ms. Release calls
        // onNotPressed with 0 and cancel calls it with 100.
        itemLayout.setOnViewPressedListener(new AnimatedRelativeLayout.OnPressedLisener() {

            @Override
            public void onPressed(View view, MotionEvent event) {
                ripple.setVisibility(VISIBLE);
                SPAnimationUtil.scaleUpAndDown(ripple, 200);
                icon.onPressed(event);
            }

            @Override
            public void onUp(View view, MotionEvent event) {
                icon.onNotPressed(0);
            }

            @Override
            public void onCancel(View view, MotionEvent event) {
                icon.onNotPressed(100);
            }
        });

        // SoundEffect 메뉴 아이템 클릭, soundEffectModel은 finel 선언 필수
        itemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs setListener to have been called before the first item click.
                mListener.onClickSoundEffect(item);
            }
        });

        //disable click sound
        itemLayout.setSoundEffectsEnabled(false);

        // Index size-1 places the item just before the spacer: with five items and the spacer
        // present, a sixth item gets index 5 and the spacer shifts to 6.
        container.addView(itemLayout, effectLists.size() - 1, params);

    }

    /**
     * DP사이즈 변환
     */
    public int getPixelFromDP(int dp) {
        // The result is truncated; for example, 120 dp at density 3.0 gives 360 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }


    /**
     * 버튼을 클릭한 경우, 애니메이션과 함께 SoundEffect메뉴 아이템을 나타내거나 사라지게 함
     */
    public void toggleSoundEffects(View v) {
        // The default path animates and notifies the toggle listener.
        toggleSoundEffects(v, true, true);
    }

    public void toggleSoundEffects(View v, boolean animate, boolean notify) {
        // Does nothing when the container has no children.
        if (container.getChildCount() <= 0) return; //초기화 되어 있지 않은 경우 처리 안함.
        if (isAnimating) return; //현재 애니메이션 중일때 중복 호출을 방지

        if (animate) {
            isAnimating = true; //애니메이션에 Running 상태로 설정
        }

        // The toggle listener runs before any state change, with or without animation, unless
        // notify is false.
        if (mOnClickToggleListener != null && notify) {
            mOnClickToggleListener.onClick(v); //리스너가 셋팅되어 있을 경우 먼저 호출 (애니매이션 진행중일때)
        }

        // The same view must be passed on every call, since its selected state is the only record
        // of whether the menu is open.
        if (v.isSelected()) { //기존에 열려 있는 경우 닫아줌
            v.setSelected(false);
            if (!animate) {
                // Without animation, closing hides the items after a 200 ms delay.
                setItemsVisibility(GONE, 200);
                return;
            }

            //라벨을 오른쪽으로 숨김 (마지막 빈 VIEW 제외)
            for (int index = 0; index < container.getChildCount() - 1; index++) {
                View label = container.getChildAt(index).findViewById(R.id.sev_tv_soundEffect_label);
                SPAnimationUtil.hideViewToRight(GONE, label, 150);
            }


            //150 delay 후 아이템을 아래로 fade out
            for (int index = 0; index < container.getChildCount() - 1; index++) {
                final View icon = container.getChildAt(index);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPAnimationUtil.hideViewToBottomWithFadeOut(GONE, icon, DURATION_MILLI);
                    }
                }, 150);
            }

            //애니메이션 끝나면, 현재 돌고 있는 상태를 끝내줌
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                }
            }, 150 + DURATION_MILLI);

        } else { //열려 있지 않은경우 열어줌 (애니매이션이면 동일한 순서로 열어줌)

            // Opening mirrors closing: icons fade in first, then labels slide out.
            v.setSelected(true);

            //애니매이션 없이 열어주는 경우
            if (!animate) {
                setItemsVisibility(VISIBLE, 0);
                return;
            }

            //DURATION_MILLI 후 라벨이 딸려나옴
            for (int index = 0; index < container.getChildCount() - 1; index++) {
                final View label = container.getChildAt(index).findViewById(R.id.sev_tv_soundEffect_label);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPAnimationUtil.showViewFromRight(label, 150);
                    }
                }, DURATION_MILLI);
            }

            //아래쪽 아이템부터 fade in 진행
            for (int index = container.getChildCount() - 1; index >= 0; index--) {
                final View icon = container.getChildAt(index);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPAnimationUtil.showViewFromBottomWithFadeIn(icon, DURATION_MILLI);
                    }
                }, 0);
            }

            //애니메이션이 종료가 되면, 애니메이션 중인 상태를 끝냄
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                }
            }, DURATION_MILLI);
        }


    }

    /**
     * Posts on each item except the spacer, setting both the item and its label, so a later
     * animated toggle finds them in a consistent state.
     */
    private void setItemsVisibility(final int visibility, int delayMilli) {
        for (int index = 0; index < container.getChildCount() - 1; index++) {
            final View item = container.getChildAt(index);
            final View label = item.findViewById(R.id.sev_tv_soundEffect_label);
            item.postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setVisibility(visibility);
                    label.setVisibility(visibility);
                }
            }, delayMilli);
        }
    }

    /**
     * SoundEffectMenu의 아이템이 클릭된 경우 처리 리스너등록
     */
    public void setListener(SoundEffectListener lis) {
        // Receives the model of the clicked item.
        mListener = lis;
    }

    /**
     * Called from toggleSoundEffects when notify is true, before the items change state.
     */
    public void setOnClickToggleListener(OnClickListener mOnClickToggleListener) {
        this.mOnClickToggleListener = mOnClickToggleListener;
    }

    /**
     * Implemented by the host to react to a chosen sound effect.
     */
    public interface SoundEffectListener {
        void onClickSoundEffect(SoundEffectModel item);
    }
}
