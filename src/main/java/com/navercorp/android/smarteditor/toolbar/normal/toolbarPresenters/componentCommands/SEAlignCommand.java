/*
 * Handles the component toolbar's alignment button: it asks the toolbar presenter to advance the
 * document alignment and reports the resulting value as a click code. It then swaps the button's
 * normal and more-menu icons to match and has the presenter refresh the style.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarComponentItemView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SEAlignCommand extends SEComponentItemCommand {
    public SEAlignCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        // 정렬 관련 처리 - 컴포넌트 툴바 정렬 버튼 선택시
        if (view instanceof SEToolbarComponentItemView) {
            // The presenter both changes the alignment and returns the new value; a value outside
            // the four branches, including null, leaves the icons and the click report untouched.
            SEViewComponent.Alignment alignment = presenter.updateDocumentAlignment();

            if(alignment == SEViewComponent.Alignment.left) {
                SEConfigs.sendNclicks("3dt.left");
                ((SEToolbarComponentItemView)view).setIconResource(R.drawable.se_btn_selector_toolbar_align_left);
                ((SEToolbarComponentItemView)view).setMoreIconResource(R.drawable.se_btn_selector_more_toolbar_align_left);
            } else if(alignment == SEViewComponent.Alignment.center) {
                SEConfigs.sendNclicks("3dt.center");
                ((SEToolbarComponentItemView)view).setIconResource(R.drawable.se_btn_selector_toolbar_align_center);
                ((SEToolbarComponentItemView)view).setMoreIconResource(R.drawable.se_btn_selector_more_toolbar_align_center);

            } else if(alignment == SEViewComponent.Alignment.right) {
                SEConfigs.sendNclicks("3dt.right");
                ((SEToolbarComponentItemView)view).setIconResource(R.drawable.se_btn_selector_toolbar_align_rigt);
                ((SEToolbarComponentItemView)view).setMoreIconResource(R.drawable.se_btn_selector_more_toolbar_align_right);

            } else if(alignment == SEViewComponent.Alignment.justify) {
                SEConfigs.sendNclicks("3dt.justify");
                ((SEToolbarComponentItemView)view).setIconResource(R.drawable.se_btn_selector_toolbar_align_justify);
                ((SEToolbarComponentItemView)view).setMoreIconResource(R.drawable.se_btn_selector_more_toolbar_align_justify);
            }

            // Only item views get a new layout pass, after their icons may have changed.
            view.requestLayout();
        }

        // Runs even when the view is not a toolbar item view, so the style is refreshed on every
        // click.
        presenter.invalidateStyle();
    }

    /**
     * execute launches no activity, so there is no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
