package com.lanrano.oneline;

public final class Manifest {
    /**
     * Permission name constants, each prefixed with the com.lanrano.oneline package.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.lanrano.oneline.permission.C2D_MESSAGE";
    }
}
