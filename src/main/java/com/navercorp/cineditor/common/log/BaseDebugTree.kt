/*
 * Timber debug tree that tags each message with the caller's class, method and line, and drops
 * messages below a minimum priority.
 */
package com.navercorp.cineditor.common.log

import java.util.regex.Pattern

import timber.log.Timber

private const val MAX_TAG_LENGTH = 23

open class BaseDebugTree(private val priority: Int, private val tagPrefix: String = "") : Timber.DebugTree() {

    private val anonymousClass = Pattern.compile("(\\\$\\d+)+$")

    override fun createStackElementTag(element: StackTraceElement): String {
        var className = element.className
        val matcher = anonymousClass.matcher(className)
        if (matcher.find()) {
            className = matcher.replaceAll("")
        }
        className = className.substring(className.lastIndexOf('.') + 1)

        return "$tagPrefix-$className.${element.methodName}(${element.lineNumber})"
    }

    /**
     * The tag is ignored; filtering uses only the constructor priority.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= this.priority
    }
}
