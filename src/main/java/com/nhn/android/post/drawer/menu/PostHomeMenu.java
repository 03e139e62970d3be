/*
 * Empty SideMenu implementation held by SideMenuFactory.POST_HOME; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class PostHomeMenu implements SideMenu{
}
