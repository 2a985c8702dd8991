/*
 * Supplies the tab bar's data as parallel arrays: index 0 is the home tab and index 1 the news
 * tab. Each tab gets a normal icon, a pressed icon and a fragment class name, while the titles
 * come from a string array resource.
 */
package com.velnedor.imageblur;

import android.content.Context;
import android.content.res.Resources;

import com.velnedor.imageblur.fragment.HomeFragment;
import com.velnedor.imageblur.fragment.NewsFragment;
import com.velnedor.imageblur.listener.IHomeDataHelper;

public class HomeDataHelper implements IHomeDataHelper
{
    /**
     * These three arrays and tabMenuName must keep the same length and order.
     */
    private static final int[] normals = {R.mipmap.nav_home, R.mipmap.nav_news};
    private static final int[] presseds = {R.mipmap.nav_home_hover, R.mipmap.nav_news_hover};
    private static final String[] classes = {HomeFragment.class.getName(), NewsFragment.class.getName()};

    @Override
    public int[] getTabBarNormalIcon()
    {
        return normals;
    }

    @Override
    public int[] getTabBarPressIcon()
    {
        return presseds;
    }

    @Override
    public String[] getFragmentName()
    {
        return classes;
    }

    @Override
    public String[] getTabMenuName(Context ctx)
    {
        Resources res = ctx.getResources();
        return res.getStringArray(R.array.tabMenuName);
    }
}
