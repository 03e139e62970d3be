/*
 * Exposes a few settings of a wrapped Android WebSettings through the com.nhn.webkit settings
 * types, forwarding each call unchanged.
 */
package com.nhn.android.inappwebview;

import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebViewSettings;

public class InAppWebViewSettings extends WebViewSettings implements WebSettings {
  android.webkit.WebSettings mSettings;

  public InAppWebViewSettings(android.webkit.WebSettings settings) {
    super();
    mSettings = settings;
  }

  @Override
  public void setBuiltInZoomControls(boolean enabled) {
    if (mSettings != null) mSettings.setBuiltInZoomControls(enabled);
  }

  @Override
  public void setJavaScriptEnabled(boolean enabled) {
    if (mSettings != null) mSettings.setJavaScriptEnabled(enabled);
  }

  @Override
  public String getUserAgentString() {
    if (mSettings != null) {
      return mSettings.getUserAgentString();
    }
    // With no wrapped settings, setters do nothing and this getter returns an empty string instead
    // of null.
    return "";
  }

  @Override
  public void setUserAgentString(String ua) {
    if (mSettings != null) mSettings.setUserAgentString(ua);
  }

}
