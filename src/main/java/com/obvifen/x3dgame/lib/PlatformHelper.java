package com.obvifen.x3dgame.lib;

import android.app.Activity;

import com.obvifen.platform.PlatformSdk;

/** Keeps the platform SDK and the game's activity for the game. */
public class PlatformHelper {
    private static PlatformSdk platformSdk;
    private static Activity activity;

    public static void init(PlatformSdk sdk, Activity gameActivity) {
        platformSdk = sdk;
        activity = gameActivity;
    }
}
