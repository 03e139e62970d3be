/*
 * Draws one of two groups of background items, picking the portrait group or the landscape group
 * on every frame from the frame buffer's shape. Blending is turned on only while those groups
 * draw. The builder collects item builders for each orientation, builds them into item lists and
 * hands both lists to the private constructor. The constructor wraps each list in a
 * BackgroundGroupFilter child. BackgroundFilterControl holds a weak reference to the filter plus
 * both group controls, and passes animation start, reset and finish-listener calls to both groups,
 * including the one that is hidden. Orientation changes work only by enabling one group and
 * disabling the other.
 */
package com.navercorp.vtech.vodsdk.filter.background;

import com.navercorp.vtech.vodsdk.filter.background.BackgroundGroupFilter.BackgroundGroupControl;
import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Sprite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Background filter that shows a portrait or a landscape item group depending on the frame orientation.
 */
public final class BackgroundFilter extends Filter {

    /**
     * Used as the prefix of the filter name and of the builder's error messages.
     */
    private static final String TAG = BackgroundFilter.class.getSimpleName();
    private BackgroundFilterControl control;
    /**
     * Starts as PORTRAIT, and the constructor applies it, so the portrait group is enabled and the
     * landscape group disabled before the first update.
     */
    private Orientation orientation = Orientation.PORTRAIT;

    private BackgroundFilter(String mId, List<BackgroundItemFilter> portraitItemFilters,
                             List<BackgroundItemFilter> landscapeItemFilters) {
        // For id "bg1" the filter name becomes "BackgroundFilter$bg1".
        super(TAG + "$" + mId);

        // Concatenation appends the enum name, so id "bg1" gives group ids "bg1PORTRAIT" and
        // "bg1LANDSCAPE".
        BackgroundGroupFilter portraitGroupFilter = new BackgroundGroupFilter(mId + Orientation.PORTRAIT, portraitItemFilters);
        BackgroundGroupFilter landscapeGroupFilter = new BackgroundGroupFilter(mId + Orientation.LANDSCAPE, landscapeItemFilters);

        addChild(portraitGroupFilter);
        addChild(landscapeGroupFilter);

        // The control must exist before setOrientation runs, because setOrientation goes through
        // the control's group controls.
        control = new BackgroundFilterControl(this,
                portraitGroupFilter.getFilterControl(), landscapeGroupFilter.getFilterControl());

        setOrientation(orientation);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        initializeChildren(currentFb);
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedUs, long presentationTimeUs) {
        // Landscape applies only when width is strictly greater than height, so a square 720x720
        // frame counts as portrait. This runs before updateChildren, so the group enabled for this
        // frame is the one that gets updated.
        setOrientation(currentFb.getWidth() > currentFb.getHeight()
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT);
        updateChildren(currentFb, elapsedUs, presentationTimeUs);
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedUs, long presentationTimeUs) {
        // With GL_ONE for the source, source colour is added unscaled and the destination is
        // scaled by one minus source alpha, which is the blend used for premultiplied-alpha
        // colours. Blending is disabled again after the children draw, so it does not stay on past
        // this filter.
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        renderChildren(currentFb, elapsedUs, presentationTimeUs);
        glDisable(GL_BLEND);
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        resizeChildren(width, height);
    }

    @Override
    protected void release() {
        // After release, getFilterControl returns null and the control-based methods here must no
        // longer be called.
        control = null;
        releaseChildren();
    }

    /**
     * Exactly one group is enabled at a time. This runs on every update, so both groups' enabled
     * flags are set again on each frame even when the orientation has not changed.
     */
    private void setOrientation(Orientation orientation) {
        if (orientation == Orientation.PORTRAIT) {
            control.portraitControl.setEnabled(true);
            control.landscapeControl.setEnabled(false);
        } else {
            control.portraitControl.setEnabled(false);
            control.landscapeControl.setEnabled(true);
        }
        this.orientation = orientation;
    }

    /**
     * Gives the duration of the group for the current orientation as its control reports it, which
     * is 0 once that group has been garbage collected.
     */
    private long getAnimationDurationMs() {
        if (orientation == Orientation.PORTRAIT) {
            return control.portraitControl.getDuration();
        } else {
            return control.landscapeControl.getDuration();
        }
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    /**
     * Control interface for background filter
     */
    public static class BackgroundFilterControl implements IFilterControl {

        /**
         * Held weakly, so a caller that keeps this control does not keep the filter reachable;
         * setVisible and setEnabled do nothing once the filter has been collected.
         */
        private WeakReference<BackgroundFilter> filterRef;
        private BackgroundGroupControl portraitControl;
        private BackgroundGroupControl landscapeControl;

        private BackgroundFilterControl(BackgroundFilter backgroundFilter,
                                        IFilterControl portraitFilterControl, IFilterControl landscapeFilterControl) {
            filterRef = new WeakReference<>(backgroundFilter);
            // These casts rely on BackgroundGroupFilter.getFilterControl returning its
            // BackgroundGroupControl.
            portraitControl = (BackgroundGroupControl) portraitFilterControl;
            landscapeControl = (BackgroundGroupControl) landscapeFilterControl;
        }

        @Override
        public void setVisible(boolean visible) {
            BackgroundFilter filter = filterRef.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            BackgroundFilter filter = filterRef.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        /**
         * Start animation
         *
         * @param repeatCount repeatCount
         * @param startTimeUs start time in microseconds
         */
        public void startAnimation(int repeatCount, long startTimeUs) {
            // Both groups, including the disabled one, receive the same repeat count and start
            // time.
            portraitControl.startAnimation(repeatCount, startTimeUs);
            landscapeControl.startAnimation(repeatCount, startTimeUs);
        }

        /**
         * Reset animation
         */
        public void reset() {
            // Asks every item in both groups to stop.
            portraitControl.reset();
            landscapeControl.reset();
        }

        /**
         * Set animation finish listener
         *
         * @param listener listener
         */
        public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
            // The same listener goes to both groups, so either group may call it when its own
            // items finish.
            portraitControl.setAnimationFinishListener(listener);
            landscapeControl.setAnimationFinishListener(listener);
        }
    }

    /**
     * Builder class for background filter
     */
    public static class BackgroundFilterBuilder {

        final AssetManager assetManager;
        final String filterId;

        /**
         * Item builders are kept unbuilt until build(), so settings made on a returned builder
         * after it is added still take effect.
         */
        private List<BackgroundItemFilter.BackgroundItemFilterBuilder> portraitItemBuilder = new ArrayList<>();
        private List<BackgroundItemFilter.BackgroundItemFilterBuilder> landscapeItemBuilder = new ArrayList<>();

        /**
         * Constructor
         *
         * @param assetManager assetManager
         * @param id          filter id (used as part of the filter name)
         */
        public BackgroundFilterBuilder(AssetManager assetManager, String id) {
            this.assetManager = assetManager;
            filterId = id;
        }

        /**
         * Add portrait orientation item
         *
         * @param type                    resource type
         * @param resourceDirectoryPath resource directory path
         * @param isFromAssets          whether resource is from assets or not
         * @return BackgroundItemFilterBuilder
         */
        public BackgroundItemFilter.BackgroundItemFilterBuilder addPortraitItem(Sprite.Type type, String resourceDirectoryPath, boolean isFromAssets) {
            // The item builder receives this parent builder. It is returned so the caller can keep
            // configuring that item.
            BackgroundItemFilter.BackgroundItemFilterBuilder builder =
                    new BackgroundItemFilter.BackgroundItemFilterBuilder(this, type, resourceDirectoryPath, isFromAssets);
            portraitItemBuilder.add(builder);
            return builder;
        }

        /**
         * Add landscape orientation item
         *
         * @param type                    resource type
         * @param resourceDirectoryPath resource directory path
         * @param isFromAssets          whether resource is from assets or not
         * @return BackgroundItemFilterBuilder
         */
        public BackgroundItemFilter.BackgroundItemFilterBuilder addLandscapeItem(Sprite.Type type, String resourceDirectoryPath, boolean isFromAssets) {
            BackgroundItemFilter.BackgroundItemFilterBuilder builder =
                    new BackgroundItemFilter.BackgroundItemFilterBuilder(this, type, resourceDirectoryPath, isFromAssets);
            landscapeItemBuilder.add(builder);
            return builder;
        }

        /**
         * Build BackgroundFilter
         *
         * @return BackgroundFilter
         */
        public BackgroundFilter build() throws NullPointerException, IllegalArgumentException {
            // Checks run in this order: asset manager, id, then item lists. Each orientation needs
            // at least one item.
            if (assetManager == null) {
                throw new NullPointerException(TAG + "Builder : AssetManager is null");
            }

            if (TextUtils.isEmpty(filterId)) {
                throw new IllegalArgumentException(TAG + "Builder : mId is empty");
            }

            if (portraitItemBuilder.isEmpty() || landscapeItemBuilder.isEmpty()) {
                throw new IllegalArgumentException(TAG + "Builder : Item list is empty");
            }

            // Items are built in the order they were added, and an exception from any item build
            // leaves this method before a filter is created.
            List<BackgroundItemFilter> portraitItems = new ArrayList<>();
            for (BackgroundItemFilter.BackgroundItemFilterBuilder builder : portraitItemBuilder) {
                BackgroundItemFilter item = builder.build();
                portraitItems.add(item);
            }

            List<BackgroundItemFilter> landscapeItems = new ArrayList<>();
            for (BackgroundItemFilter.BackgroundItemFilterBuilder builder : landscapeItemBuilder) {
                BackgroundItemFilter item = builder.build();
                landscapeItems.add(item);
            }

            return new BackgroundFilter(filterId, portraitItems, landscapeItems);
        }
    }

    /**
     * Animation finish callback
     */
    public interface OnAnimationFinishListener {

        /**
         * On animation finished
         */
        void onAnimationFinished();
    }

    /**
     * Supported orientation
     */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Supported rotation
     */
    public enum Rotation {

        LEFT(90),
        RIGHT(270),
        NONE(0);

        private int angle;

        Rotation(int angle) {
            this.angle = angle;
        }

        /**
         * Only an exact match counts, so any other value, such as 180 or -90, falls back to NONE.
         */
        public static Rotation fromAngle(int angle) {
            for (Rotation mode : Rotation.values()) {
                if (mode.getAngle() == angle) {
                    return mode;
                }
            }
            return NONE;
        }

        public int getAngle() {
            return angle;
        }
    }

    /**
     * Supported alignment
     */
    public enum Alignment {
        CENTER,
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
    }
}
