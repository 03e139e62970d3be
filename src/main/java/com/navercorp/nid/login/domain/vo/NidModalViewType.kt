package com.navercorp.nid.login.domain.vo

/** Which sign-in the modal view shows: the ID/password form or the simple-login list. */
enum class NidModalViewType {
    LOGIN,
    SIMPLE,
}
