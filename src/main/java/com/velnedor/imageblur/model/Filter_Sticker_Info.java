/*
 * Holds one sticker entry, fixed at construction and exposed only through getters; every entry
 * that getStickerList builds carries a null path.
 */
package com.velnedor.imageblur.model;

// A sticker list entry: a drawable id (> 0 for a bundled sticker) or a path to fetch it from.
public class Filter_Sticker_Info {

    private int drawableId;
    private String local_path;

    public Filter_Sticker_Info(int drawableId, String local_path) {
        this.drawableId = drawableId;
        this.local_path = local_path;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getLocal_path() {
        return local_path;
    }
}
