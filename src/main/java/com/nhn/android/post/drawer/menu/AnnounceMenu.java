/*
 * Empty SideMenu implementation held by SideMenuFactory.ANNOUNCE; it has no members.
 */
package com.nhn.android.post.drawer.menu;

public class AnnounceMenu implements SideMenu{
}
