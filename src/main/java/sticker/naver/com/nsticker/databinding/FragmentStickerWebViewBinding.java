/*
 * Gives typed access to the root ConstraintLayout and the WebView of the fragment_sticker_web_view
 * layout. The inflate overloads build a new view tree together with its binding, while bind wraps
 * a view that was already inflated from that layout. The overloads without a component argument
 * pass DataBindingUtil's default component. The class has no bindable variables, so callers work
 * directly with the two view fields.
 */
package sticker.naver.com.nsticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import sticker.naver.com.nsticker.R;

public abstract class FragmentStickerWebViewBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final WebView stickerWebView;

    /**
     * A subclass passes in the views it has already located, and _localFieldCount goes unchanged
     * to ViewDataBinding.
     */
    protected FragmentStickerWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootContainer
        , WebView stickerWebView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.stickerWebView = stickerWebView;
    }

    @NonNull
    public static FragmentStickerWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new tree is added to root. With false, root only supplies
        // layout parameters and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStickerWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentStickerWebViewBinding>inflateInternal(inflater, R.layout.fragment_sticker_web_view, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentStickerWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStickerWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentStickerWebViewBinding>inflateInternal(inflater, R.layout.fragment_sticker_web_view, null, false, component);
    }

    public static FragmentStickerWebViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentStickerWebViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id on the given view and casts it to this type.
        return (FragmentStickerWebViewBinding)bind(component, view, R.layout.fragment_sticker_web_view);
    }
}
