/*
 * Offers delete and location search for a map inside a card. Delete goes through the base class's
 * removal helper; search opens the location attach view under CHANGE_ATTACH_LOCATION with the
 * presenter's image locations, the card index and the focused component's keyName. The chosen
 * LocationModel comes back in onActivityResult, becomes a new SEMap and replaces the focused
 * component in the media card.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.location.LocationAttachController;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardOptionbarMap extends SECardOptionbar {
    private View mOptionbarLayout;
    private View btnDelete;
    private View btnSearch;

    public SECardOptionbarMap(SEEditorPresenter editorPresenter, ViewGroup optionbarContainer) {
        super(editorPresenter, optionbarContainer);

        setOnClickListener(); // optionbar container 가 생성된 이 후에 셋팅하여야함
    }

    @Override
    protected void initView(Context context, ViewGroup optionbarContainer) {
        mOptionbarLayout = View.inflate(context, R.layout.se_optionbar_map, optionbarContainer)
                      .findViewById(R.id.card_optionbar_map);

        btnSearch = mOptionbarLayout.findViewById(R.id.btn_find_location);
        btnDelete = mOptionbarLayout.findViewById(R.id.btn_delete);
    }

    /**
     * This field initializer runs after the superclass constructor, so the listener cannot be
     * attached in initView.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == btnDelete){ //컴포넌트 삭제
                removeMediaCardContainedComponent(editorPresenter.getFocusedComponent());
            }else if(view == btnSearch){

                try {
                    new LocationAttachController((Activity) SECardOptionbarMap.this.mContext).showLocationAttachView(SERequestCode.CHANGE_ATTACH_LOCATION,
                            editorPresenter.getImageLocations(),
                            getShowingCardIndex(),
                            editorPresenter.getFocusedComponent().keyName);
                } catch (SENoItemPositionException e) {
                    // A card index that cannot be resolved stops the search before the view opens
                    // and shows a position error toast instead.
                    SEUtils.showInfoToast(view.getContext(), R.string.cardeditor_toast_position_error);
                }
            }
        }
    };

    private void setOnClickListener(){
        btnDelete.setOnClickListener(listener);
        btnSearch.setOnClickListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this request code with RESULT_OK and non-null data; any other result leaves
        // the map as it is.
        if(requestCode == SERequestCode.CHANGE_ATTACH_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is read as a LocationModel, and a new SEMap instance built from it
            // replaces the old component instead of editing it in place.
            LocationModel mapData = (LocationModel) data.getSerializableExtra("com.nhn.android.editor.MapInfo");
            updateMediaCardContainedComponent(editorPresenter.getFocusedComponent(), SEMap.newMapInstance(mContext, mapData));
        }
    }

    /**
     * Visibility only; the menu type is not used.
     */
    @Override
    public void showOptionbar(SEToolbarMenuType menuType) {
        mOptionbarLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideOptionbar() {
        mOptionbarLayout.setVisibility(View.GONE);
    }
    @Override
    public boolean isVisible() {
        return mOptionbarLayout.getVisibility() == View.VISIBLE;
    }
}
