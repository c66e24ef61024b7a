/*
 * Checks when the game's activity sends the player to the permission gate: on start while phone
 * state is not granted, and from a log watch that reacts to an error line appended to the file
 * named by the logcat.file property. Watch tests grant phone state first, so any started activity
 * comes from the watch.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The line the watch reacts to; the first line appended below shows that the shared prefix
     * alone does not trigger it.
     */
    private static final String ERROR = "Unable to query for permission: Fragment null must be a public static class to be  properly recreated from instance state";

    @Before
    public void setUp() {
        // The watch is expected to set this static flag, so each test starts with it false.
        MainActivity.getpermission = false;
    }

    @Test
    public void startOpensTheGateOnlyWhilePhoneStateIsNotGranted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(PermissionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity());
    }

    @Test
    public void logWatchOpensTheGateOnThePermissionError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        awaitWatch();

        append("E/Unity: Unable to query for permission: all granted");
        // Gives the watch a second to react to the non-matching line before checking that it did
        // not.
        Thread.sleep(1000);
        assertFalse(MainActivity.getpermission);
        assertNull(shadowOf(activity).getNextStartedActivity());

        append("E/Unity: " + ERROR);
        Intent next = null;
        // Polls every 100 ms for up to 10 s; on timeout next stays null and the last assertion
        // fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(MainActivity.getpermission);
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logWatchEndsWithTheActivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitWatch();
        // The activity is destroyed before the error line is written, so the watch must have
        // stopped with it.
        controller.pause().stop().destroy();

        append("E/Unity: " + ERROR);
        Thread.sleep(1000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Waits until the log watch has read logcat's first line. */
    private static void awaitWatch() throws InterruptedException {
        // Polls every 100 ms until three entries appear under that tag, giving up silently after
        // 10 s.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("===PermissionsActivity===").size() < 3; i++) {
            Thread.sleep(100);
        }
    }

    private static void append(String line) throws IOException {
        // Append mode adds to what the watch has already read; the newline ends each line.
        try (FileWriter out = new FileWriter(System.getProperty("logcat.file"), true)) {
            out.write(line + "\n");
        }
    }
}
