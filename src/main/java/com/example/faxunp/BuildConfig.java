package com.example.faxunp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
