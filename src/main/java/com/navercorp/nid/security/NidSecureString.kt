/*
 * Holds characters in a CharArray built from single digits or raw bytes, and returns them as
 * bytes, as a copied array or as a String, while clear() overwrites every character in place with
 * '0'.
 */
package com.navercorp.nid.security

class NidSecureString {
    private val string: CharArray

    constructor() {
        string = charArrayOf()
    }

    constructor(input: List<Int>) {
        // digitToChar() throws for any value outside 0..9.
        string = CharArray(input.size) { input[it].digitToChar() }
    }

    constructor(input: ByteArray) {
        string = CharArray(input.size) { input[it].toInt().toChar() }
    }

    fun clear() {
        string.fill('0')
    }

    fun isEmpty() = string.isEmpty()

    fun toByteArray(): ByteArray = ByteArray(string.size) { string[it].code.toByte() }

    fun toCharArray(): CharArray = string.copyOf()

    override fun toString(): String = string.joinToString("")
}
