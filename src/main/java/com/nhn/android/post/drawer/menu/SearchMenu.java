/*
 * Empty SideMenu implementation held by SideMenuFactory.SEARCH; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class SearchMenu implements SideMenu {
}
