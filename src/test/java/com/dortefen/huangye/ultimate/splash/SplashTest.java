package com.dortefen.huangye.ultimate.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String[] FIVE = PermissionRequest.FIRST_PERMISSIONS;
    private static final String CAM = "android.permission.CAMERA", LOG = "android.permission.READ_CALL_LOG";
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertLoginAfter500(Activity a) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Feeds Android's answer: granted where grant[i], else denied with the given rationale. */
    private void answer(FragmentActivity a, boolean[] grant, boolean rationale) {
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant[i] ? 0 : -1;
            if (grant[i]) shadowOf(app).grantPermissions(r.requestedPermissions[i]);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(r.requestedPermissions[i], rationale);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void allGrantedGoesToLoginAfter500ms() {
        shadowOf(app).grantPermissions(FIVE);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertLoginAfter500(a);
    }

    @Test
    public void dialogThenRequestThenAllAllowedGoesToMainPage() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_common_sure);
        assertArrayEquals(FIVE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        answer(a, new boolean[]{true, true, true, true, true}, false);
        assertLoginAfter500(a);
    }

    @Test
    public void refusedOrNoAskLeadsToSettingsThenFinishesWhenStillMissing() {
        for (boolean rationale : new boolean[]{true, false}) {
            SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            click(R.id.btn_common_sure);
            answer(a, new boolean[5], rationale);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            click(R.id.btn_common_sure); // 去设置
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
        assertTrue(pu.checkPermissions(a, new String[0]));
        assertFalse(pu.checkPermissions(a, new String[]{CAM}));
        // two refusals: false twice, never true
        pu.requestPermissions(a, new String[]{CAM, LOG}, cb);
        answer(a, new boolean[]{false, false}, true);
        assertEquals("[false, false]", log.toString());
        // never ask again
        log.clear();
        pu.requestPermissions(a, new String[]{CAM}, cb);
        answer(a, new boolean[]{false}, false);
        assertEquals("[noAsk]", log.toString());
        // CAM granted at once, LOG through the request: true once all are allowed
        log.clear();
        shadowOf(app).grantPermissions(CAM);
        assertTrue(pu.checkPermissions(a, new String[]{CAM}));
        pu.requestPermissions(a, new String[]{CAM, LOG}, cb);
        assertEquals("[]", log.toString());
        assertArrayEquals(new String[]{LOG}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        answer(a, new boolean[]{true}, false);
        assertEquals("[true]", log.toString());

        // with detail: nothing until every result is in, then each non-empty list
        log.clear();
        String loc = FIVE[0], phone = FIVE[3];
        pu.requestPermissionsWithDetail(a, new String[]{CAM, loc, phone}, new OnRequestPermissionsCallbackWithDetail() {
            public void onAcceptAll() { log.add("all"); }
            public void onAccept(List<String> l) { log.add("accept" + l); }
            public void onRefuse(List<String> l) { log.add("refuse" + l); }
            public void onRequestNoAsk(List<String> l) { log.add("noAsk" + l); }
        });
        assertEquals("[]", log.toString());
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(loc, true);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        assertEquals("[accept[" + CAM + "], refuse[" + loc + "], noAsk[" + phone + "]]", log.toString());
    }

    @Test
    public void callButtonAsksCallLogThenOpensDialer() {
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        a.findViewById(R.id.tv_call).performClick();
        assertNull(shadowOf(a).peekNextStartedActivity());
        answer(a, new boolean[]{true}, false);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123456", dial.getDataString());
    }

    @Test
    public void notificationsOnToastOffOpensSettings() {
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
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
