/*
 * Declares two contracts for the editor's setting page: the outer interface covers the page's
 * lifecycle, from creating and initializing the view to opening, closing, requesting meta info and
 * receiving forwarded activity results, while the nested UserInterface covers what the user does
 * there, such as opening the tag, category, series and image size pickers and toggling open type,
 * services, search and comment permissions.
 */
package com.nhn.android.post.smarteditor;

import android.content.Intent;

public interface SettingPageInterface {
    void createSettingView();

    void initData();

    void openSettingView();

    void closeSettingView();

    void requestMetaInfo();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface UserInterface {
        void loadData();

        void openTagListSelectPage();

        void openCategorySelectPage();

        void openSeriesSelectPage();

        void openImageSizeSelectPage();

        void changeOpenTypeAllOpen();

        void changeOpenTypePrivate();

        void changeStateService(PublishService service, boolean isOpen);

        void changeSearchAllow(boolean isOpen, boolean isAnother);

        void updateToolbarState();

        void changeBestCommentAllow(boolean isOpen, boolean isAnother);

        void changeCommentAllow(boolean isOpen, boolean isAnother);

        void checkServiceLink(PublishService service, boolean isSimpleEditorType);

        void onDismissSettingFragment();

        void setService(PublishService service, boolean isUse);
    }
}
