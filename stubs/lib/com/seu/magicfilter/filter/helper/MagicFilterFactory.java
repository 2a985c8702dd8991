// Stand-in for MagicFilter's MagicFilterFactory: one colour-matrix filter per type, none for NONE.
package com.seu.magicfilter.filter.helper;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

public class MagicFilterFactory {

    public static GPUImageFilter initFilters(MagicFilterType type) {
        if (type == MagicFilterType.NONE) {
            return null;
        }
        return new GPUImageFilter(type);
    }
}
