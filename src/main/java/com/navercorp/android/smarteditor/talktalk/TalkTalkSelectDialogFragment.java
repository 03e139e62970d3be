/*
 * Fetches the user's service configuration, then shows a dialog for picking one TalkTalk account,
 * or a toast when there are none or the request fails. The static show() fills the new fragment's
 * account list and result listener directly and passes the preselected account id through the
 * arguments bundle. When the view is created, the list height is capped, the preselected account
 * is checked and both buttons are wired; done reports the picked account, cancel only closes. The
 * adapter binds each row and, after layout, narrows the profile name so it fits beside the row's
 * other views.
 */
package com.navercorp.android.smarteditor.talktalk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

public class TalkTalkSelectDialogFragment extends DialogFragment {

    private TalkTalkResultListener talktalkResultListener;
    /**
     * Filled by show() before the dialog is displayed; the adapter, the list setup and the done
     * button all read it.
     */
    private final ArrayList<SETalkTalk> talktalkAccounts = new ArrayList<>();

    public static void show(final FragmentActivity activity, final String selectedAccountId, final TalkTalkResultListener talktalkResultListener) throws SEConfigNotDefinedException {
        SEAPIImpl talktalkAPI = new SEAPIImpl();
        SEAPI.APIListener<SEUserServiceConfigResult> listener = new SEAPI.APIListener<SEUserServiceConfigResult>() {
            @Override
            public void onSuccess(SEUserServiceConfigResult result) {
                // An empty account list opens no dialog, so the fragment never has to handle zero
                // accounts.
                if (result.talktalkAccounts.size() == 0) {
                    SEUtils.showInfoToast(activity, activity.getString(R.string.defaulteditor_toast_none_talktalk_account));
                } else {
                    TalkTalkSelectDialogFragment dialogFragment = new TalkTalkSelectDialogFragment();
                    if (selectedAccountId != null) {
                        Bundle bundle = new Bundle();
                        // This key must match the one read in initTalktalkAccountList(); without
                        // it the first account is checked by default.
                        bundle.putString("com.navercorp.android.smarteditor.talktalk.account.id", selectedAccountId);
                        dialogFragment.setArguments(bundle);
                    }
                    dialogFragment.talktalkAccounts.addAll(result.talktalkAccounts);
                    dialogFragment.setResultListener(talktalkResultListener);
                    dialogFragment.show(activity.getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onFailure() {
                // Any failure of the config request is reported with the same network error
                // message.
                SEUtils.showInfoToast(activity, R.string.searchplace_dialog_network_err);
            }
        };
        talktalkAPI.updateServiceConfig(activity, listener, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window can be null, so the background is made transparent only when it exists,
        // letting the inflated layout draw its own background.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return inflater.inflate(R.layout.se_talktalk_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView talktalkList = view.findViewById(R.id.talktalk_list);
        initTalktalkAccountList(talktalkList);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_done) {
                    if (talktalkResultListener != null) {
                        // With one account the list uses no choice mode and has no checked
                        // position, so index 0 is taken; with several, the checked row starts at
                        // the preselected account and follows the user's taps.
                        SETalkTalk selectedTalk = (talktalkAccounts.size() == 1) ?
                                talktalkAccounts.get(0) : talktalkAccounts.get(talktalkList.getCheckedItemPosition());
                        talktalkResultListener.onResult(selectedTalk);
                    }
                }
                // Both buttons close the dialog; only done calls the listener, and only when one
                // is set.
                TalkTalkSelectDialogFragment.this.dismiss();
            }
        };
        view.findViewById(R.id.btn_done).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }

    private void initTalktalkAccountList(ListView list) {
        int talktalkDialogItemHeight = getResources().getDimensionPixelSize(R.dimen.talktalk_dialog_item_height);
        int talktalkDialogListHeight = getResources().getDimensionPixelSize(R.dimen.talktalk_dialog_list_height);
        int talktalkListHeight = talktalkDialogItemHeight * talktalkAccounts.size();
        String selectedTalktalkAccountId = null;

        TalkTalkListAdapter adapter = new TalkTalkListAdapter();
        list.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        // Example: rows 60 px high and a 200 px cap; 3 accounts need 180 px and wrap their
        // content, 4 need 240 px and are held at 200 px so the list scrolls.
        if (talktalkListHeight < talktalkDialogListHeight) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = talktalkDialogListHeight;
        }
        if (getArguments() != null) {
            selectedTalktalkAccountId = getArguments().getString("com.navercorp.android.smarteditor.talktalk.account.id");
        }
        // Stays 0 when no id was passed or no account matches it, so the first account is checked.
        int pickPosition = 0;
        if (selectedTalktalkAccountId != null) {
            for (int i = 0; i < talktalkAccounts.size(); i++) {
                SETalkTalk talktalk = talktalkAccounts.get(i);
                // TextUtils.equals treats two nulls as equal and a single null as unequal, so a
                // missing account id does not throw.
                if (TextUtils.equals(talktalk.getAccountId().fieldValue(), selectedTalktalkAccountId)) {
                    pickPosition = i;
                    break;
                }
            }
        }

        // The single choice mode and checked row apply only to lists of several accounts, matching
        // the checkbox rule in bindTalktalkItemView().
        if (talktalkAccounts.size() > 1) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(pickPosition, true);
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
    }

    public void setResultListener(TalkTalkResultListener talktalkResultListener) {
        this.talktalkResultListener = talktalkResultListener;
    }

    private class TalkTalkListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return talktalkAccounts.size();
        }

        @Override
        public SETalkTalk getItem(int position) {
            return talktalkAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves, as the list does not change while the dialog
            // is open.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the list supplies one and inflates a new one only
            // otherwise.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.se_talktalk_dialog_item, parent, false);
            }
            bindTalktalkItemView(view, talktalkAccounts.get(position));
            return view;
        }

        private void bindTalktalkItemView(View view, SETalkTalk talk) {
            TextView talktalkProfileName = view.findViewById(R.id.talktalk_profilename);
            TextView talktalkAccountId = view.findViewById(R.id.talktalk_accountId);
            View talktalkCheckbox = view.findViewById(R.id.talktalk_checkbox);
            String profileName = talk.getProfileName().fieldValue();

            talktalkProfileName.setText(profileName);
            talktalkAccountId.setText(talk.getAccountId().fieldValue());

            // The checkbox is hidden for a single account because that list has no choice mode.
            if (getCount() == 1) {
                talktalkCheckbox.setVisibility(View.GONE);
            } else {
                talktalkCheckbox.setVisibility(View.VISIBLE);
            }
            calculateProfileWidth((ViewGroup)view, talktalkProfileName, profileName);
        }

        private void calculateProfileWidth(final ViewGroup talktalkItem, final TextView profileView, final String profile) {
            // Posted so it runs after the row is laid out; before layout, getWidth() returns 0 and
            // the cap would be wrong.
            talktalkItem.post(new Runnable() {
                @Override
                public void run() {
                    int availWidth = talktalkItem.getWidth() - talktalkItem.getPaddingLeft() - talktalkItem.getPaddingRight();
                    int totalWidth = 0;

                    // Adds the width and horizontal margins of every visible sibling, skipping the
                    // profile view itself; the casts require the row to use RelativeLayout
                    // parameters.
                    for (int i = 0; i < talktalkItem.getChildCount(); i++) {
                        View child = talktalkItem.getChildAt(i);
                        if (child == profileView || child.getVisibility() == View.GONE) continue;
                        totalWidth += child.getWidth() +
                                ((RelativeLayout.LayoutParams)child.getLayoutParams()).leftMargin +
                                ((RelativeLayout.LayoutParams)child.getLayoutParams()).rightMargin;
                    }

                    float textLength = 0;
                    int count = profile.length();
                    float[] textWidths = new float[count];
                    // The name's full drawn width is the sum of its per-character widths measured
                    // with the view's own paint.
                    profileView.getPaint().getTextWidths(profile, textWidths);
                    for (int i = 0; i < count; ++i) {
                        textLength += textWidths[i];
                    }

                    RelativeLayout.LayoutParams profileLayoutParams = (RelativeLayout.LayoutParams)profileView.getLayoutParams();
                    // Example: 300 px available, 120 px of siblings and 10 px margins each side
                    // cap the name at 160 px; a 200 px name gets 160 px, while a 90 px name keeps
                    // 90 px.
                    profileLayoutParams.width = (int)Math.min(
                            textLength,
                            availWidth - totalWidth - profileLayoutParams.leftMargin - profileLayoutParams.rightMargin);
                    // Layout is requested again so the new width takes effect.
                    profileView.requestLayout();
                }
            });
        }
    }

    /**
     * Called once, with the chosen account, when the done button is pressed.
     */
    public interface TalkTalkResultListener {
        void onResult(SETalkTalk talktalk);
    }
}
