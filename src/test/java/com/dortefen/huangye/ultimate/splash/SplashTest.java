/*
 * Tests SplashActivity's permission gate, PermissionUtils' result counting, and DemoActivity's
 * call and notification buttons. answer() plays the system permission screen by returning its
 * result intent to the activity, and rationale() sets shouldShowRequestPermissionRationale so that
 * a plain refusal can be told apart from "never ask again". Once all of FIRST_PERMISSIONS are
 * granted, the splash posts a jump to LoginActivity 500 ms later, which assertLoginAfter500 checks
 * to the millisecond.
 */
package com.dortefen.huangye.ultimate.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.huangye.libcommon.permission.OnRequestPermissionsCallbackWithDetail;
import com.dortefen.huangye.libcommon.permission.PermissionRequest;
import com.dortefen.huangye.libcommon.permission.PermissionUtils;
import com.dortefen.huangye.ultimate.R;
import com.dortefen.huangye.ultimate.activity.DemoActivity;
import com.dortefen.huangye.ultimate.activity.LoginActivity;
import com.dortefen.huangye.ultimate.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Five permissions; the splash tests answer them with five results in this order.
     */
    private static final String[] FIVE = PermissionRequest.FIRST_PERMISSIONS;
    private static final String CAM = "android.permission.CAMERA", LOG = "android.permission.READ_CALL_LOG";
    private final Application app = RuntimeEnvironment.getApplication();

    /** posted: the clock when the way to the main page was taken (showing a window moves the clock). */
    private void assertLoginAfter500(Activity a, long posted) {
        // Advances to 1 ms before the 500 ms mark. For example, with posted 1000 and now 1020
        // after a dialog, it idles 479 ms to reach 1499; the final 1 ms reaches 1500, when the
        // jump runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(posted + 499 - SystemClock.uptimeMillis()));
        assertFalse(a.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private void click(int id) {
        // Clicks a view in the most recently created dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void rationale(boolean show, String... permissions) {
        for (String p : permissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
    }

    /** Answers the last request as Android's permission page does: 0 granted, -1 denied. */
    private void answer(FragmentActivity a, int... results) {
        // Results are matched to the last request by index, so results needs an entry for each
        // permission asked.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Grants only the permissions answered 0, so that later checks agree with the result.
        for (int i = 0; i < asked.length; i++) if (results[i] == 0) shadowOf(app).grantPermissions(asked[i]);
        // Builds the extras the system permission activity returns; receiveResult gives them to
        // the pending request, and Activity turns them into onRequestPermissionsResult.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Runs callbacks that the permission handling posted to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void allGrantedGoesToLoginAfter500ms() {
        // With everything granted before start, no dialog appears and the 500 ms delay counts from
        // the start.
        shadowOf(app).grantPermissions(FIVE);
        long t = SystemClock.uptimeMillis();
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertLoginAfter500(a, t);
    }

    @Test
    public void dialogThenRequestThenAllAllowedGoesToMainPage() {
        // Without permissions, an explanatory dialog appears first; its confirm button requests
        // all five.
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_common_sure);
        assertArrayEquals(FIVE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Taken just before granting, since the grant is what posts the delayed jump.
        long t = SystemClock.uptimeMillis();
        answer(a, 0, 0, 0, 0, 0);
        assertLoginAfter500(a, t);
    }

    @Test
    public void refusedOrNoAskLeadsToSettingsThenFinishesWhenStillMissing() {
        // Both a plain refusal (rationale true) and "never ask again" (false) must lead to the
        // same settings dialog.
        for (boolean rationale : new boolean[]{true, false}) {
            SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            click(R.id.btn_common_sure);
            rationale(rationale, FIVE);
            answer(a, -1, -1, -1, -1, -1);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            click(R.id.btn_common_sure); // 去设置
            // Settings open for a result, with the app's package URI; returning with permissions
            // still missing finishes the activity.
            Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
            assertFalse(a.isFinishing());
            shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void cancelFinishes() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancelling the first dialog finishes the activity without any permission request.
        click(R.id.btn_common_cancel);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void permissionUtilsCounting() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtils pu = PermissionUtils.getInstance();
        List<String> log = new ArrayList<>();
        PermissionUtils.RequestCallBack cb = new PermissionUtils.RequestCallBack() {
            public void onAcceptAll(boolean data) { log.add("" + data); }
            public void onRequestNoAsk() { log.add("noAsk"); }
        };
        // An empty array counts as all granted.
        assertTrue(pu.checkPermissions(a, new String[0]));
        assertFalse(pu.checkPermissions(a, new String[]{CAM}));
        // two refusals: false once, never true
        pu.requestPermissions(a, new String[]{CAM, LOG}, cb);
        rationale(true, CAM, LOG);
        // Two refusals that both still show a rationale give a single onAcceptAll(false).
        answer(a, -1, -1);
        assertEquals("[false]", log.toString());
        // never ask again
        log.clear();
        pu.requestPermissions(a, new String[]{CAM}, cb);
        rationale(false, CAM);
        // A refusal with no rationale is reported as onRequestNoAsk instead.
        answer(a, -1);
        assertEquals("[noAsk]", log.toString());
        // CAM granted at once, LOG through the request: true once all are allowed
        log.clear();
        shadowOf(app).grantPermissions(CAM);
        assertTrue(pu.checkPermissions(a, new String[]{CAM}));
        // CAM is already granted, so only LOG is requested and no callback runs until the answer.
        pu.requestPermissions(a, new String[]{CAM, LOG}, cb);
        assertEquals("[]", log.toString());
        assertArrayEquals(new String[]{LOG}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        answer(a, 0);
        assertEquals("[true]", log.toString());

        // with detail: nothing until every result is in, then each non-empty list
        log.clear();
        String loc = FIVE[0], phone = FIVE[3];
        // CAM is already granted, so only loc and phone are asked, which is why two results are
        // answered. loc refused with a rationale counts as refused, phone refused without one as
        // no-ask, and CAM as accepted; onAcceptAll does not run.
        pu.requestPermissionsWithDetail(a, new String[]{CAM, loc, phone}, new OnRequestPermissionsCallbackWithDetail() {
            public void onAcceptAll() { log.add("all"); }
            public void onAccept(List<String> l) { log.add("accept" + l); }
            public void onRefuse(List<String> l) { log.add("refuse" + l); }
            public void onRequestNoAsk(List<String> l) { log.add("noAsk" + l); }
        });
        assertEquals("[]", log.toString());
        rationale(true, loc);
        answer(a, -1, -1);
        assertEquals("[accept[" + CAM + "], refuse[" + loc + "], noAsk[" + phone + "]]", log.toString());
    }

    @Test
    public void callButtonAsksCallLogThenOpensDialer() {
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // The call button requests only READ_CALL_LOG; once granted, it opens tel:123456 with
        // ACTION_VIEW.
        a.findViewById(R.id.tv_call).performClick();
        assertArrayEquals(new String[]{LOG}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        answer(a, 0);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123456", dial.getDataString());
    }

    @Test
    public void notificationsOnToastOffOpensSettings() {
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications enabled, the button only shows a toast. Disabled, it opens the app's
        // notification settings, passing the package in EXTRA_APP_PACKAGE.
        shadowOf(nm).setNotificationsEnabled(true);
        a.findViewById(R.id.tv_notification).performClick();
        assertEquals("通知权限已经打开", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(nm).setNotificationsEnabled(false);
        a.findViewById(R.id.tv_notification).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
