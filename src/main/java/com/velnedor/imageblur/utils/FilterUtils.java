/*
 * Provides the filter order shown in the editors and the default sticker list. types is built once
 * when the class loads: NONE first, then every other MagicFilterType in enum order, so each type
 * appears exactly once.
 */
package com.velnedor.imageblur.utils;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.model.Filter_Sticker_Info;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.util.ArrayList;

// The editors' filter types and bundled stickers.
public class FilterUtils {

    public static final MagicFilterType[] types = buildTypes();

    private static MagicFilterType[] buildTypes() {
        ArrayList<MagicFilterType> list = new ArrayList<MagicFilterType>();
        list.add(MagicFilterType.NONE);
        // For values [A, NONE, B] this yields [NONE, A, B]; the array length always equals
        // values().length.
        for (MagicFilterType type : MagicFilterType.values()) {
            if (type != MagicFilterType.NONE) {
                list.add(type);
            }
        }
        return list.toArray(new MagicFilterType[list.size()]);
    }

    // Entry 0 is the sticker store, the others are bundled drawables.
    public static ArrayList<Filter_Sticker_Info> getStickerList() {
        // Five entries in all, each with a null path; position 0 is sticker_store.
        ArrayList<Filter_Sticker_Info> list = new ArrayList<Filter_Sticker_Info>();
        list.add(new Filter_Sticker_Info(R.drawable.sticker_store, null));
        int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
                R.drawable.sticker_4};
        for (int id : stickers) {
            list.add(new Filter_Sticker_Info(id, null));
        }
        return list;
    }
}
