/*
 * Lets the user choose one of three profile banner types and save the choice to the server.
 * initFragment finds the views, attaches click handlers, builds the save callback and then
 * preselects the type passed in the arguments. changeType leaves at most one option checked and
 * drawn in black, and stores that option's numeric code in bannerType. Saving sends the code
 * through MyProfileBO.updateUseLink. The callback then returns to the profile info screen, asking
 * it to refresh only on success, while cancel and back return without a refresh.
 */
package com.nhn.android.post.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.setting.SettingNoticeView;
import com.nhn.android.post.tools.StringUtils;

public class MyProfileChoiceFragment extends MyProfileFragment implements View.OnClickListener {
    private ImageView cancel;
    private ImageView saveChangedProfile;
    private TextView headerTitle;
    private SettingNoticeView btnBannerTypeNone;
    private SettingNoticeView btnBannerTypeBook;
    private SettingNoticeView btnBannerTypeOne;
    /**
     * Built once in setCallback during initFragment, so it exists before any save click can pass
     * it to updateUseLink.
     */
    private PostApiCallback<HttpResult> updateCallback;
    /**
     * Raw banner type name from the arguments; it may be null or empty, and initView then falls
     * back to NONE.
     */
    private String modifyTargetOriginalValue;
    /**
     * Numeric code of the last option matched in changeType. It keeps its previous value, the int
     * default 0 before any match, when changeType gets a name that matches none of the three
     * options.
     */
    private int bannerType;
    private MyProfileBO myProfileBO;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my_profile_choice;
    }

    @Override
    protected void initFragment(View contentView, Bundle savedInstanceState) {
        cancel = (ImageView) contentView.findViewById(R.id.cancel);
        saveChangedProfile = (ImageView) contentView.findViewById(R.id.save);
        headerTitle = (TextView) contentView.findViewById(R.id.txt_header_title);
        headerTitle.setText(getString(R.string.choice_banner_title));
        btnBannerTypeNone = (SettingNoticeView) contentView.findViewById(R.id.layout_banner_type_none);
        btnBannerTypeBook = (SettingNoticeView) contentView.findViewById(R.id.layout_banner_type_book);
        btnBannerTypeOne = (SettingNoticeView) contentView.findViewById(R.id.layout_banner_type_one);
        cancel.setOnClickListener(this);
        saveChangedProfile.setOnClickListener(this);
        btnBannerTypeNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(BannerType.NONE.getCorrectTypeName());
            }
        });
        btnBannerTypeBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(BannerType.BOOKLINK_BANNER.getCorrectTypeName());
            }
        });
        btnBannerTypeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(BannerType.ONELINK_BANNER.getCorrectTypeName());
            }
        });
        // initView has to come after the option lookups above, because changeType calls setChecked
        // and setTextColor on all three options.
        setCallback();
        initView();
    }

    private void setCallback() {
        // Each handler checks for a null activity or changer first, because the response can
        // arrive after the fragment has lost its activity.
        updateCallback = new PostApiCallback<HttpResult>(getBaseActivity()) {
            @Override
            public void onSucceedBeforeProcess() {
                super.onSucceedBeforeProcess();
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().hideLoading();
            }

            @Override
            public void onSucceedProcess(HttpResult httpResult) {
                // Loading was already hidden in onSucceedBeforeProcess, so this step only
                // navigates, with the refresh flag set to true so the profile info screen reloads
                // the saved banner.
                if (getFragmentChanger() == null) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putBoolean("com.nhn.android.post.isProfileRefresh", true);
                getFragmentChanger().changeFragment(MyProfileFragmentChanger.MyProfileFragmentType.PROFILE_INFO, extras);
                refreshProfileInfo();
            }

            @Override
            public void onFailedProcess(HttpFailure failure) {
                if (getBaseActivity() == null) {
                    return;
                }
                // On a transport failure, loading is hidden and the user goes back to profile info
                // with refresh false, because nothing changed on the server.
                getBaseActivity().hideLoading();
                changeFragmentToProfileInfo();

            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult apiErrorResult) {
                if (getBaseActivity() == null) {
                    return;
                }
                // On an error status the screen stays open and shows the server's message, so the
                // user can pick again or retry.
                getBaseActivity().showAlertDialog(apiErrorResult.getErrorMessage());
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void fragmentChanged(Bundle extras) {

    }

    @Override
    protected void onBackPressed() {
        // Leaves without saving. The refresh flag is false because the server value is unchanged.
        changeFragmentToProfileInfo();
    }

    private void initView() {
        Bundle extra = getArguments();
        if (extra != null) {
            modifyTargetOriginalValue = extra.getString("com.nhn.android.post.modifyTargetValue");
            // A missing or empty value selects NONE. If there are no arguments at all, nothing is
            // checked and bannerType stays at its default.
            if (StringUtils.isEmpty(modifyTargetOriginalValue)) {
                changeType(BannerType.NONE.getCorrectTypeName());
            } else {
                changeType(modifyTargetOriginalValue);
            }
        }
    }

    private void changeFragmentToProfileInfo() {
        Bundle extras = new Bundle();
        extras.putBoolean("com.nhn.android.post.isProfileRefresh", false);
        getFragmentChanger().changeFragment(MyProfileFragmentChanger.MyProfileFragmentType.PROFILE_INFO, extras);
    }


    @Override
    public void onClick(View v) {
        // Only cancel and save are routed here; the three banner options have their own anonymous
        // listeners.
        switch (v.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.save:
                finishWithSave();
                break;
        }
    }

    private void finishWithSave() {
        requestProfileSettingSave();
    }

    private void requestProfileSettingSave() {
        getBaseActivity().showLoading();
        // A new MyProfileBO is made for each save. The current bannerType is sent as it stands,
        // even when it still equals the original value.
        myProfileBO = new MyProfileBO();
        myProfileBO.updateUseLink(bannerType, updateCallback);
    }

    /**
     * For example, tapping the book option first turns all three options gray and unchecked, then
     * checks the book option, colors it black and sets bannerType to BOOKLINK_BANNER.getType(). A
     * name matching none of the branches leaves every option gray.
     */
    private void changeType(String correctTypeName) {
        resetBannerView();
        if (StringUtils.equals(correctTypeName, BannerType.NONE.getCorrectTypeName())) {
            bannerType = BannerType.NONE.getType();
            btnBannerTypeNone.setChecked(true);
            btnBannerTypeNone.setTextColor(getResources().getColor(R.color.black));
        } else if (StringUtils.equals(correctTypeName, BannerType.BOOKLINK_BANNER.getCorrectTypeName())) {
            bannerType = BannerType.BOOKLINK_BANNER.getType();
            btnBannerTypeBook.setChecked(true);
            btnBannerTypeBook.setTextColor(getResources().getColor(R.color.black));
        } else if (StringUtils.equals(correctTypeName, BannerType.ONELINK_BANNER.getCorrectTypeName())) {
            bannerType = BannerType.ONELINK_BANNER.getType();
            btnBannerTypeOne.setChecked(true);
            btnBannerTypeOne.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Clears every option first, so a previously chosen option does not stay checked next to the
     * new one.
     */
    private void resetBannerView() {
        btnBannerTypeNone.setChecked(false);
        btnBannerTypeBook.setChecked(false);
        btnBannerTypeOne.setChecked(false);
        btnBannerTypeNone.setTextColor(getResources().getColor(R.color.aeaeae_color));
        btnBannerTypeBook.setTextColor(getResources().getColor(R.color.aeaeae_color));
        btnBannerTypeOne.setTextColor(getResources().getColor(R.color.aeaeae_color));

    }

}
