/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.priveno.strategies.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.priveno.strategies.android.permission.C2D_MESSAGE";
    }
}
