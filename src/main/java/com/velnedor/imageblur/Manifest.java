/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.velnedor.imageblur;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velnedor.imageblur.permission.C2D_MESSAGE";
    }
}
