package com.quabemex.lunarblade;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
