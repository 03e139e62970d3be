/*
 * A fragment that hosts a WebView and loads one URL into it. The URL comes from the arguments set
 * by newInstance, or from saved state after recreation, and onSaveInstanceState writes it back
 * under the same key. Once the view exists, init configures the WebView settings, installs the
 * sticker web and chrome clients and loads the URL.
 */
package sticker.naver.com.nsticker.ui.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.databinding.FragmentStickerWebViewBinding;

public class StickerWebViewFragment extends Fragment {

    /**
     * The same key serves both the arguments and the saved state, so either bundle is read the
     * same way.
     */
    private static final String ARGS_URL = "argsUrl";

    private FragmentStickerWebViewBinding binding;

    private String url;

    static StickerWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        StickerWebViewFragment fragment = new StickerWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence; the arguments are read only on a first creation.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString(ARGS_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sticker_web_view, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs init here because the binding from onCreateView is needed to reach the WebView.
        init();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARGS_URL, this.url);
    }

    /**
     * Rereads the URL from saved state, using the same key that onSaveInstanceState wrote.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.url = savedInstanceState.getString(ARGS_URL);
        }
    }

    private void init() {
        WebSettings settings = binding.stickerWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setDomStorageEnabled(true);
        // Together with allowing scripts to open windows, this sends window requests to
        // StickerWebChromeClient.onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // while blocking others.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        binding.stickerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        binding.stickerWebView.setWebViewClient(new StickerWebViewClient());
        binding.stickerWebView.setWebChromeClient(new StickerWebChromeClient());
        binding.stickerWebView.loadUrl(this.url);
    }
}
