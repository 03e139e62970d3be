package com.navercorp.nid.account;

/** Account type under which the simple-login ids are kept in the system account manager. */
public class AccountDefine {
    public static final String ACCOUNT_TYPE = "com.navercorp.nid.account";
    /** Most ids that simple login keeps. */
    public static final int MAX_ACCOUNT_COUNT = 3;
}
