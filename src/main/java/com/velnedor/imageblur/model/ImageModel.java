package com.velnedor.imageblur.model;

/**
 * An image entry; OneKeyChangeWallpaperActivity names the type only.
 */
public class ImageModel {
}
