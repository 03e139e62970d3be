/*
 * Process-wide holder for the current BizInfo: a single enum constant whose field is read and
 * replaced through plain accessors, starts null, and has no synchronization.
 */
package sticker.naver.com.nsticker.login;

public enum BizInfoManager {
    INSTANCE;

    private BizInfo bizInfo;

    BizInfoManager() {
    }

    public BizInfo getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }
}
