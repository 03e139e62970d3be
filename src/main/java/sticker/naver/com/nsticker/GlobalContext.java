package sticker.naver.com.nsticker;

import android.content.Context;

/**
 * The application context of the sticker library, set by NSticker.initialize.
 */
public enum GlobalContext {
    INSTANCE;

    private Context context;

    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
