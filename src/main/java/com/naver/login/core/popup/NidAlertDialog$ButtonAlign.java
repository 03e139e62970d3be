/*
 * Two values for button alignment, Horizontal and Vertical.
 */
package com.naver.login.core.popup;

public enum NidAlertDialog$ButtonAlign {
    Horizontal,
    Vertical
}
