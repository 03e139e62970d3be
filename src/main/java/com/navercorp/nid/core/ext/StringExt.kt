package com.navercorp.nid.core.ext

/** A user-agent token: spaces and characters outside printable ASCII become "_". */
fun String.refine(): String = trim().replace(Regex("[^\\x21-\\x7e]"), "_")
