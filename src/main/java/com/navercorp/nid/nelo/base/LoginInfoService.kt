package com.navercorp.nid.nelo.base

/** The signed-in user, as the log sender tags its logs. */
interface LoginInfoService {
    fun id(): String?
    fun idNo(): String?
}
