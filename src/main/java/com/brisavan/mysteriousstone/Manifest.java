package com.brisavan.mysteriousstone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Value embeds the application package name, so it changes with it.
         */
        public static final String C2D_MESSAGE="com.brisavan.mysteriousstone.permission.C2D_MESSAGE";
    }
}
