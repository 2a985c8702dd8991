// Stand-in for MagicFilter's GPUImageFilter: no GPU shader; each type is a colour matrix of its
// own (a hue rotation, a saturation and a tint that all follow the type's ordinal).
package com.seu.magicfilter.filter.base.gpuimage;

import android.graphics.ColorMatrix;

import com.seu.magicfilter.filter.helper.MagicFilterType;

public class GPUImageFilter {

    private static final float GOLDEN_ANGLE = 137.5f;
    private static final float TINT = 40f;

    private final MagicFilterType type;

    public GPUImageFilter(MagicFilterType type) {
        this.type = type;
    }

    // The hue angle steps by the golden angle, so no two types share an angle and so a tint; the
    // tint (+-TINT per channel) also moves greys, which hue and saturation leave alone.
    public ColorMatrix getColorMatrix() {
        int k = type.ordinal();
        double angle = Math.toRadians((k * GOLDEN_ANGLE) % 360f);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.4f + (k % 5) * 0.3f);
        matrix.postConcat(hueRotation((float) Math.cos(angle), (float) Math.sin(angle)));
        float[] m = matrix.getArray().clone();
        m[4] += TINT * (float) Math.cos(angle);
        m[9] += TINT * (float) Math.cos(angle - 2 * Math.PI / 3);
        m[14] += TINT * (float) Math.cos(angle + 2 * Math.PI / 3);
        matrix.set(m);
        return matrix;
    }

    // Rotation of hue about the grey axis, keeping luminance (weights 0.213, 0.715, 0.072).
    private static ColorMatrix hueRotation(float cos, float sin) {
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return new ColorMatrix(new float[] {
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g,
                b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f,
                b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g,
                b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0});
    }
}
