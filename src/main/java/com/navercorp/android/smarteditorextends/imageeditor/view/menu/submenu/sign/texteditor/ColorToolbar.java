/*
 * A toolbar that offers a fixed palette of colors plus a seekbar for opacity, and reports the
 * chosen color and opacity to listeners. The constructor inflates the layout and reads the title
 * and default color from XML attributes. It then builds one ImageView per TextColor constant, each
 * tagged with that constant. Tapping a swatch, dragging the seekbar or calling setColor all go
 * through selectColor, which clears every check mark and sets one, and through the seekbar
 * progress, which onColorChanged pairs with mSelectedColor. The seekbar callback reads
 * mSelectedColor, so the color must be updated before the progress changes.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.utils.Utils;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;

public class ColorToolbar extends LinearLayout {

    /**
     * Top of the opacity scale used for the seekbar; a full Color alpha of 255 maps to this value.
     */
    private static final int MAX_OPACITY = 100;

    /**
     * Stays BLACK if no swatch matches the default color, even though no check mark is then drawn.
     */
    private TextColor mSelectedColor = TextColor.BLACK;

    /**
     * Compared with each TextColor's exact ARGB value, so an XML color with partial alpha matches
     * no swatch.
     */
    private int mDefaultColor; // 기본 색상값
    private TextView mTitleView;
    private TextThumbSeekBar mSeekbar;
    private LinearLayout mColorLayout;

    private OnColorAndAlphaChangedListener mColorAndAlphaChangedListener;
    private OnColorSelectedListener mColorSelectedListener;
    /**
     * Despite its type name, this listener is notified only when a seekbar drag starts.
     */
    private OnAlphaChangedListener mAlphaChangeStartListener;

    public ColorToolbar(Context context) {
        this(context, null);
    }

    public ColorToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.submenu_sign_color_toolbar, this);

        mTitleView = findViewById(R.id.title);
        mSeekbar = findViewById(R.id.seekbar);
        mColorLayout = findViewById(R.id.color_layout);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mAlphaChangeStartListener != null) {
                    mAlphaChangeStartListener.onAlphaChangeStart();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic progress changes notify the listener as
                // well as drags; this is how setColor ends up reporting, when the progress value
                // actually changes.
                onColorChanged(mSelectedColor);

            }
        });

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorToolbar);
        String title = typedArray.getString(R.styleable.ColorToolbar_titleText);
        mTitleView.setText(title);

        // Falls back to Color.WHITE when the attribute is absent.
        mDefaultColor = typedArray.getColor(R.styleable.ColorToolbar_defaultColor, Color.WHITE);

        typedArray.recycle();

        // Runs after mDefaultColor is read because the swatch loop compares against it; the
        // initial selection notifies no listener.
        initColorViews();
    }

    private void onColorChanged(TextColor color) {
        if (mColorAndAlphaChangedListener != null) {
            mColorAndAlphaChangedListener.onColorChanged(color, mSeekbar.getProgress());
        }
    }

    private void initColorViews() {
        // Each swatch is 36 dp wide by 30 dp high, both passed through ScreenUtils.dpToPixel.
        int size = 36;
        LinearLayout.LayoutParams layoutParams;
        for (TextColor textColor : TextColor.values()) {
            // 각각의 색용 뷰를 생성하고 레이아웃에 넣어준다.
            layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixel(size), ScreenUtils.dpToPixel(30));
            ImageView colorView = createColorView(textColor);
            mColorLayout.addView(colorView, layoutParams);

            if (textColor.color == mDefaultColor) {
                selectColor(colorView, textColor);
            }
        }
    }

    private ImageView createColorView(TextColor textColor) {
        ImageView colorView = new ImageView(getContext());
        colorView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setColorViewBackground(colorView, textColor);
        // The tag carries the TextColor that the click listener and getColorViewWithTextColor read
        // back.
        colorView.setTag(textColor);
        setColorViewListener(colorView);

        return colorView;
    }

    private void setColorViewBackground(ImageView colorView, TextColor textColor) {
        if (textColor == TextColor.BLACK) {
            // 테두리가 들어간 검은색 이미지를 배경으로 해준다.
            Drawable blackBorderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.submenu_sign_text_toolbar_color_black_border);
            // setBackground exists only from API 16; older versions need setBackgroundDrawable.
            if (Utils.isEqualToOrUpperVersionThanApi16()) {
                colorView.setBackground(blackBorderDrawable);
            } else {
                colorView.setBackgroundDrawable(blackBorderDrawable);
            }
        } else {
            // black을 제외한 나머지는 단순히 색상값으로 배경설정해주면 된다.
            colorView.setBackgroundColor(textColor.color);
        }
    }

    private void setColorViewListener(ImageView colorView) {
        colorView.setOnClickListener(view -> {
            TextColor color = (TextColor) colorView.getTag();
            // Must run before setProgress: onProgressChanged reads mSelectedColor, so the new
            // color has to be recorded first.
            selectColor(colorView, color); // 선택 색상 처리.
            mSeekbar.setProgress(MAX_OPACITY); // seekbar에 최대값을 보내준다.
            // Explicit call also covers progress already at MAX_OPACITY, where setProgress reports
            // no change and onProgressChanged does not fire.
            onColorChanged(color);

            if (mColorSelectedListener != null) {
                mColorSelectedListener.onColorSelected(color);
            }
        });
    }

    /**
     * 외부로부터 색상값을 선택한다.
     */
    public void selectColor(TextColor color) {
        // If getColorViewWithTextColor returns null, the private overload still records the color
        // but draws no mark.
        selectColor(getColorViewWithTextColor(color), color);
    }

    private void selectColor(ImageView selectedColorView, TextColor color) {
        // 기존 선택된 색을 지운다
        resetSelectedColorIcon();
        mSelectedColor = color; // 선택된 색상값.

        if (selectedColorView != null) {
            // A white swatch gets the gray check drawable; every other color gets the white one.
            if (color == TextColor.WHITE) {
                selectedColorView.setImageResource(R.drawable.photoeditor_name_toolbar_color_check_gray);
            } else {
                selectedColorView.setImageResource(R.drawable.photoeditor_name_toolbar_color_check_white);
            }
        }
    }

    public void setColor(int color) {
        // Rebuilds the color with full alpha so TextColor.of can match the opaque palette values.
        // The alpha becomes opacity: 128 gives (int)(128 / 255f * 100) = 50, and 255 gives 100.
        int colorWithoutAlpha = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        int alpha = (int) (Color.alpha(color) / 255f * MAX_OPACITY);

        // 색상을 변경한다.
        selectColor(TextColor.of(colorWithoutAlpha));
        // Not reached when TextColor.of throws IllegalArgumentException for a color outside the
        // palette, so the seekbar keeps its old value.
        mSeekbar.setProgress(alpha);
    }

    private ImageView getColorViewWithTextColor(TextColor textColor) {
        int numSubview = mColorLayout.getChildCount();
        ImageView imageView;
        // 선택된 뷰를 가져온다.
        for (int i = 0; i < numSubview; i++) {
            imageView = (ImageView) mColorLayout.getChildAt(i);
            // Reference comparison works because enum constants are singletons.
            if (imageView.getTag() == textColor) {
                return imageView;
            }
        }
        return null;
    }

    // 선택된 색 아이콘 초기화
    private void resetSelectedColorIcon() {
        int numSubview = mColorLayout.getChildCount();
        // 모든 subview의 이미지를 없앤다.
        for (int i = 0; i < numSubview; i++) {
            ImageView imageView = (ImageView) mColorLayout.getChildAt(i);
            imageView.setImageDrawable(null); // 이미지를 없애준다.
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public int getSelectedColor() {
        // Returns the palette's opaque value, without the seekbar opacity.
        return mSelectedColor.color;
    }

    public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
        mAlphaChangeStartListener = listener;
    }

    public void setOnColorAndAlphaChangedListener(OnColorAndAlphaChangedListener listener) {
        mColorAndAlphaChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mColorSelectedListener = listener;
    }

    public interface OnAlphaChangedListener {
        void onAlphaChangeStart();
    }

    public interface OnColorAndAlphaChangedListener {
        /**
         * SeekBar의 값 변경 또는 color 변경 시 호출.
         * @param opacity 불투명도 값으로 변환해서 넣어준다. 0~100.
         */
        void onColorChanged(TextColor color, int opacity);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(TextColor color);
    }

    /**
     * Each constant holds an opaque ARGB color plus drawable ids for a text-color icon and a
     * background-color icon. Declaration order is the swatch order in the toolbar.
     */
    public enum TextColor {
        BLACK(Color.BLACK, R.drawable.photoeditor_name_toolbar_textcolor_1_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_1_icon),
        GRAY(0xffb7b7b7, R.drawable.photoeditor_name_toolbar_textcolor_2_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_2_icon),
        WHITE(Color.WHITE, R.drawable.photoeditor_name_toolbar_textcolor_3_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_3_icon),
        RED(0xffe91d28, R.drawable.photoeditor_name_toolbar_textcolor_4_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_4_icon),
        ORANGE(0xfff99b2c, R.drawable.photoeditor_name_toolbar_textcolor_5_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_5_icon),
        YELLOW(0xfff0d61a, R.drawable.photoeditor_name_toolbar_textcolor_6_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_6_icon),
        LIGHTGREEN(0xff7eb728, R.drawable.photoeditor_name_toolbar_textcolor_7_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_7_icon),
        GREEN(0xff27a651, R.drawable.photoeditor_name_toolbar_textcolor_8_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_8_icon),
        BLUEGREEN(0xff299b91, R.drawable.photoeditor_name_toolbar_textcolor_9_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_9_icon),
        SKYBLUE(0xff38aeee, R.drawable.photoeditor_name_toolbar_textcolor_10_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_10_icon),
        BLUE(0xff205d9f, R.drawable.photoeditor_name_toolbar_textcolor_11_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_11_icon),
        PURPLE(0xff90288f, R.drawable.photoeditor_name_toolbar_textcolor_12_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_12_icon),
        PINK(0xffe9088c, R.drawable.photoeditor_name_toolbar_textcolor_13_icon, R.drawable.photoeditor_name_toolbar_backgroundcolor_13_icon);

        public int color;
        public int textColorRes;
        public int textBgColorRes;

        TextColor(int color, int textColorRes, int textBgColorRes) {
            this.color = color;
            this.textColorRes = textColorRes;
            this.textBgColorRes = textBgColorRes;
        }

        /**
         * 지원되지 않는 값인 경우 예외 처리.
         */
        public static TextColor of(int color) {
            // Exact int match, alpha included, so 0x80e91d28 is rejected even though RED is
            // 0xffe91d28.
            for (TextColor textColor : TextColor.values()) {
                if (textColor.color == color) {
                    return textColor;
                }
            }

            throw new IllegalArgumentException("The color(" + color + ") is not supported !");
        }

        /**
         * Same search as of, but returns false instead of throwing.
         */
        public static boolean isColorSupported(int color) {
            TextColor[] values = TextColor.values();
            for (TextColor value : values) {
                if (value.color == color) {
                    return true;
                }
            }

            return false;
        }

        public String getColorName() {
            // Lower-cased constant name, e.g. LIGHTGREEN gives "lightgreen".
            return this.name().toLowerCase();
        }
    }

}
