package com.elnoro.hushgallery;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
