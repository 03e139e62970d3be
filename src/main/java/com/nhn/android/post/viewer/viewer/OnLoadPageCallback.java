/*
 * Callbacks for navigating to a URL and for page-load start and finish.
 */
package com.nhn.android.post.viewer.viewer;

public interface OnLoadPageCallback {

    void goPage(String url);

    boolean onLoadPageStarted(String url);

    boolean onLoadPageFinished(String url);

    /**
     * No-op instance returning false from both load hooks, for use where no callback is supplied.
     */
    public static final OnLoadPageCallback DUMMY_ON_LOAD_PAGE_CALLBACK = new OnLoadPageCallback() {
        @Override
        public void goPage(String url) {
        }

        @Override
        public boolean onLoadPageStarted(String url) {
            return false;
        }

        @Override
        public boolean onLoadPageFinished(String url) {
            return false;
        }
    };
}
