/*
 * Hosts the filter submenu: a horizontal strip of filter thumbnails, an intensity seek bar and a
 * favorite checkbox, all driven by a presenter that is created once the activity exists. The
 * presenter calls back through the view methods to scroll the strip, refresh rows and show or hide
 * the intensity controls. User input on the bar, the checkbox and the strip flows the other way,
 * to the presenter. Views are looked up in onViewCreated and wired in onActivityCreated. A
 * settings screen opened for a result can reorder filters, after which the list is rebuilt and
 * scrolled back to the selection.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.TextThumbSeekBar;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting.LutSettingActivity;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.List;

public class LutFilterSubMenuFragment extends SubMenuBaseFragment implements LutFilterSubMenuContract.View {
    private LutFilterSubMenuContract.Presenter mPresenter;

    private TextThumbSeekBar mIntensityBar;
    private CheckBox mFavoriteCheckBox;
    //handler, IntensityBar 숨김 용도로 사용
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides only the value label on the bar, not the bar itself; hideIntensityText posts it with a
     * delay.
     */
    private final Runnable hideTextRunnable = () -> {
        mIntensityBar.setTextVisible(false);
        mIntensityBar.postInvalidate();
    };

    private RecyclerView mLutFilters;
    private LutFilterAdapter mLutFilterAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearSmoothScroller mSmoothScroller;

    /**
     * Request code matched in onActivityResult to recognise the return from the filter settings
     * screen.
     */
    private static final int REQ_CODE_FILTER_ORDER_CHANGE = 0x100;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.submenu_lut_fragment, container, false);
    }

    /**
     * Measured height of the strip, which is 0 until a layout pass has run.
     */
    @Override
    protected int getSubMenuHeight() {
        return mLutFilters.getMeasuredHeight();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.se_ie_menu_filter);

        mLutFilters = view.findViewById(R.id.filter_container);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mLutFilters.setLayoutManager(linearLayoutManager);

        LutFilterSubMenuDecorator decoration = new LutFilterSubMenuDecorator();
        mLutFilters.addItemDecoration(decoration);
        // Change animations are off so that item refreshes during selection redraw rows in place.
        mLutFilters.setItemAnimator(new DefaultDisabledItemAnimator());

        mFavoriteCheckBox = view.findViewById(R.id.lut_favorite_checkbox);
        // The checkbox has already toggled when this runs, so isChecked is the new state. A toast
        // appears only when the presenter reports that the change took effect. The list is
        // refreshed in either case, so favorite rows appear or disappear.
        mFavoriteCheckBox.setOnClickListener(checkBox -> {
            String selectedFilterName = getString(mPresenter.getCurrentSelectedItem().getLutType().getNameRes());
            int intensity = mIntensityBar.getProgress();
            if (mFavoriteCheckBox.isChecked()) {
                if (mPresenter.addCurrentFilterAsFavorite()) {
                    showToast(getString(R.string.se_ie_lut_register_favorite, selectedFilterName, intensity));
                }
            } else {
                if (mPresenter.removeCurrentFilterFavorite()) {
                    showToast(getString(R.string.se_ie_lut_unregister_favorite));
                }
            }
            notifyMenuSetChanged();
        });

        mIntensityBar = view.findViewById(R.id.intensity_bar);
        mIntensityBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a main presenter nothing below is set up: mPresenter and the adapter stay null,
        // which is why the notify methods check for a null adapter.
        if (getMainPresenter() == null) {
            return;
        }

        mPresenter = new LutFilterSubMenuPresenter(this, getMainPresenter());

        // 선택한 항목이 가운데로 오도록 스크롤함
        mSmoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // viewHolder가 보이는 중심 영역을 계산하여 해당 영역이 boxEnd와 계산한 중심이 들어오도록 오프셋 조절해서 가운데로 스크롤 정렬함.
                return (int) Math.round(boxStart + (boxEnd - boxStart) / 2f - (viewStart + (viewEnd - viewStart) / 2f));
            }
            // The base value is milliseconds per pixel, so multiplying it by 1.3 makes the scroll
            // about 30 percent slower.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * 1.3f;
            }
        };

        // The adapter constructor asks the presenter for items, so the presenter must exist before
        // initLutListView. initializeView runs last so that its callbacks find the adapter and
        // scroller ready.
        setSeekBarChangeListener();
        initLutListView();

        mPresenter.initializeView();
    }

    private void initLutListView() {
        mLutFilterAdapter = new LutFilterAdapter(mPresenter);
        mLutFilters.setAdapter(mLutFilterAdapter);
    }

    private void setSeekBarChangeListener(){
        mIntensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the presenter; setProgress in showIntensityBar also fires
                // this callback, but with fromUser false.
                if (fromUser) {
                    mPresenter.onFilterUpdated(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIntensityBar.setTextVisible(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ending a drag schedules the label to hide after 3 seconds and calls
                // maybeCommitFavoriteLutIntensity once per drag rather than on each progress step.
                hideIntensityText(3000);
                mPresenter.maybeCommitFavoriteLutIntensity();
            }
        });
    }

    /**
     * IntensityBar 텍스트 숨기는 postDelay
     */
    private void hideIntensityText(long delayMS) {
        // Removing the pending hide first means only the latest request counts: touches at 0 s and
        // 1 s, each with 3000 ms, hide the label at 4 s, not at 3 s.
        mHandler.removeCallbacks(hideTextRunnable);
        mHandler.postDelayed(hideTextRunnable, delayMS);
    }

    @Override
    public void scrollToFilter(LutType filterType, boolean isFavorite) {
        // Queued on the strip so it runs on a later main-thread pass; the search runs over the
        // presenter's current item list.
        mLutFilters.post(() -> {
            List<LutFilterSubMenuItem> subMenuItems = mPresenter.getAllLutFilterSubMenuItems();
            int itemCount = subMenuItems.size();
            for (int i = 0; i < itemCount; i++) {
                LutFilterSubMenuItem lutFilterSubMenuItem = subMenuItems.get(i);
                if (lutFilterSubMenuItem.getLutType() == filterType &&
                        (lutFilterSubMenuItem.isFavorite() == isFavorite)) {
                    // Jumps without animation so the match sits third from the start edge: a match
                    // at index 5 puts index 3 first, and matches at index 0 or 1 clamp to 0. With
                    // no match the scroll is left unchanged.
                    linearLayoutManager.scrollToPositionWithOffset(Math.max(i - 2, 0), 0);
                    return;
                }
            }
        });
    }

    @Override
    public void smoothScrollToFilter(LutType filterType, boolean isFavorite) {
        // The adapter is read when the task runs; before setup it is null and the request is
        // dropped.
        mLutFilters.post(() -> {
            LutFilterAdapter adapter = mLutFilterAdapter;
            if (adapter == null) {
                return;
            }
            mSmoothScroller.setTargetPosition(adapter.getPositionByFilterType(filterType, isFavorite));
            linearLayoutManager.startSmoothScroll(mSmoothScroller);
        });
    }

    @Override
    public void notifyMenuSetChanged() {
        if (mLutFilterAdapter == null) {
            return;
        }
        mLutFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyMenuItemChanged(int itemPosition) {
        if (mLutFilterAdapter == null) {
            return;
        }
        mLutFilterAdapter.notifyItemChanged(itemPosition);
    }

    @Override
    public void notifyMenuItemChanged(int previousItemPosition, int itemPosition) {
        if (mLutFilterAdapter == null) {
            return;
        }
        // Refreshes every row between the two positions inclusive: a previous position of 7 and a
        // current one of 3 give start 3 and count 5.
        int firstPosition = Math.min(previousItemPosition, itemPosition);
        int lastPosition = Math.max(previousItemPosition, itemPosition);
        int itemCount = lastPosition - firstPosition + 1;
        mLutFilterAdapter.notifyItemRangeChanged(firstPosition, itemCount);
    }

    @Override
    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // The stream completes at DESTROY_VIEW, so presenter subscriptions end with the view
        // rather than with the fragment.
        return observable.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW));
    }

    @Override
    public void setFavoriteCheck(boolean isChecked) {
        mFavoriteCheckBox.setChecked(isChecked);
    }

    @Override
    public void onPreviewPageChanged(String filterName, int viewPagerPosition) {

    }

    @Override
    public void showIntensityBar(int progress) {
        // The label shows first, then hideIntensityText schedules it to hide 3 seconds later; the
        // checkbox appears together with the bar.
        mIntensityBar.setTextVisible(true);
        mIntensityBar.setVisibility(View.VISIBLE);
        mIntensityBar.setProgress(progress);
        mIntensityBar.postInvalidate();
        hideIntensityText(3000);
        mFavoriteCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIntensityBar() {
        mIntensityBar.setVisibility(View.GONE);
        mFavoriteCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void startSettingActivity() {
        Intent intent = new Intent(getActivity(), LutSettingActivity.class);
        // The settings screen receives the focused image's path under the "image.path" key, so
        // this needs a main presenter with a focused image.
        intent.putExtra("image.path", getMainPresenter().getFocusedImage().getPath());
        startActivityForResult(intent, REQ_CODE_FILTER_ORDER_CHANGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the settings screen triggers the rebuild. The selected
        // item is read before the list is replaced, so its selection can be carried over and
        // scrolled to.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_FILTER_ORDER_CHANGE) {
            LutFilterSubMenuItem selectedItem = mPresenter.getCurrentSelectedItem();
            if (mLutFilterAdapter != null) {
                mLutFilterAdapter.updateFilterListForFilterOrderChanges(selectedItem);
            }
            scrollToFilter(selectedItem.getLutType(), selectedItem.isFavorite());
        }
    }

    @Override
    public void showFilterNameOnPreview(LutType lutType) {
    }

    private void showToast(String text) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the toast is skipped.
        if (activity == null) {
            return;
        }

        // A custom layout is inflated without a parent and shown centered for the short duration.
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_custom_text_toast, null);
        TextView textView = layout.findViewById(R.id.imageeditor_custom_toast_text);
        textView.setText(text);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    // 항목 변경 애니메이션을 끈 ItemAnimator
    static class DefaultDisabledItemAnimator extends DefaultItemAnimator {
        /**
         * With change animations disabled, notifyItemChanged rebinds the same holder instead of
         * cross-fading between two holders.
         */
        DefaultDisabledItemAnimator() {
            this.setSupportsChangeAnimations(false);
        }
    }
}
