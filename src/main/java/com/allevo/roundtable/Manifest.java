/*
 * Holds two permission name strings as constants under a nested permission class.
 */
package com.allevo.roundtable;

public final class Manifest {
    public static final class permission {
        public static final String DELETE_PACKAGES="android.permission.DELETE_PACKAGES";
        public static final String JPUSH_MESSAGE="com.allevo.roundtable.permission.JPUSH_MESSAGE";
    }
}
