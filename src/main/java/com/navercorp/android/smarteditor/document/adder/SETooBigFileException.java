/*
 * Marks a file whose size is over an allowed limit.
 */
package com.navercorp.android.smarteditor.document.adder;

public class SETooBigFileException extends Exception {
}
