/*
 * Every operation looks the panel up by its fragment tag in the host's FragmentManager instead of
 * holding a reference, so it also reaches a panel that the manager recreated. The builder gathers
 * the service code, resources and options. The constructor fills in default resources and options
 * when none were given. show() packs these values into the fragment's arguments the first time it
 * adds the panel. The listener is kept here and handed to the panel by both setNStickerListener()
 * and show(), so either may be called first.
 */
package sticker.naver.com.nsticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.parceler.Parcels;

import sticker.naver.com.nsticker.configuration.StickerOptions;
import sticker.naver.com.nsticker.configuration.StickerResources;
import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.login.NStickerLogin;
import sticker.naver.com.nsticker.login.NStickerLoginManager;
import sticker.naver.com.nsticker.ui.StickerMainFragment;
import sticker.naver.com.nsticker.ui.webview.StickerWebViewActivity;

/**
 * Entry of the sticker library: puts the sticker panel (StickerMainFragment) into the host's
 * container and shows, hides, refreshes or removes it.
 */
public class NSticker {
    /**
     * Owned by the host; every transaction below runs on it, so it must be the manager whose
     * layout holds the container view.
     */
    private final FragmentManager fragmentManager;
    private final String serviceCode;
    /**
     * Never null after construction: when the builder got no resources or options, the constructor
     * builds default ones.
     */
    private final StickerResources stickerResources;
    private final StickerOptions stickerOptions;
    /**
     * Kept so that a panel added later by show() gets the same listener; it may be null.
     */
    private NStickerListener nstickerListener;

    /**
     * Called once with any context before the first panel is built.
     */
    public static void initialize(Context context) {
        GlobalContext.INSTANCE.setContext(context);
        // Fresco may be set up only once per process, so a second call to initialize() only
        // replaces the stored context.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(GlobalContext.INSTANCE.getContext());
        }
    }

    /**
     * True when the result comes back from the sticker web page (market, my stickers) that the panel opened.
     */
    public static boolean isValidActivityResult(NSticker nsticker, int requestCode, int resultCode) {
        // A null NSticker gives false even for the matching request code and RESULT_OK; any other
        // request code or a cancelled result also gives false.
        return nsticker != null && requestCode == StickerWebViewActivity.STICKER_WEB_VIEW_REQUEST && resultCode == Activity.RESULT_OK;
    }

    private NSticker(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.serviceCode = builder.serviceCode;
        this.stickerResources = builder.stickerResources != null ? builder.stickerResources : new StickerResources.Builder().build();
        this.stickerOptions = builder.stickerOptions != null ? builder.stickerOptions : new StickerOptions.Builder().build();
    }

    public void setNStickerListener(NStickerListener nstickerListener) {
        this.nstickerListener = nstickerListener;
        // The listener is also pushed into a panel that already exists, such as one the manager
        // restored, because show() did not build that panel.
        StickerMainFragment fragment = findFragment();
        if (fragment != null) {
            fragment.setNStickerListener(nstickerListener);
        }
    }

    public void show() {
        StickerMainFragment fragment = findFragment();
        // No panel under the tag yet: build one with the arguments and listener, then add it into
        // the container id from the resources.
        if (fragment == null) {
            fragment = new StickerMainFragment();
            fragment.setArguments(createArguments());
            fragment.setNStickerListener(nstickerListener);
            // commitNow runs the transaction before returning, so an isShown() right afterwards
            // sees the panel; allowing state loss lets it run even after the host saved its state,
            // at the cost of the change not being kept if the host is then recreated.
            fragmentManager.beginTransaction()
                    .add(stickerResources.getContainerResId(), fragment, StickerMainFragment.TAG)
                    .commitNowAllowingStateLoss();
        } else if (fragment.isHidden()) {
            // An existing hidden panel is only shown again; a visible one is left as it is, so
            // repeated show() calls change nothing.
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
    }

    public void hide() {
        StickerMainFragment fragment = findFragment();
        // Hiding keeps the panel and its state in the manager; remove() drops it instead.
        if (fragment != null && !fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
        }
    }

    public boolean isShown() {
        StickerMainFragment fragment = findFragment();
        // The panel must be found, attached and not hidden; a panel that is missing, detached or
        // hidden gives false.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Asks the server for the pack list again (after a login or a purchase).
     */
    public void refresh() {
        StickerMainFragment fragment = findFragment();
        // Without a view (not created yet or already destroyed) the refresh is skipped, not
        // queued.
        if (fragment != null && fragment.getView() != null) {
            fragment.requestStickerPackList();
        }
    }

    public void remove() {
        StickerMainFragment fragment = findFragment();
        // Removing a missing panel does nothing; after a removal, show() builds a fresh panel from
        // the arguments again.
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    private StickerMainFragment findFragment() {
        // The instanceof check gives null both when the tag is free and when another fragment type
        // holds it.
        Fragment fragment = fragmentManager.findFragmentByTag(StickerMainFragment.TAG);
        return fragment instanceof StickerMainFragment ? (StickerMainFragment) fragment : null;
    }

    /**
     * Everything the panel needs goes through the arguments Bundle, so the fragment can be rebuilt
     * from it alone; the options are wrapped by Parceler into a Parcelable.
     */
    private Bundle createArguments() {
        Bundle args = new Bundle();
        args.putString(StickerMainFragment.ARGS_SERVICE_CODE, serviceCode);
        args.putString(StickerMainFragment.ARGS_RESOLUTION, stickerResources.getResolution());
        args.putInt(StickerMainFragment.ARGS_PREVIEW_RES_ID, stickerResources.getPreviewResId());
        args.putInt(StickerMainFragment.ARGS_STICKER_THEME_RES_ID, stickerResources.getThemeResId());
        args.putParcelable(StickerMainFragment.ARGS_STICKER_OPTIONS, Parcels.wrap(stickerOptions));
        return args;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Stays empty unless setServiceCode is called; it is passed to the panel as it is.
         */
        private String serviceCode = "";
        private StickerResources stickerResources;
        private StickerOptions stickerOptions;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
            return this;
        }

        /**
         * Writes the shared login holder immediately rather than at build(), so it stays in force
         * for any NSticker built later.
         */
        public Builder setLoginManager(NStickerLogin nstickerLogin) {
            NStickerLoginManager.INSTANCE.setNStickerLogin(nstickerLogin);
            return this;
        }

        public Builder setStickerResources(StickerResources stickerResources) {
            this.stickerResources = stickerResources;
            return this;
        }

        public Builder setStickerOptions(StickerOptions stickerOptions) {
            this.stickerOptions = stickerOptions;
            return this;
        }

        public NSticker build() {
            // Resources or options that were never set are replaced by defaults in the
            // constructor.
            return new NSticker(this);
        }
    }
}
