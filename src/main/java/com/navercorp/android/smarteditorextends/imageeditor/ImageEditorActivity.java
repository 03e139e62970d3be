/*
 * Hosts the image editor screen. It first gets storage or media read permission, then builds a
 * MainPresenter from the Parcelable "extra_param" intent extra, and finally places a preview pager
 * and a bottom menu fragment. The presenter drives the screen through the MainView callbacks
 * implemented here: swapping the bottom area between the main menu and a submenu, page numbers,
 * save progress, the cancel dialog and the final result. init runs straight from onCreate when
 * permission is already held, otherwise from the permission callback. onStart clears fragments and
 * asks again whenever permission is missing, and mSkipDrawUpdate is true while a
 * TextSignEditorFragment is attached.
 */
package com.navercorp.android.smarteditorextends.imageeditor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.navercorp.android.smarteditorextends.imageeditor.configs.ImageEditorMessageAlertDialogProvider;
import com.navercorp.android.smarteditorextends.imageeditor.configs.ImageEditorSaveProgressDialogProvider;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenterImpl;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.MessageAlertDialog;
import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.SaveProgressDialog;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenuFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilteredThumbCache;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignEditorFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.preview.PreviewPagerFragment;

import java.util.List;

public class ImageEditorActivity extends AppCompatActivity implements MainView {
    /**
     * Fragment tags. FRAGMENT_SUBMENU is how isSubMenuShown detects an open submenu, and the
     * dialog tags let an older dialog be found and replaced.
     */
    private static final String FRAGMENT_PREVIEW = "fr_preview";
    private static final String FRAGMENT_TOOLBAR = "fr_toolbar";
    private static final String FRAGMENT_SUBMENU = "fr_submenu";
    private static final String SAVE_DIALOG = "fr_dialog";
    private static final String CANCEL_DIALOG = "fr_cancel_dialog";

    /**
     * Assigned in setupContract during onCreate, since result launchers must be registered before
     * the activity reaches STARTED.
     */
    private ActivityResultLauncher<String[]> mPermissionLauncher;

    /**
     * Created only in init, so it stays null until permission has been granted.
     */
    private MainPresenter mPresenter;
    private TextView mCurrentPage;
    private TextView mTotalPage;

    private View mBottomMenuLayout;
    private View mAppbarLayout;
    private View mPageContainer;

    private PreviewPagerFragment mPreviewPager;

    /**
     * Set by the fragment lifecycle callbacks registered in onCreate: true from the attach of a
     * TextSignEditorFragment until its detach.
     */
    public boolean mSkipDrawUpdate = false;

    /**
     * Passed to the presenter in closeSubMenu so that each canvas bound change opens the filtered
     * image cache at its start and releases it at its end.
     */
    private final RotateCropView.OnCanvasBoundChangedListener mCanvasBoundListener = new RotateCropView.OnCanvasBoundChangedListener() {
        @Override
        public void onCanvasBoundChangedStart() {
            mPresenter.startFilteredImageCache();
        }

        @Override
        public void onCanvasBoundChangedEnd() {
            mPresenter.releaseFilteredImageCache();
        }
    };

    /**
     * Set at the very start of init, so it stays true even if presenter setup then fails and the
     * activity finishes.
     */
    private boolean isInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Activity 가 재생성된 경우 기존에 추가된 프래그먼트를 모두 제거한다.
        if (savedInstanceState != null && savedInstanceState.getBoolean("recreate")) {
            removeAllAddedFragment();
        }

        // Must run before the check below, because it assigns mPermissionLauncher.
        setupContract();

        // 이미 권한을 가지고 있는 경우 바로 초기화한다.
        if (mPermissionLauncher.getContract().getSynchronousResult(this, getPermissions()) != null) {
            init();
        }

        // The true argument makes the callbacks fire for nested child fragments as well, so a
        // TextSignEditorFragment inside a submenu still sets the flag.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof TextSignEditorFragment) {
                    mSkipDrawUpdate = true;
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof TextSignEditorFragment) {
                    mSkipDrawUpdate = false;
                }
            }
        }, true);

        // Back presses never finish the activity here; they are handed to the presenter's cancel
        // flow, the same one the cancel button uses.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mPresenter.cancelImageEditor();
            }
        });
    }

    /**
     * Any exception while configuring the presenter, including a missing extra, shows an error
     * toast and finishes before views or fragments are set up. The presenter is built before
     * initFragments so the new fragments can reach it through getPresenter.
     */
    private void init() {
        isInitialized = true;
        ImageEditorResultContractAdapter.Param extras = getIntent().getParcelableExtra("extra_param");

        try {
            mPresenter = new MainPresenterImpl(this, extras.getImagePaths(), extras.getRelativeSavePath());
            mPresenter.initFeatures(extras.getFeatures());
            mPresenter.setInitialFeatureMenu(extras.getInitialFeature());
            mPresenter.initImageRatioLimits(extras.getRatioLimits());

            String defaultText = extras.getDefaultTextSign();
            // A default text sign is optional and applied only when present.
            if (defaultText != null) {
                mPresenter.setInitialTextSign(defaultText);
            }
            mPresenter.setSquareMosaic(extras.getSquareMosaic());
        } catch (Exception e) {
            showToastAndFinish(getString(R.string.se_ie_exception_unknown_error));
            return;
        }

        initViews();
        initFragments(extras.getInitialIndex());
    }

    @Override
    protected void onStart() {
        // Before init, restored fragments are cleared and permission is requested. After init,
        // permission is checked again because it may have been revoked while stopped; a new grant
        // then runs init again, which builds a new presenter and replaces the fragments.
        if (!isInitialized) {
            removeAllAddedFragment();
            mPermissionLauncher.launch(getPermissions());
        } else {
            if (mPermissionLauncher.getContract().getSynchronousResult(this, getPermissions()) == null) {
                removeAllAddedFragment();
                mPermissionLauncher.launch(getPermissions());
            }
        }
        super.onStart();
    }

    /**
     * Chosen by both the device API level and the app's target SDK. Device 33 with target 33 gives
     * READ_MEDIA_IMAGES; device 33 with target 32 gives READ_EXTERNAL_STORAGE only; any device at
     * API 29 or lower gives both read and write storage.
     */
    private String[] getPermissions() {
        String[] permissions=null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU){
            permissions = new String[]{
                    android.Manifest.permission.READ_MEDIA_IMAGES
            };
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.Q) {
            permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        return permissions;
    }

    private void setupContract() {
        // Any denied permission shows the storage permission message and finishes. An empty result
        // map contains no false value, so it leads to init just like a full grant.
        mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if(result.containsValue(false)) {
                showToastAndFinish(getString(R.string.se_popup_message_permission_request, getString(R.string.se_popup_message_permission_item_storage), getString(R.string.se_popup_message_permission_item_storage)));
            } else {
                init();
            }
        });
    }

    /**
     * Removes every attached fragment in one transaction. State loss is allowed because this can
     * run from onStart after the state has been saved.
     */
    private void removeAllAddedFragment() {
        FragmentTransaction removeFT = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f == null) continue;
            removeFT = removeFT.remove(f);
        }
        removeFT.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("recreate", true);
    }

    /**
     * Views are looked up only after setContentView and init; both appbar buttons report an
     * NClicks event after calling the presenter.
     */
    private void initViews() {
        mPageContainer = findViewById(R.id.page_container);
        mCurrentPage = findViewById(R.id.tv_current_page);
        mTotalPage = findViewById(R.id.tv_total_page);

        mBottomMenuLayout = findViewById(R.id.bottom_toolbar_layout);

        mAppbarLayout = findViewById(R.id.appbar_layout);

        TextView button = mAppbarLayout.findViewById(R.id.cancel);
        button.setOnClickListener(v -> {
            mPresenter.cancelImageEditor();
            NClicks.broadcastNclicks(this, "3ie.cancel");
        });
        button = mAppbarLayout.findViewById(R.id.save_image);
        button.setOnClickListener(v -> {
            mPresenter.saveAllFilteredImages();
            NClicks.broadcastNclicks(this, "3ie.ok");
        });
    }

    /**
     * replace rather than add, so a second init, after a permission re-grant, swaps the fragments
     * instead of stacking new ones in the same containers.
     */
    private void initFragments(int initialIndex) {
        mPreviewPager = PreviewPagerFragment.create(initialIndex);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bottom_toolbar_layout, new MainMenuFragment(), FRAGMENT_TOOLBAR)
                .replace(R.id.preview_layout, mPreviewPager, FRAGMENT_PREVIEW)
                .commitAllowingStateLoss();
    }

    @Override
    public MainPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showSubMenu(MainMenu menu) {

        slideTopToolbarView(false);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.menu_alpha_up, 0)
                .replace(R.id.bottom_toolbar_layout, SubMenuBaseFragment.of(menu), FRAGMENT_SUBMENU)
                .commitAllowingStateLoss();
        mPreviewPager.onMenuChanged(menu);
    }

    private void slideTopToolbarView(boolean isShow) {
        // A negative height moves the bar fully above its place and 0 puts it back; visibility is
        // left unchanged.
        mAppbarLayout.animate().setDuration(300).translationY(isShow ? 0 : -mAppbarLayout.getHeight());
    }

    @Override
    public void setImagePageNumber(int pageNumber) {
        // With fewer than two images the indicator is hidden. Otherwise pageNumber is zero-based,
        // so index 2 of 5 shows "3" and "5".
        if (mPresenter.getImageCount() < 2) {
            mPageContainer.setVisibility(View.GONE);
        } else {
            mPageContainer.setVisibility(View.VISIBLE);
            mCurrentPage.setText(String.valueOf(pageNumber + 1));
            mTotalPage.setText(String.valueOf(mPresenter.getImageCount()));
        }
    }

    private boolean isSubMenuShown() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_SUBMENU) != null;
    }

    @Override
    public void closeSubMenu() {
        mPreviewPager.onMenuChanged(MainMenu.CLOSED);

        slideTopToolbarView(true);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.menu_slide_in_up, 0)
                .replace(R.id.bottom_toolbar_layout, new MainMenuFragment(), FRAGMENT_TOOLBAR)
                .commit();
        mPresenter.onMenuClosed();
        mPresenter.updateBottomHeight(ScreenUtils.dpToPixel(0), mCanvasBoundListener);
    }

    @Override
    public void showSaveProgress(int maxCount) {
        // Any earlier save dialog is removed in the same transaction that shows the new one, and
        // the transaction goes on the back stack; show(ft, tag) commits it. Cancelling the dialog
        // asks the presenter to stop saving.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(SAVE_DIALOG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        SaveProgressDialog dialog = ImageEditorSaveProgressDialogProvider.getDialogFactory().newInstance();
        dialog.setMaxCount(maxCount);
        dialog.setCancelListener(() -> mPresenter.cancelSave());
        dialog.show(ft, SAVE_DIALOG);
    }

    @Override
    public void updateSaveProgress(int current) {
        SaveProgressDialog dialog = (SaveProgressDialog) getSupportFragmentManager().findFragmentByTag(SAVE_DIALOG);
        if (dialog != null) {
            dialog.updateProgress(current);
        }
    }

    @Override
    public void removeSaveProgress() {
        SaveProgressDialog dialog = (SaveProgressDialog) getSupportFragmentManager().findFragmentByTag(SAVE_DIALOG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showCancelDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(CANCEL_DIALOG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        MessageAlertDialog dialog = ImageEditorMessageAlertDialogProvider.getDialogFactory().newInstance();
        dialog.setMessage(getString(R.string.se_ie_alert_cancel));
        dialog.setOnClickListener(() -> {
            finish();
        });

        dialog.show(ft, CANCEL_DIALOG);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishImageEditorByCancel() {
        finish();
    }

    @Override
    public void completeImageEditing(List<String> saved) {
        setResult(RESULT_OK, ImageEditorResultContractAdapter.makeResult(saved));
        finish();
    }

    @Override
    public void toggleAppbarAndSubMenu() {
        toggle(mAppbarLayout, -mAppbarLayout.getHeight());
        toggle(mBottomMenuLayout, mBottomMenuLayout.getHeight());
    }

    private void toggle(View view, float hideYAxis) {
        // A visible view slides out; any other view slides back to 0. Visibility itself is
        // switched by the slide actions at the animation's start or end.
        if (view.getVisibility() == View.VISIBLE) {
            doAnimate(view, hideYAxis);
        } else {
            doAnimate(view, 0);
        }
    }

    private void doAnimate(View view, float pos) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", pos);
        setAnimatorOptionsByVisibilityChangeType(animator, view);
        animator.start();
    }

    @Override
    public void setApplyToAllEnabled(boolean enabled) {

    }

    /**
     * The direction must be read before the animation starts, because the slide actions change
     * visibility. Hiding accelerates and showing decelerates, both over 150 ms.
     */
    private void setAnimatorOptionsByVisibilityChangeType(Animator animator, View view) {
        boolean slideDown = view.getVisibility() == View.VISIBLE;
        animator.addListener(new SlideAnimatorListenerAdapter(view, mPresenter, slideDown));

        if (slideDown) {
            animator.setInterpolator(new AccelerateInterpolator(2.0f));
        } else {
            animator.setInterpolator(new DecelerateInterpolator(1.0f));
        }

        animator.setTarget(view);
        animator.setDuration(150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation on configuration change.
        LutFilteredThumbCache.clearCache();
    }

    private void showToastAndFinish(String message) {
        showToastAndFinish(message, Toast.LENGTH_LONG);
    }

    /**
     * getView can return null, so centering the text is best-effort. The activity finishes right
     * after show and the toast stays on screen.
     */
    private void showToastAndFinish(String message, int duration) {
        Toast toast = Toast.makeText(this, message, duration);
        View toastView = toast.getView();
        if (toastView != null) {
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            if (toastMessage != null) {
                toastMessage.setGravity(Gravity.CENTER);
            }
        }
        toast.show();
        finish();
    }
}
