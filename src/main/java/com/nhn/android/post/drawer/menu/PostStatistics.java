/*
 * Empty SideMenu implementation held by SideMenuFactory.POST_STATISTICS; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class PostStatistics implements SideMenu{
}
