package com.sysaza.kanchanbagh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
