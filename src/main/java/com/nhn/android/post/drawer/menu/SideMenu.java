package com.nhn.android.post.drawer.menu;

/**
 * 사이드 메뉴 interface
 * 
 *
 */
public interface SideMenu {
}
