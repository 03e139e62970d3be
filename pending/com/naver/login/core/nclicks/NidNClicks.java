/*
 * Forwards nClicks send calls to one INidNClicks implementation that init registers on a lazily
 * created singleton. Until init supplies a non-null implementation, every send variant does
 * nothing and returns false. Passing null to init turns forwarding off again.
 */
package com.naver.login.core.nclicks;

import androidx.annotation.Keep;

/**
 * nClicks를 사용하기 위해 필요한 정보 및 메소드를 제공하는 Wrapper class
 */
@Keep
public class NidNClicks implements INidNClicks {
    private static final String TAG = "NidNClicks";

    /**
     * Volatile so that a thread reading the field after the unsynchronized check sees a fully
     * constructed instance.
     */
    private static volatile NidNClicks mInstance;
    private INidNClicks mNidNClickInterface = null;

    private NidNClicks() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static NidNClicks getInstance() {
        if (mInstance == null) {
            synchronized (NidNClicks.class) {
                if (mInstance == null) {
                    mInstance = new NidNClicks();
                }
            }
        }
        return mInstance;
    }

    /**
     * True exactly when init has stored a non-null implementation.
     */
    private boolean isEnabled() {
        return mNidNClickInterface != null;
    }

    /**
     * 싱글턴 클래스 실행 시 최초1회 실행 필요. 이 메소드를 호출하면 INidNClicks 인터페이스구현체를 내부에 지정하게 된다.
     * @param nClickInterface INidNClicks 인터페이스 구현체
     */
    public void init(INidNClicks nClickInterface){
        mNidNClickInterface = nClickInterface;
    }

    @Override
    public boolean send(String buttonsId) {
        // When enabled, the delegate's result is returned unchanged; each overload below follows
        // the same pattern.
        if (isEnabled())
            return mNidNClickInterface.send(buttonsId);

        // do nothing
        return false;
    }

    @Override
    public boolean send(String buttonsId, int value) {
        if (isEnabled())
            return mNidNClickInterface.send(buttonsId, value);

        // do nothing
        return false;
    }

    @Override
    public boolean send(String buttonsId, String pageUrl) {
        if (isEnabled())
            return mNidNClickInterface.send(buttonsId, pageUrl);

        // do nothing
        return false;
    }

    @Override
    public boolean sendWithParamAndUrl(String pageUrl, String buttonName, String buttonsId) {
        if (isEnabled())
            return mNidNClickInterface.sendWithParamAndUrl(pageUrl, buttonName, buttonsId);

        // do nothing
        return false;
    }

    @Override
    public boolean sendWithParam(String pageUrl, String buttonsId) {
        if (isEnabled())
            return mNidNClickInterface.sendWithParam(pageUrl, buttonsId);

        // do nothing
        return false;
    }

    @Override
    public boolean sendWithTheme(String buttonName, String buttonsId, String theme) {
        if (isEnabled())
            return mNidNClickInterface.sendWithTheme(buttonName, buttonsId, theme);

        // do nothing
        return false;
    }
}
