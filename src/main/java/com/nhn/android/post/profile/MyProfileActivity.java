/*
 * Hosts the profile screens as fragments in a single container and switches between them through a
 * changer callback handed to each fragment. A fragment appears the first time by being added with
 * a bundle as its arguments; after that it is shown and given the new bundle. The profile-info
 * fragment is added in onCreate when the user is already logged in, or otherwise after a login
 * event, and a flag makes sure this happens only once. Dialog creation and back presses are passed
 * to whichever fragment is current.
 */
package com.nhn.android.post.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.login.PostLoginManager;

public class MyProfileActivity extends BaseActivity {

    /**
     * The fragment currently on screen, which every helper below acts on.
     */
    private MyProfileFragment profileFramgent;

    private MyProfileFragmentFactory myProfileFragmentFactory = MyProfileFragmentFactory.createInstance();
    private boolean isProfileInfoFragmentLoaded = false;

    private MyProfileFragmentChanger fragmentChanger = new MyProfileFragmentChanger() {

        @Override
        public void changeFragment(MyProfileFragmentType type, Bundle bundle) {
            // The departing fragment is hidden before the field is reassigned, since hideFragment
            // acts on the current one.
            hideFragment();
            profileFramgent = getFragmentByChangeType(type);
            // If the factory returns nothing, the field stays null, the old fragment stays hidden,
            // and back presses fall to the default handling.
            if (profileFramgent == null) {
                return;
            }

            if (profileFramgent.getFragmentChanger() == null) {
                profileFramgent.setFragmentChanger(fragmentChanger);
            }

            // On first use the bundle becomes the fragment's arguments; on later visits it arrives
            // through fragmentChanged.
            if (!getFragment().isAdded()) {
                addFragment(bundle);
            } else {
                showFragment();
                profileFramgent.fragmentChanged(bundle);
            }

        }

        private MyProfileFragment getFragmentByChangeType(MyProfileFragmentType type) {
            return myProfileFragmentFactory.getMyProfileFragment(type);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        if (!PostLoginManager.getInstance().isLoggedIn()) {
            return;
        }

        // Setting this flag lets loginEventProcess know not to add the fragment a second time.
        isProfileInfoFragmentLoaded = true;
        addProfileInfoFragment();
    }

    public void addProfileInfoFragment() {
        profileFramgent = myProfileFragmentFactory.getMyProfileFragment(MyProfileFragmentChanger.MyProfileFragmentType.PROFILE_INFO);
        profileFramgent.setFragmentChanger(fragmentChanger);
        addFragment(new Bundle());
    }

    private void addFragment(Bundle args) {
        // The transaction runs later on the main thread, so arguments set just after commit are
        // already there when the fragment is created.
        getSupportFragmentManager().beginTransaction().add(R.id.profile_fragment_container, getFragment()).commitAllowingStateLoss();
        getFragment().setArguments(args);
    }

    private void showFragment() {
        getSupportFragmentManager().beginTransaction().show(getFragment()).commitAllowingStateLoss();
    }

    private void hideFragment() {
        getFragment().getFragmentManager().beginTransaction().hide(getFragment()).commitAllowingStateLoss();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle arguments) {
        // Returning null here means no dialog is created while no fragment is active.
        if (profileFramgent == null) {
            return null;
        }
        Dialog dialog = profileFramgent.onCreateDialog(id, arguments);
        return dialog == null ? super.onCreateDialog(id, arguments) : dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Back is handled entirely by the current fragment when there is one. Without a fragment, the
     * default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (getFragment() == null) {
            super.onBackPressed();
            return;
        }
        getFragment().onBackPressed();
    }

    @Override
    protected void loginEventProcess() {
        super.loginEventProcess();

        // Stops a second copy being added when the user was already logged in at onCreate or logs
        // in again.
        if (isProfileInfoFragmentLoaded) {
            return;
        }

        isProfileInfoFragmentLoaded = true;
        addProfileInfoFragment();
    }

    public MyProfileFragment getFragment() {
        return profileFramgent;
    }
}
