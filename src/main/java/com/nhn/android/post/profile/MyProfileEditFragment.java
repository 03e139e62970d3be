/*
 * Edits one profile value in a single text box and sends it to the server, and fragmentType
 * decides the labels, the byte limit and which save request runs. setEditType must set that type
 * before the view is built, because initFragment switches on it to configure the box; on
 * recreation the type is read back from the saved state instead. Save checks the text, then calls
 * four request methods in turn, each returning early unless the type is in its group, and all of
 * them share one callback that returns to the profile info screen. Back press compares the text
 * with the value loaded from the arguments or fragmentChanged, and asks before discarding a
 * change.
 */
package com.nhn.android.post.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.profile.MyProfileBO.ExpertUpdateType;
import com.nhn.android.post.profile.MyProfileBO.ProfileUpdateType;
import com.nhn.android.post.profile.MyProfileBO.SnsUpdateType;
import com.nhn.android.post.profile.MyProfileFragmentChanger.MyProfileFragmentType;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.DialogCreator;
import com.nhn.android.post.tools.PatternChecker;
import com.nhn.android.post.tools.StringUtils;

public class MyProfileEditFragment extends MyProfileFragment implements View.OnClickListener {

    /**
     * Prefix added in front of a URL entry that has no scheme; see changeToValidUrl.
     */
    public static final String HTTPS_PROTOCOL = "https://";
    
    // 닉네임 바이트 제한
    private static final int LIMIT_BYTES_OF_NICKNAME = 20;
    
    // 프로필 소개, 나의 활동 내력 제한
    private static final int LIMIT_BYTES_OF_INTRO_AND_ACTIVITY_DESC = 600;

    // 에디터 제목 제한
    private static final int LIMIT_BYTES_OF_EDITOR_TITLE = 36;

    /**
     * Byte limit for the book link introduction text.
     */
    private static final int LIMIT_BYTES_OF_BOOK_INTRODUCE = 28;

    /**
     * Holds the current/max byte counter, which is hidden for URL-type entries that have no byte
     * limit.
     */
    private ViewGroup inpuByteLayout;

    private TextView inputCurrentByte;

    private TextView inputMaxByte;

    private EditText inputBoxEditText;

    private ImageView cancel;

    private ImageView saveChangedProfile;

    private TextView headerTitle;

    /**
     * Value the box started with, taken from the arguments or fragmentChanged; onBackPressed
     * compares the current text to it to decide whether to ask before leaving.
     */
    private String modifyTargetOriginalValue;

    private MyProfileBO myProfileBO = new MyProfileBO();

    /**
     * Built in setCallback and shared by every update request this fragment sends.
     */
    private PostApiCallback<HttpResult> updateCallback;

    private MyProfileFragmentType fragmentType;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; it
     * is used only to delay showing the keypad.
     */
    private Handler handler = new Handler();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my_profile_edit;
    }

    @Override
    protected void initFragment(View rootView, Bundle savedInstanceState) {
        inputBoxEditText = rootView.findViewById(R.id.edittext_profile_input_box);
        cancel = rootView.findViewById(R.id.cancel);
        saveChangedProfile = rootView.findViewById(R.id.save);
        headerTitle = rootView.findViewById(R.id.txt_header_title);
        inputCurrentByte = rootView.findViewById(R.id.txt_current_byte);
        inputMaxByte = rootView.findViewById(R.id.txt_max_byte);
        inpuByteLayout = rootView.findViewById(R.id.input_byte_layout);

        inputBoxEditText.setOnClickListener(this);
        cancel.setOnClickListener(this);
        saveChangedProfile.setOnClickListener(this);

        // Creates updateCallback before the save button can be used.
        setCallback();

        // Must run before initViews: on recreation fragmentType is null until it is read back
        // here, and a switch on a null enum throws NullPointerException.
        restoreSavedInstanceState(savedInstanceState);

        initViews();
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // There is no saved state on first creation; fragmentType then comes from setEditType.
        if (savedInstanceState == null) return;
        // Reads back the enum name written by onSaveInstanceState.
        fragmentType = MyProfileFragmentType.valueOf(savedInstanceState.getString("fragmentType"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Needs fragmentType to be set, since toString on a null type would throw here.
        outState.putString("fragmentType", fragmentType.toString());
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        // Runs before setText, so the watcher and filter are already in place: the counter shows
        // the initial value's bytes, and the byte filter also applies to that setText.
        setInputViewsByEditType();

        Bundle arguments = getArguments();
        // Without arguments the box starts empty and modifyTargetOriginalValue stays null.
        if (arguments != null) {
            modifyTargetOriginalValue = arguments.getString("com.nhn.android.post.modifyTargetValue");
            inputBoxEditText.setText(modifyTargetOriginalValue);
        }
    }

    private void setInputViewsByEditType() {
        // The watcher is added for every type, so the counter text updates even where its layout
        // is hidden.
        inputBoxEditText.addTextChangedListener(inputTextWatcher);

        // Byte-limited types show the "/max" label (for example "/20" for a nickname) and install
        // a ByteFilter, while URL and SNS types hide the counter and get no filter. Types without
        // a case, such as PROFILE_INFO or BOOK_LINK_NAME, keep the layout's default hint and
        // title.
        switch (fragmentType) {
        case EDIT_NICKNAME:
            inputMaxByte.setText("/" + LIMIT_BYTES_OF_NICKNAME);
            inputBoxEditText.setHint(getString(R.string.input_your_nickname));
            // setFilters replaces the box's filter array, so ByteFilter is the only filter on it.
            inputBoxEditText.setFilters(new InputFilter[] {
                    new ByteFilter(LIMIT_BYTES_OF_NICKNAME)
            });
            headerTitle.setText(getString(R.string.nickname_label));
            break;
        case EDIT_INTRO:
            inputMaxByte.setText("/" + LIMIT_BYTES_OF_INTRO_AND_ACTIVITY_DESC);
            inputBoxEditText.setHint(getString(R.string.input_your_intro));
            inputBoxEditText.setFilters(new InputFilter[] {
                    new ByteFilter(LIMIT_BYTES_OF_INTRO_AND_ACTIVITY_DESC)
            });
            headerTitle.setText(getString(R.string.intro_label));
            break;
        case EDIT_URL:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.url_label));
            break;
        case EDIT_ACTIVITY_DESC:
            inputMaxByte.setText("/" + LIMIT_BYTES_OF_INTRO_AND_ACTIVITY_DESC);
            inputBoxEditText.setHint(getString(R.string.input_activity_desc));
            inputBoxEditText.setFilters(new InputFilter[] {
                    new ByteFilter(LIMIT_BYTES_OF_INTRO_AND_ACTIVITY_DESC)
            });
            headerTitle.setText(getString(R.string.activity_desc_label));
            break;
        case EDIT_TITLE:
            inputMaxByte.setText("/" + LIMIT_BYTES_OF_EDITOR_TITLE);
            inputBoxEditText.setHint(getString(R.string.editor_title_hint));
            inputBoxEditText.setFilters(new InputFilter[] {
                    new ByteFilter(LIMIT_BYTES_OF_EDITOR_TITLE)
            });
            headerTitle.setText(getString(R.string.editor_title_label));
            break;
        case BOOK_LINK_INTRODUCE:
            inputMaxByte.setText("/" + LIMIT_BYTES_OF_BOOK_INTRODUCE);
            inputBoxEditText.setHint(getString(R.string.book_link_introduce_hint));
            inputBoxEditText.setFilters(new InputFilter[] {
                    new ByteFilter(LIMIT_BYTES_OF_BOOK_INTRODUCE)
            });
            headerTitle.setText(getString(R.string.book_link_introduce_header_title));
            break;
        case ONE_LINK_URL:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.one_link_url_hint));
            headerTitle.setText(getString(R.string.one_link_url_header_title));
            break;
        case ONE_LINK_EXPRESSION:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.one_link_introduce_hint));
            headerTitle.setText(getString(R.string.one_link_expression_header_title));
            break;
        case SNS_BLOG:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.sns_url_header_title));
            break;
        case SNS_FACEBOOK:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.sns_url_header_title));
            break;
        case SNS_CAFE:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.sns_url_header_title));
            break;
        case SNS_INSTAGRAM:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.sns_url_header_title));
            break;
        case SNS_TVCAST:
            inpuByteLayout.setVisibility(View.GONE);
            inputBoxEditText.setHint(getString(R.string.input_your_url));
            headerTitle.setText(getString(R.string.sns_url_header_title));
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showSoftKeyboard();
    }

    private void showSoftKeyboard() {
        // onHiddenChanged calls this for both hide and show; this check limits it to the shown
        // case.
        if (isHidden()) return;

        // Focus and the keypad request run 200 ms after this call, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputBoxEditText.requestFocus(View.FOCUS_BACKWARD);
                ActivityUtils.showKeyPad(getBaseActivity(), inputBoxEditText);
            }
        }, 200);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        showSoftKeyboard();
    }

    /**
     * Handles only the plain profile fields; any other type maps to UPDATE_TYPE_INVALID and
     * returns before loading is shown.
     */
    private void requestProfileSettingSave() {

        ProfileUpdateType updateType = getUpdateTypeByFragmentEditType();
        if (updateType == ProfileUpdateType.UPDATE_TYPE_INVALID) {
            return;
        }

        getBaseActivity().showLoading();
        // Must run before the text is read below, because it can rewrite the box, and the prefixed
        // text is what gets sent.
        changeToValidUrl(updateType);
        // Only the nickname is sent trimmed; the intro, URL, activity description and title keep
        // their leading and trailing spaces.
        if (updateType == ProfileUpdateType.UPDATE_TYPE_NICKNAME) {
            myProfileBO.updateProfile(updateType, inputBoxEditText.getText().toString().trim(), updateCallback);
        } else {
            myProfileBO.updateProfile(updateType, inputBoxEditText.getText().toString(), updateCallback);
        }
    }

    private void changeToValidUrl(ProfileUpdateType updateType) {
        if (updateType == ProfileUpdateType.UPDATE_TYPE_URL) {
            String currentValue = inputBoxEditText.getText().toString();
            String lowerValue = currentValue.toLowerCase(); // 주소 검증을 위해 모두
                                                            // lower-case 로..
            if (!lowerValue.contains(HTTPS_PROTOCOL) && !lowerValue.startsWith("http://")) {
                inputBoxEditText.setText(HTTPS_PROTOCOL + currentValue);
            }
        }
    }

    /**
     * Handles the five SNS types; for any other type getSnsType gives null and nothing is sent.
     */
    private void requestSnsTypeSettingSave() {

        SnsUpdateType snsType = getSnsType();
        if (snsType == null) {
            return;
        }

        getBaseActivity().showLoading();
        myProfileBO.updateSns(snsType, inputBoxEditText.getText().toString(), updateCallback);
    }

    /**
     * Maps the five plain profile edit types; every other type, the SNS and expert ones included,
     * returns UPDATE_TYPE_INVALID.
     */
    private ProfileUpdateType getUpdateTypeByFragmentEditType() {
        if (fragmentType == MyProfileFragmentType.EDIT_NICKNAME) {
            return ProfileUpdateType.UPDATE_TYPE_NICKNAME;
        }
        if (fragmentType == MyProfileFragmentType.EDIT_URL) {
            return ProfileUpdateType.UPDATE_TYPE_URL;
        }
        if (fragmentType == MyProfileFragmentType.EDIT_INTRO) {
            return ProfileUpdateType.UPDATE_TYPE_INTRODUCE;
        }
        if (fragmentType == MyProfileFragmentType.EDIT_ACTIVITY_DESC) {
            return ProfileUpdateType.UPDATE_TYPE_ACTIVITY_DESC;
        }

        if (fragmentType == MyProfileFragmentType.EDIT_TITLE) {
            return ProfileUpdateType.UPDATE_TYPE_EDITOR_TITLE;
        }

        return ProfileUpdateType.UPDATE_TYPE_INVALID;
    }

    /**
     * requestSnsTypeSettingSave reads null as "not an SNS type".
     */
    private SnsUpdateType getSnsType() {
        if (fragmentType == MyProfileFragmentType.SNS_BLOG) {
            return SnsUpdateType.UPDATE_SNS_BLOG;
        }
        if (fragmentType == MyProfileFragmentType.SNS_TVCAST) {
            return SnsUpdateType.UPDATE_SNS_TVCAST;
        }
        if (fragmentType == MyProfileFragmentType.SNS_CAFE) {
            return SnsUpdateType.UPDATE_SNS_CAFE;
        }
        if (fragmentType == MyProfileFragmentType.SNS_INSTAGRAM) {
            return SnsUpdateType.UPDATE_SNS_INSTA;
        }
        if (fragmentType == MyProfileFragmentType.SNS_FACEBOOK) {
            return SnsUpdateType.UPDATE_SNS_FACEBOOK;
        }
        return null;
    }

    /**
     * Besides mapping the type, this stores the current text in ExpertLinkPreference under the
     * matching key on every call, and the update requests then read their fields back from those
     * preferences. Both ONE_LINK types map to UPDATE_EXPERT_ONE and differ only in which
     * preference they write.
     */
    private ExpertUpdateType getExpertType() {
        if (fragmentType == MyProfileFragmentType.BOOK_LINK_INTRODUCE) {
            ExpertLinkPreference.setExpertBookText(inputBoxEditText.getText().toString());
            return ExpertUpdateType.UPDATE_EXPERT_BOOK;
        }

        if (fragmentType == MyProfileFragmentType.ONE_LINK_URL) {
            ExpertLinkPreference.setExpertOneUrl(inputBoxEditText.getText().toString());
            return ExpertUpdateType.UPDATE_EXPERT_ONE;
        }

        if (fragmentType == MyProfileFragmentType.ONE_LINK_EXPRESSION) {
            ExpertLinkPreference.setExpertOneText(inputBoxEditText.getText().toString());
            return ExpertUpdateType.UPDATE_EXPERT_ONE;
        }

        return null;
    }

    /**
     * Sends the book link only for BOOK_LINK_INTRODUCE, because null and UPDATE_EXPERT_ONE both
     * skip the request. The request combines the book text just stored with the stored book
     * colour, thumbnail and title and the stored one-link URL.
     */
    private void requestBookLinkSettingSave() {

        ExpertUpdateType expertUpdateType = getExpertType();

        if (expertUpdateType == null) {
            return;
        }

        if (expertUpdateType != ExpertUpdateType.UPDATE_EXPERT_ONE) {
            getBaseActivity().showLoading();
            myProfileBO.updateBookLink(ExpertLinkPreference.getExpertOneUrl(),
                                       ExpertLinkPreference.getExpertBookBgcolor(),
                                       ExpertLinkPreference.getExpertBookText(),
                                       ExpertLinkPreference.getExpertBookThumbnail(),
                                       ExpertLinkPreference.getExpertBookTitle(), updateCallback);
        }
    }

    /**
     * Counterpart for the one link: it sends for ONE_LINK_URL and ONE_LINK_EXPRESSION and skips
     * for the book type. finishWithSave calls both this and requestBookLinkSettingSave, so for an
     * expert type getExpertType and its preference write run twice per save.
     */
    private void requestOneLinkSettingSave() {
        ExpertUpdateType expertType = getExpertType();
        if (expertType == null) {
            return;
        }

        if (expertType != ExpertUpdateType.UPDATE_EXPERT_BOOK) {
            getBaseActivity().showLoading();
            myProfileBO.updateOneLink(ExpertLinkPreference.getExpertOneUrl(),
                                      ExpertLinkPreference.getExpertOneBgcolor(),
                                      ExpertLinkPreference.getExpertOneText(), updateCallback);
        }
    }

    /**
     * Cancel goes through the same unsaved-change check as the back key; save checks the text and
     * sends it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            onBackPressed();
            break;
        case R.id.save:
            finishWithSave();
            break;
        default:
            break;
        }
    }

    /**
     * Text made only of whitespace is refused with a dialog, but fully empty text passes, so a
     * field can be cleared. A nickname must also pass
     * PatternChecker.isKorNumEngWithoutKorConsonant, or a toast is shown and nothing is sent.
     */
    private void finishWithSave() {
        String editText = inputBoxEditText.getText().toString();
        if (editText.length() != 0 && editText.trim().length() == 0) {
            DialogCreator.getGeneralConfirmDialog(getActivity(), getBaseActivity().getString(R.string.cannot_use_empty_text)).show();
            return;
        }

        if (getUpdateTypeByFragmentEditType() == ProfileUpdateType.UPDATE_TYPE_NICKNAME && !PatternChecker.isKorNumEngWithoutKorConsonant(inputBoxEditText.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.use_only_kor_eng_num_for_nickname), Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityUtils.hideKeyPad(getBaseActivity(), inputBoxEditText);

        // At most one of these four sends for a given type, because each returns early unless
        // fragmentType is in its group. For types in none of the groups the keypad is hidden,
        // nothing is sent and the screen stays open.
        requestProfileSettingSave();
        requestSnsTypeSettingSave();
        requestBookLinkSettingSave();
        requestOneLinkSettingSave();
    }

    /**
     * A changed value opens the close alert through the activity's dialog id, and onCreateDialog
     * builds that alert. An unchanged value returns straight to the profile info screen.
     */
    @Override
    protected void onBackPressed() {
        ActivityUtils.hideKeyPad(getActivity(), inputBoxEditText);
        if (!StringUtils.equals(modifyTargetOriginalValue, inputBoxEditText.getText().toString())) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showValidDialog(DialogIds.PROFILE_EDIT_FRAGMENT_CLOSE_ALERT);
            return;
        }

        changeFragmentToProfileInfo();
    }

    /**
     * Passes isProfileRefresh false, unlike the success callback, which passes true; cancel,
     * discard and failed saves all use this path.
     */
    private void changeFragmentToProfileInfo() {
        Bundle data = new Bundle();
        data.putBoolean("com.nhn.android.post.isProfileRefresh", false);
        getFragmentChanger().changeFragment(MyProfileFragmentType.PROFILE_INFO, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the original value and the box text from extras, so the unsaved-change check
     * compares against the new value; extras must not be null.
     */
    @Override
    protected void fragmentChanged(Bundle extras) {
        modifyTargetOriginalValue = extras.getString("com.nhn.android.post.modifyTargetValue");
        inputBoxEditText.setText(modifyTargetOriginalValue);
    }

    /**
     * Only the close alert is built here; other ids go to the base class, which returns null.
     */
    @Override
    public Dialog onCreateDialog(int dialogType, Bundle bundle) {
        if (dialogType != DialogIds.PROFILE_EDIT_FRAGMENT_CLOSE_ALERT) {
            return super.onCreateDialog(dialogType, bundle);
        }

        // 프로필 수정화면에서 백버튼 동작시
        Dialog dialog = DialogCreator.getGeneralConfirmCancelDialog(getActivity(),
                                                                    getString(R.string.profile_edit_fragment_close_alert),
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Confirm saves through the same checks as the save
                                                                            // button, so the screen stays open if those checks
                                                                            // fail.
                                                                            finishWithSave();
                                                                        }
                                                                    }, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Cancel discards the edit and returns without
                                                                            // sending anything.
                                                                            changeFragmentToProfileInfo();
                                                                        }
                                                                    });
        // Links the dialog's dismissal to DialogCreator's handling for this id.
        DialogCreator.addDismissListenerForDialogRemove(dialog, dialogType, getActivity());
        return dialog;
    }

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shows the size from StringUtils.byteSizeOf, the same measure ByteFilter limits, so the
        // counter and the cap agree.
        @Override
        public void afterTextChanged(Editable s) {
            int textBytes = StringUtils.byteSizeOf(s.toString());
            inputCurrentByte.setText(String.valueOf(textBytes));
        }
    };

    /**
     * 일정 바이트 수 이상 입력방지.
     */
    public static class ByteFilter implements InputFilter {

        /**
         * Byte budget for the whole text, counted with StringUtils.byteSizeOf.
         */
        private int maxByte;

        /**
         * Optional; it is told when an insert is refused outright, never when an insert is only
         * cut short.
         */
        private ByteFilterListener listener;

        public interface ByteFilterListener {
            public void excessLimit(int limitByte);
        }

        public ByteFilter(int maxByte) {
            this(maxByte, null);
        }

        public ByteFilter(int maxByte, ByteFilterListener listener) {
            this.maxByte = maxByte;
            this.listener = listener;
        }

        /**
         * The budget is maxByte minus the bytes of the text that stays outside the replaced range
         * dstart..dend. With no budget left it returns "" and notifies the listener; with enough
         * budget it returns null, so the input is kept as is; otherwise StringUtils.leftByByte
         * cuts the input to the budget. Example with maxByte 20: a 16-byte text plus a 6-byte
         * paste leaves a budget of 4, so only what leftByByte keeps within 4 bytes is inserted.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destByte = StringUtils.byteSizeOf(dest.toString());
            int deleteByte = StringUtils.byteSizeOf(dest.subSequence(dstart, dend).toString());
            int availableByte = maxByte - (destByte - deleteByte);

            int sourceByte = StringUtils.byteSizeOf(source.subSequence(start, end).toString());

            if (availableByte <= 0) {
                if (listener != null) {
                    listener.excessLimit(maxByte);
                }
                return "";
            }

            if (availableByte >= sourceByte) {
                return null;
            }
            
            return StringUtils.leftByByte(source.subSequence(start, end).toString(), availableByte);
        }
    }

    /**
     * On success it hides loading, switches to profile info with isProfileRefresh true and
     * refreshes the shared profile info. On a failure it hides loading and returns with
     * isProfileRefresh false. On an error status the override shows the server's message and does
     * not change fragments. Each handler returns early when the fragment no longer has its
     * activity or changer.
     */
    private void setCallback() {
        updateCallback = new PostApiCallback<HttpResult>(getBaseActivity()) {
            @Override
            public void onSucceedBeforeProcess() {
                super.onSucceedBeforeProcess();
                // getActivity returns null once the fragment is detached, so a late response does
                // nothing here.
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().hideLoading();
            }

            @Override
            public void onSucceedProcess(HttpResult result) {
                if (getFragmentChanger() == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("com.nhn.android.post.isProfileRefresh", true);
                getFragmentChanger().changeFragment(MyProfileFragmentType.PROFILE_INFO, bundle);
                refreshProfileInfo();
            }

            @Override
            public void onFailedProcess(HttpFailure failure) {
                if (getBaseActivity() == null) {
                    return;
                }

                getBaseActivity().hideLoading();
                changeFragmentToProfileInfo();
            }

            @Override
            public void onSucceedErrorStatus(PostApiErrorResult postApiErrorResult) {
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().showAlertDialog(postApiErrorResult.getErrorMessage());
            }
        };
    }

    /**
     * Must be called before the fragment's view is created; it returns this so that creation and
     * setup can be chained.
     */
    public MyProfileFragment setEditType(MyProfileFragmentType fragmentType) {
        this.fragmentType = fragmentType;
        return this;
    }
}
