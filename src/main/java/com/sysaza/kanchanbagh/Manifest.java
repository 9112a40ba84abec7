package com.sysaza.kanchanbagh;

/**
 * Holds the custom C2DM permission name, prefixed with the app package.
 */
public final class Manifest {

    public static final class permission {

        /**
         * Permission required to receive C2DM messages.
         */
        public static final String C2D_MESSAGE = "com.sysaza.kanchanbagh.permission.C2D_MESSAGE";
    }

}
