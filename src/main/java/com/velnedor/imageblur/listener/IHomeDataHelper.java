/*
 * Supplies the main screen's tab bar with per-tab data: plain and pressed icon ids, fragment class
 * names and tab titles.
 */
package com.velnedor.imageblur.listener;

import android.content.Context;

/**
 * 主界面TabBar需要的数据
 */
public interface IHomeDataHelper
{
    int[] getTabBarNormalIcon();

    int[] getTabBarPressIcon();

    String[] getFragmentName();

    String[] getTabMenuName(Context ctx);
}
