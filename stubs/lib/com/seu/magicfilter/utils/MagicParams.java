// Stand-in for MagicFilter's MagicParams: the context the filters are made in.
package com.seu.magicfilter.utils;

import android.content.Context;

public class MagicParams {

    public static Context context;
}
