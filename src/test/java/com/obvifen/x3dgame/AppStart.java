package com.obvifen.x3dgame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the system would, in Robolectric: the manifest's launcher activity, then
 * each activity that the app starts. Prints the app's log and the texts of each dialog shown, for
 * start.seconds seconds; lines appended to the logcat stand-in's file in that time reach the log
 * watch. Not a test: run it with mvn test -Dtest=AppStart (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final List<Activity> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Dialog shown = null;
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 30) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity activity : new ArrayList<>(activities)) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    open(next);
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    private void open(Intent intent) throws Exception {
        System.out.println("started: " + intent);
        if (intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup().get());
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
