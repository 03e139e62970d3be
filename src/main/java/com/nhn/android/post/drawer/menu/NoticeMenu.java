/*
 * Empty SideMenu implementation held by SideMenuFactory.NOTICE; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class NoticeMenu implements SideMenu {
}
