package com.nortaza.dailyfantasyshared;

import android.app.Fragment;

/**
 * One row of the side drawer (and of the bubble bar): an action, a nav item moved off the bottom
 * nav (UpdatedNav), the "More" toggle, or a separator.
 */
public class NavigationItem {
    public enum NavigationItemEnum {
        UpdatedNav, ExpandNavItems, PlayerNews, Help, Props, VideoTutorial, Feedback, RewardSite,
        LineStarMVP, ContestPromo, FreeRollPromo, LineStarStore, About, Settings, SignIn
    }

    public NavigationItemEnum ItemEnum = null;
    public NavItemEnum BottomNavEnum = NavItemEnum.Invalid;
    public String title = null;
    public int titleResId = 0;
    public int imageResource = 0;
    public Fragment fragment = null;
    public int count = 0;
    /**
     * Shown only while the drawer's "More" toggle is expanded.
     */
    public boolean isExpandable = false;
    public boolean isSelected = false;
    /**
     * The image keeps its own colours instead of taking the text colour.
     */
    public boolean isNonVector = false;
    public boolean isSeparator = false;
    public boolean showLine = false;

    public NavigationItem(NavigationItemEnum itemEnum, String title, int imageResource, Fragment fragment, int count, NavItemEnum bottomNavEnum) {
        this.ItemEnum = itemEnum;
        this.title = title;
        this.imageResource = imageResource;
        this.fragment = fragment;
        this.count = count;
        this.BottomNavEnum = bottomNavEnum;
    }

    public NavigationItem(NavigationItemEnum itemEnum, int titleResId, int imageResource, Fragment fragment, int count, NavItemEnum bottomNavEnum) {
        this(itemEnum, (String) null, imageResource, fragment, count, bottomNavEnum);
        this.titleResId = titleResId;
    }

    public NavigationItem(NavigationItemEnum itemEnum, String title, int imageResource, Fragment fragment, int count, NavItemEnum bottomNavEnum, boolean isExpandable, boolean isSelected) {
        this(itemEnum, title, imageResource, fragment, count, bottomNavEnum);
        this.isExpandable = isExpandable;
        this.isSelected = isSelected;
    }

    /**
     * A separator row: a gap, with a thin line when showLine is set.
     */
    public NavigationItem(boolean isSeparator, boolean showLine) {
        this.isSeparator = isSeparator;
        this.showLine = showLine;
    }
}
