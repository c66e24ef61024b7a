/*
 * Starts the permission gate activity from the given activity while phone state is not granted;
 * init only keeps its activity in a static field.
 */
package com.obvifen.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.obvifen.x3dgame.PermissionsActivity;

/** Sends the game to the permission gate while phone state is not granted. */
public class PermissionHelper {
    private static Activity activity;

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void permissionResumeInit(Activity gameActivity) {
        // Checked on every call, so calling this on each resume reopens the gate until the grant
        // is given.
        if (ContextCompat.checkSelfPermission(gameActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            gameActivity.startActivity(new Intent(gameActivity, PermissionsActivity.class));
        }
    }
}
