/*
 * A RelativeLayout that shows one sticker image in its centre, with a close button at the top
 * right, and reports taps to a listener. Every constructor runs initView, which builds both child
 * views, sets a default background colour if none was given and applies vertical padding. The show
 * and hide methods swap the stored sticker and toggle visibility. That stored sticker is what the
 * comparison methods check and what onStickerClick receives. When the options enable close-only
 * mode, taps on the background and on the image are ignored, so only the close button reports
 * onCloseClick.
 */
package sticker.naver.com.nsticker.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.configuration.StickerOptions;
import sticker.naver.com.nsticker.imageloader.FrescoManager;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.utils.StringUtils;

public class StickerPreview extends RelativeLayout {

    /**
     * Created once in initView; only its controller is replaced when the sticker changes.
     */
    private SimpleDraweeView simpleDraweeView;
    /**
     * The sticker on screen; it becomes null after hide, and then every comparison returns false.
     */
    private Sticker sticker;
    private OnStickerPreviewListener onStickerPreviewListener;

    /**
     * Null means close-only mode is off.
     */
    private StickerOptions stickerOptions;

    public StickerPreview(Context context) {
        super(context);
        initView();
    }

    public StickerPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Loads the image and then shows the view; the sticker stays stored for later comparisons and
     * clicks.
     */
    public void show(Sticker sticker) {
        setStickerImage(sticker);
        setVisibility(View.VISIBLE);
    }

    /**
     * Clears the sticker as well, so getStickerPackCode then returns null and hasEqualSticker
     * returns false.
     */
    public void hide() {
        setVisibility(View.GONE);
        setStickerImage(null);
    }

    /**
     * Two null stickers are not treated as equal; either null gives false.
     */
    public boolean hasEqualSticker(Sticker compareSticker) {
        if (sticker == null || compareSticker == null) {
            return false;
        }

        return sticker.equals(compareSticker);
    }

    @Nullable
    public String getStickerPackCode() {
        if (sticker != null) {
            return sticker.getPackCode();
        }

        return null;
    }

    /**
     * Returns true when any pack's getPack matches the current sticker's pack code. An empty list
     * gives false, and the list must not be null because the for-each would throw.
     */
    public boolean hasEqualStickerPack(List<StickerPack> usableStickerPackList) {
        for (StickerPack stickerPack : usableStickerPackList) {
            if (hasEqualStickerPack(stickerPack)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasEqualStickerPack(StickerPack stickerPack) {
        if (sticker == null) {
            return false;
        }

        return StringUtils.equals(sticker.getPackCode(), stickerPack.getPack());
    }

    /**
     * Called from every constructor, so the image view and close button exist before show or hide
     * can run.
     */
    private void initView() {
        addStickerImageView();
        addCloseImageView();
        // Catches taps on the preview area outside the two children, which handle their own
        // clicks. Such a tap closes the preview unless close-only mode is on.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStickerPreviewListener != null) {
                    if (!isEnableStickerPreviewCloseOnlyButton()) {
                        onStickerPreviewListener.onCloseClick();
                    }
                }
            }
        });

        // Keeps a background that came from XML attributes or a style, and only fills in the
        // default colour otherwise.
        if (getBackground() == null) {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.sticker_preview_bg, null));
        }
        // Only top and bottom padding are set; because RelativeLayout honours padding, the close
        // button aligned to the top sits below the top padding.
        setPadding(0, (int) getResources().getDimension(R.dimen.sticker_preview_top_padding), 0, (int) getResources().getDimension(R.dimen.sticker_preview_bottom_padding));
    }

    /**
     * Read at click time, so options set after construction still take effect.
     */
    private boolean isEnableStickerPreviewCloseOnlyButton() {
        return stickerOptions != null && stickerOptions.isEnableStickerPreviewClosedOnlyButton();
    }

    private void addStickerImageView() {
        // Inflating with this as parent but without attaching makes the XML layout params
        // RelativeLayout ones, which is why the cast on the next line works.
        simpleDraweeView = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.sticker_preview, this, false);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) simpleDraweeView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(simpleDraweeView, layoutParams);

        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 스티커 프리뷰 닫기 액션만 적용이므로 클릭 액션 방지
                if (onStickerPreviewListener == null) {
                    return;
                }

                if (isEnableStickerPreviewCloseOnlyButton()) {
                    return;
                }

                // Passes whichever sticker is stored when the tap happens, which is null if the
                // preview was hidden.
                onStickerPreviewListener.onStickerClick(sticker);
            }
        });
    }

    private void addCloseImageView() {
        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageResource(R.drawable.close);

        int size = (int) getContext().getResources().getDimension(R.dimen.sticker_preview_close_size);
        int margin = (int) getContext().getResources().getDimension(R.dimen.sticker_preview_margin);

        // The WRAP_CONTENT values are overwritten right away, so the button is a fixed square of
        // the close-size dimension.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = size;
        layoutParams.height = size;

        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = margin;

        // Unlike the other two click handlers, this one ignores close-only mode and always reports
        // onCloseClick when a listener is set.
        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStickerPreviewListener != null) {
                    onStickerPreviewListener.onCloseClick();
                }
            }
        });
        addView(closeImageView, layoutParams);
    }

    /**
     * Also called with null from hide; the controller for that case comes from FrescoManager.
     */
    private void setStickerImage(Sticker sticker) {
        this.sticker = sticker;
        DraweeController controller = FrescoManager.INSTANCE.getDraweeControllerByPreview(getContext(), sticker);
        simpleDraweeView.setController(controller);
    }

    public void setOnStickerPreviewListener(OnStickerPreviewListener onStickerPreviewListener) {
        this.onStickerPreviewListener = onStickerPreviewListener;
    }

    public void setStickerOptions(StickerOptions stickerOptions) {
        this.stickerOptions = stickerOptions;
    }

    public interface OnStickerPreviewListener {
        void onCloseClick();

        void onStickerClick(Sticker sticker);
    }
}
