/*
 * Builds the editor's bottom menu bar. After the view is inflated it asks the main presenter for
 * the enabled features, makes only those views visible, links them into one horizontal chain and
 * attaches a click listener to each. A click tells the presenter which MainMenu to open and
 * broadcasts an NClicks label. Nothing is set up when there is no presenter or when the feature
 * list is null or empty.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorFeature;
import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.view.BaseFragment;

import java.util.List;

public class MainMenuFragment extends BaseFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbar_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Features come only from the presenter; without one the layout stays as inflated.
        if (getMainPresenter() != null) {
            List<ImageEditorFeature> features = getMainPresenter().getFeatures();
            initFeatures(features);
        }
    }

    private void initFeatures(List<ImageEditorFeature> features) {
        if (features == null || features.isEmpty()) {
            return;
        }

        ConstraintLayout menuView = requireView().findViewById(R.id.pe_menu_layout);

        // Cloning copies the constraints already in the layout, so only the links set below
        // change, and views not in the list keep their cloned state.
        ConstraintSet set = new ConstraintSet();
        set.clone(menuView);

        // Show the enabled features and chain them horizontally across the parent
        for (int i = 0; i < features.size(); i++) {
            ImageEditorFeature feature = features.get(i);

            set.setVisibility(feature.getViewId(), View.VISIBLE);
            // The first view is the chain head, which is where ConstraintLayout reads the chain
            // style, and it anchors to the parent's start. Example with FILTER, CROP, SIGN: FILTER
            // start to parent start and end to CROP start; CROP start to FILTER end and end to
            // SIGN start; SIGN start to CROP end and end to parent end.
            if (i == 0) {
                set.setHorizontalChainStyle(feature.getViewId(), ConstraintSet.CHAIN_SPREAD);
                set.connect(feature.getViewId(), ConstraintSet.START,
                        ConstraintSet.PARENT_ID, ConstraintSet.START);
            } else {
                ImageEditorFeature feature1 = features.get(i - 1);
                set.connect(feature.getViewId(), ConstraintSet.START,
                        feature1.getViewId(), ConstraintSet.END);
            }
            // The last view anchors to the parent's end; a single feature is both first and last,
            // so it connects to the parent on both sides.
            if (i == features.size() - 1) {
                set.connect(feature.getViewId(), ConstraintSet.END,
                        ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else {
                ImageEditorFeature feature1 = features.get(i + 1);
                set.connect(feature.getViewId(), ConstraintSet.END,
                        feature1.getViewId(), ConstraintSet.START);
            }

            initViewEvent(feature.getViewId());
        }

        // The constraints take effect only here, after every feature has been linked.
        set.applyTo(menuView);
    }

    private void initViewEvent(int viewId) {
        // The view id picks the branch: ImageEditorFeature.ADJUST opens MainMenu.CORRECTION, and
        // an id matching none of the five branches does nothing.
        requireView().findViewById(viewId).setOnClickListener(v -> {
            if (viewId == ImageEditorFeature.FILTER.getViewId()) {
                // The presenter call goes through doTaskWithMainPresenter, but the NClicks
                // broadcast that follows runs regardless.
                doTaskWithMainPresenter(presenter -> presenter.onMenuSelected(MainMenu.FILTER));
                NClicks.broadcastNclicks(getContext(), "3ie.filter");
            } else if (viewId == ImageEditorFeature.CROP.getViewId()) {
                doTaskWithMainPresenter(presenter -> presenter.onMenuSelected(MainMenu.CROP));
                NClicks.broadcastNclicks(getContext(), "3ie.crop");
            } else if (viewId == ImageEditorFeature.ADJUST.getViewId()) {
                doTaskWithMainPresenter(presenter -> presenter.onMenuSelected(MainMenu.CORRECTION));
                NClicks.broadcastNclicks(getContext(), "3ie.revision");
            } else if (viewId == ImageEditorFeature.MOSAIC.getViewId()) {
                doTaskWithMainPresenter(presenter -> presenter.onMenuSelected(MainMenu.MOSAIC));
                NClicks.broadcastNclicks(getContext(), "3ie.mosaic");
            } else if (viewId == ImageEditorFeature.SIGN.getViewId()) {
                doTaskWithMainPresenter(presenter -> presenter.onMenuSelected(MainMenu.SIGN));
                NClicks.broadcastNclicks(getContext(), "3ie.sign");
            }
        });
    }
}
