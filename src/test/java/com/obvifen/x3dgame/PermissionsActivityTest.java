/*
 * Drives the permission gate activity in Robolectric and checks which dialog, permission request
 * or started activity each state leads to. The step follows from the granted permissions and the
 * static MainActivity.getpermission flag: phone state not granted gives the phone step with
 * request code 777; phone granted with the flag set gives the storage step, code 555; both granted
 * with the flag set gives the overlay step; phone granted with the flag clear goes to
 * MainActivity. start() must run before any helper that reads activity.
 */
package com.obvifen.x3dgame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final Uri PACKAGE = Uri.parse("package:com.zalrevex.laq.qx");

    private ActivityController<PermissionsActivity> controller;
    /**
     * Replaced by each start() call, so after a second start() both refer to the new instance.
     */
    private PermissionsActivity activity;

    @Before
    public void setUp() {
        // The flag is static, so each test starts from false and sets it itself where a step needs
        // it.
        MainActivity.getpermission = false;
    }

    @Test
    public void gateShowsTheSplash() {
        start();
        ImageView image = activity.findViewById(R.id.permissionImageView);
        // The splash bitmap must decode at 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void phoneStateStepAsksThenOffersSettingsThenGoesToTheGame() {
        start();
        // The phone-state dialog is read after advancing the looper, unlike the storage and
        // overlay dialogs below, which are read right after setup.
        Dialog dialog = dialogAfterDelay();
        assertTexts(dialog, R.id.x3d_textbox_title, R.string.permission_READ_PHONE_STATE_title, R.id.x3d_textbox_content, R.string.permission_READ_PHONE_STATE_desc);
        dialog.findViewById(R.id.x3d_confirm_btn).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(777, request.requestCode);
        // One request asks for phone state and WRITE_SETTINGS together.
        assertArrayEquals(new String[]{PHONE, Manifest.permission.WRITE_SETTINGS}, request.requestedPermissions);

        deny(777, PHONE);
        // The denied-choice dialog is expected after the resume that follows the denial.
        controller.pause().resume();
        assertDeniedChoiceOpensDetails(dialogAfterDelay(), R.string.permission_READ_PHONE_STATE_denied);

        grant(PHONE);
        // A fresh gate with phone state granted and the flag clear starts MainActivity and
        // finishes itself.
        start();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageStepAsksThenOffersSettings() {
        grant(PHONE);
        // Setting the flag with phone state granted selects the storage step instead of
        // MainActivity.
        MainActivity.getpermission = true;
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTexts(dialog, R.id.x3d_textbox_title, R.string.permission_WRITE_EXTERNAL_STORAGE_title, R.id.x3d_textbox_content, R.string.permission_WRITE_EXTERNAL_STORAGE_desc);
        dialog.findViewById(R.id.x3d_confirm_btn).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(555, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        deny(555, STORAGE);
        controller.pause().resume();
        assertDeniedChoiceOpensDetails(ShadowDialog.getLatestDialog(), R.string.permission_WRITE_EXTERNAL_STORAGE_denied);
    }

    @Test
    public void overlayStepOpensItsSettingsThenGoesToTheGame() {
        grant(PHONE, STORAGE);
        MainActivity.getpermission = true;
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTexts(dialog, R.id.x3d_textbox_title, R.string.permission_OTHER_title, R.id.x3d_textbox_content, R.string.permission_OTHER_desc);
        dialog.findViewById(R.id.x3d_confirm_btn).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(PACKAGE, overlay.getData());
        // Masks the flags so only the new-task bit is tested.
        assertTrue((overlay.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Confirming the overlay dialog clears the flag, which is why the resume below leads to
        // MainActivity.
        assertFalse(MainActivity.getpermission);

        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void writeSettingsResultLogsOnlyWhenGranted() {
        grant(PHONE);
        start();
        // For request code 666 the log line depends on the app-op mode, not on resultCode, which
        // is RESULT_OK in both calls.
        writeSettingsMode(AppOpsManager.MODE_IGNORED);
        activity.onActivityResult(666, Activity.RESULT_OK, null);
        assertFalse(logged("onActivityResult write settings granted"));

        writeSettingsMode(AppOpsManager.MODE_ALLOWED);
        activity.onActivityResult(666, Activity.RESULT_OK, null);
        assertTrue(logged("onActivityResult write settings granted"));
    }

    @Test
    public void smsDeniedChoiceOpensDetails() {
        grant(PHONE);
        start();
        activity.denySmsPermissionChoice(activity);
        // The denied text is looked up by resource name at run time, giving 0 if no such string
        // exists.
        int sms = activity.getResources().getIdentifier("permission.SEND_SMS.denied", "string", activity.getPackageName());
        assertDeniedChoiceOpensDetails(ShadowDialog.getLatestDialog(), sms);
    }

    @Test
    public void cancelledRequestCountsAsDenial() {
        // An empty results array, as for a cancelled request, must lead to the same denied-choice
        // dialog as a denial.
        assertTexts(answerPhoneState(new int[0]), R.id.x3d_single_textbox_title, R.string.permission_denied_title, R.id.x3d_single_textbox, R.string.permission_READ_PHONE_STATE_denied);
    }

    @Test
    public void denialWithRationaleKeepsAsking() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // With a rationale to show, a denial brings back the request dialog rather than the
        // denied-choice dialog.
        shadowOf(pm).setShouldShowRequestPermissionRationale(PHONE, true);
        assertTexts(answerPhoneState(new int[]{PackageManager.PERMISSION_DENIED}), R.id.x3d_textbox_title, R.string.permission_READ_PHONE_STATE_title, R.id.x3d_textbox_content, R.string.permission_READ_PHONE_STATE_desc);
    }

    @Test
    public void leaveButtonStartsNothing() {
        Dialog dialog = answerPhoneState(new int[]{PackageManager.PERMISSION_DENIED});
        // Drops intents queued before the click, so the null check sees only what cancel starts.
        shadowOf(activity).clearNextStartedActivities();
        dialog.findViewById(R.id.x3d_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so work those callbacks do
        // is done on return.
        controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        activity = controller.get();
    }

    /** Confirms the phone-state dialog, answers the request with these results and resumes. */
    private Dialog answerPhoneState(int[] grantResults) {
        start();
        // The request is made through the dialog first, then answered directly; pause and resume
        // let the activity react before the next dialog is read.
        dialogAfterDelay().findViewById(R.id.x3d_confirm_btn).performClick();
        activity.onRequestPermissionsResult(777, new String[]{PHONE, Manifest.permission.WRITE_SETTINGS}, grantResults);
        controller.pause().resume();
        return dialogAfterDelay();
    }

    private static Dialog dialogAfterDelay() {
        // Advances the main looper's clock by 500 ms to run delayed posts; if no new dialog shows,
        // the previous latest dialog is returned.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    private void deny(int requestCode, String permission) {
        // Calls the result callback directly as the system would; the shadow's granted set is left
        // unchanged.
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static void grant(String... permissions) {
        // Grants on the application shadow, so activities built afterwards see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void assertTexts(Dialog dialog, int titleView, int title, int contentView, int content) {
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(titleView)).getText().toString());
        assertEquals(activity.getString(content), ((TextView) dialog.findViewById(contentView)).getText().toString());
    }

    private void assertDeniedChoiceOpensDetails(Dialog dialog, int denied) {
        // Denied-choice dialogs use the choice layout's title and text ids, not the confirm
        // layout's.
        assertTexts(dialog, R.id.x3d_single_textbox_title, R.string.permission_denied_title, R.id.x3d_single_textbox, denied);
        // Agreeing must open the app-details settings screen for the package.
        dialog.findViewById(R.id.x3d_agree_btn).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(PACKAGE, details.getData());
    }

    private void writeSettingsMode(int mode) {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // The mode is keyed by this process's uid and the activity's package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    private static boolean logged(String message) {
        // Matches the whole message exactly, under the PermissionsActivity tag.
        return ShadowLog.getLogsForTag("PermissionsActivity").stream().anyMatch(log -> message.equals(log.msg));
    }
}
