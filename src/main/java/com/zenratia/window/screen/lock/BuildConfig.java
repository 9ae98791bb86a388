package com.zenratia.window.screen.lock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
