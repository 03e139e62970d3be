/*
 * Empty SideMenu implementation held by SideMenuFactory.SETTING; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class SettingMenu implements SideMenu {
}
