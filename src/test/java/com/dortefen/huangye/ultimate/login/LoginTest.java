/*
 * Robolectric tests of the login flow around LoginActivity. Before each test, a BackendServer is
 * started and the app is pointed at it, and the shared UserDataManager session is logged out so
 * each test starts without a session. LoginClient.finishLogin delivers the login SDK's outcome to
 * the activity; the tests then follow the login request to the server and check the stored user,
 * push binding and next page. Logout by server, the session-error dialog raised by ResultCallback
 * and AppManager's activity stack are covered as well.
 */
package com.dortefen.huangye.ultimate.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.stubserver.BackendServer;
import com.dortefen.huangye.ultimate.R;
import com.dortefen.huangye.ultimate.activity.LoginActivity;
import com.dortefen.huangye.ultimate.dialog.CommonDialog;
import com.dortefen.huangye.ultimate.flutter.UltimateFlutterActivity;
import com.dortefen.huangye.ultimate.net.CommonResult;
import com.dortefen.huangye.ultimate.net.ResultCallback;
import com.dortefen.huangye.ultimate.service.GetServiceTime;
import com.dortefen.huangye.ultimate.sp.UserDataManager;
import com.dortefen.huangye.ultimate.update.UpdateDialog;
import com.dortefen.huangye.ultimate.util.AppManager;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.wpush.WPush;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new server is started for each test and stopped in tearDown; one test stops it early so
     * that the login request fails.
     */
    private BackendServer server;
    private Application app;
    /**
     * A process-wide singleton, so state would carry over between tests without the logout in
     * setUp.
     */
    private final UserDataManager user = UserDataManager.Companion.getInstance();

    @Before
    public void setUp() {
        // The PPU "ppu1" maps to name Tom and face face.png. The newest version is 2, with name
        // "1.1.0", one change note and no forced update; version 2 is what lets the first test
        // reach an UpdateDialog.
        server = BackendServer.start(Collections.singletonMap("ppu1", new String[]{"Tom", "face.png"}),
                2, "1.1.0", Collections.singletonList("fixes"), false);
        // Must come before any activity starts so that the app's requests go to this server.
        server.pointAppAt();
        app = RuntimeEnvironment.getApplication();
        user.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume, so the activity's logged-in check happens before this
     * returns.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Consumes the next started activity and checks that it is the Flutter container opened on the
     * given page key.
     */
    private static void assertFlutterPage(Activity from, String key) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UltimateFlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra(BoostFlutterActivity.EXTRA_URL));
    }

    @Test
    public void loggedInGoesToOrderListThenServerTimeAndUpdateAfter2s() {
        // With a stored session, the activity finishes at once and opens orderList without the
        // SDK. The service start is delayed, so none has started until the main looper is advanced
        // by 2 s.
        user.setUserPPU("ppu1");
        user.login();
        LoginActivity a = start();
        assertTrue(a.isFinishing());
        assertFlutterPage(a, "orderList");
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GetServiceTime.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The update check goes over the network off the main thread, so the dialog is awaited
        // instead of asserted at once.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void notLoggedInOpensLoginPage() {
        LoginActivity a = start();
        assertFalse(a.isFinishing());
        // Without a session the activity stays open and asks the SDK for its login page.
        assertEquals(LoginClient.PAGE_LOGIN, LoginClient.getOpenPage());
    }

    @Test
    public void sdkSuccessLogsInStoresUserBindsPushAndOpensMainPage() {
        LoginActivity a = start();
        // A successful SDK result with ppu1 sends a login request; the server's answer fills the
        // user name and face, push is bound to "u1" and orderList opens. Await is needed because
        // the request runs asynchronously.
        LoginClient.finishLogin(true, "", new LoginSDKBean("ppu1", "u1"));
        Await.until(a::isFinishing);
        assertTrue(user.isLogin());
        assertEquals("ppu1", user.getUserPPU());
        assertEquals("u1", user.getUserID());
        assertEquals("Tom", user.getUserData("userName"));
        assertEquals("face.png", user.getUserData("userFace"));
        assertEquals("u1", WPush.getBoundUserId());
        assertFlutterPage(a, "orderList");
    }

    @Test
    public void otherBusinessStateReopensLoginPageAndShowsTips() {
        LoginActivity a = start();
        // The server knows nothing of "unknown", so its business state is not the success case:
        // the tips page opens, the SDK login page reopens and no session is stored.
        LoginClient.finishLogin(true, "", new LoginSDKBean("unknown", "u2"));
        Await.until(() -> LoginClient.PAGE_LOGIN.equals(LoginClient.getOpenPage()));
        assertFlutterPage(a, "tips");
        assertFalse(user.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedLoginRequestReopensLoginPage() {
        LoginActivity a = start();
        // With the server gone, the login request fails and the activity goes back to the SDK
        // login page instead of finishing.
        server.stop();
        LoginClient.finishLogin(true, "", new LoginSDKBean("ppu1", "u1"));
        Await.until(() -> LoginClient.PAGE_LOGIN.equals(LoginClient.getOpenPage()));
        assertFalse(user.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void sdkFailureOrEmptyPpuFinishes() {
        LoginActivity a = start();
        // An SDK failure finishes the activity within the same call, so no Await is needed; an
        // empty PPU also finishes it and leaves no session.
        LoginClient.finishLogin(false, "cancelled", null);
        assertTrue(a.isFinishing());
        LoginActivity b = start();
        LoginClient.finishLogin(true, "", new LoginSDKBean("", "u1"));
        assertTrue(b.isFinishing());
        assertFalse(user.isLogin());
    }

    @Test
    public void destroyedLoginActivityTakesNoLaterLogin() {
        ActivityController<LoginActivity> a = Robolectric.buildActivity(LoginActivity.class).setup();
        // Destroying the activity must stop it from taking SDK results: afterwards nothing is
        // stored and nothing starts.
        a.pause().stop().destroy();
        LoginClient.finishLogin(true, "", new LoginSDKBean("ppu1", "u1"));
        assertEquals("", user.getUserPPU());
        assertNull(shadowOf(a.get()).getNextStartedActivity());
    }

    @Test
    public void logoutByServerEndsSessionAndGoesToLoginPage() {
        // Gives LoginClient a login bean, so the assertNull below shows that logoutByServer clears
        // it.
        LoginClient.finishLogin(true, "", new LoginSDKBean("ppu1", "u1"));
        user.setUserPPU("ppu1");
        user.login();
        boolean[] started = {false};
        // Waits until the server answers a login request with businessState 1 before logout is
        // triggered.
        OkHttpAgent.get(server.url("/global/login"))
                .execute(new ResultCallback<CommonResult>() {
                    @Override
                    public void onResult(CommonResult result) {
                        started[0] = result.businessState == 1;
                    }
                });
        Await.until(() -> started[0]);
        // Logout completes asynchronously; it then clears the PPU and the SDK bean and starts
        // LoginActivity from the application.
        LoginAgent.Companion.getInstance().logoutByServer(app);
        Await.until(() -> !user.isLogin());
        assertEquals("", user.getUserPPU());
        assertNull(LoginClient.getLoginBean());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionErrorsShowOneLogoutDialogWhoseButtonLogsOut() {
        LoginActivity a = start();
        user.setUserData("userName", "Tom");
        // Passing the activity lets the callback show its logout dialog on that activity.
        ResultCallback<CommonResult> callback = new ResultCallback<CommonResult>(a) {
            @Override
            public void onResult(CommonResult result) {
            }
        };
        // A plain failure and the two session-error messages together must produce exactly one
        // CommonDialog, not one per error.
        callback.onAfter(false, null, null, null, new IllegalStateException());
        callback.onAfter(false, null, null, null, new IllegalStateException("ppu_expire"));
        callback.onAfter(false, null, null, null, new IllegalStateException("single_device_login"));
        List<Dialog> shown = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CommonDialog).collect(Collectors.toList());
        assertEquals(1, shown.size());
        // The dialog's cancel button performs the logout: it clears the stored user name and opens
        // LoginActivity.
        shown.get(0).findViewById(R.id.btn_common_cancel).performClick();
        assertEquals("", user.getUserName());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newActivityFinishesOthersAndIsTop() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // Starting a second activity makes AppManager finish the first; after the first is
        // destroyed the second is top, and after its own destroy it is no longer top.
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());
        first.destroy();
        assertSame(second.get(), AppManager.getInstance().getTopActivity());
        second.destroy();
        assertFalse(AppManager.getInstance().getTopActivity() == second.get());
    }
}
