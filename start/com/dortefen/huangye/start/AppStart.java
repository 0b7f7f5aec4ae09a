/*
 * Runs the app once under Robolectric and prints what it shows. The server's addresses go into the
 * app before the launcher activity is built, so every request made during the launch reaches that
 * server. The finally block stops the server even when the launch throws. After the main looper
 * has drained, printTexts walks the activity's decor view and then each dialog still showing,
 * depth first, and prints every visible non-empty text.
 */
package com.dortefen.huangye.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huangye.stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start on this machine: Android is played by Robolectric, which has created the
 * manifest's Application; this starts the backend stand-in, points the app at it, launches the
 * manifest's launcher activity and prints the screen it reaches. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Map<String, String[]> users = new HashMap<>();
        users.put("ppu-demo", new String[]{"demo", "http://127.0.0.1/face/demo.png"});
        // Serves one known ppu and offers version 1.1.0 (code 2) as a non-forced update to any app
        // whose version header parses to a number below 2.
        BackendServer server = BackendServer.start(users, 2, "1.1.0",
                Arrays.asList("New home page", "Faster start"), false);
        server.pointAppAt();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // get(0) throws when the package declares no launcher activity; with several, the
            // first one the package manager returns is used.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
            // Runs the main-thread work posted during setup, so the printed screen is the one
            // reached after that work and not the first frame.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("=== Screen: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            printTexts(activity.getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The shown-dialogs list can still hold dialogs that were dismissed, hence the
                // isShowing check.
                if (dialog.isShowing()) {
                    System.out.println("=== Dialog: " + dialog.getClass().getName());
                    printTexts(dialog.getWindow().getDecorView(), "  ");
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent passes down unchanged, so the output is one flat list rather than
                // nested by depth.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
