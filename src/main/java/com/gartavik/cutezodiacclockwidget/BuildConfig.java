package com.gartavik.cutezodiacclockwidget;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
