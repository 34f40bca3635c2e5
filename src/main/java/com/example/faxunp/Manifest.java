/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.example.faxunp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.faxunp.permission.JPUSH_MESSAGE";
    }
}
