package com.dev.com.advisorguest;

/**
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dev.com.advisorguest.permission.C2D_MESSAGE";
    }
}
