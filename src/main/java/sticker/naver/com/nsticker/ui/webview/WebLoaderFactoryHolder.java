package sticker.naver.com.nsticker.ui.webview;

/**
 * Holds the factory of the sticker web page fragment.
 */
public enum WebLoaderFactoryHolder {
    INSTANCE;

    private WebLoaderFactory factory = new DefaultWebLoaderFactory();

    public WebLoaderFactory getFactory() {
        return factory;
    }

    public void setFactory(WebLoaderFactory factory) {
        this.factory = factory;
    }
}
