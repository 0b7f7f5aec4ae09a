/*
 * Tests the GetServiceTime service and the app-update check started by DemoActivity's callUpdate
 * button, both against a BackendServer configured by serve. The service is expected to store the
 * server's clock and then stop itself. The update dialog shows the version name and change notes,
 * and it hides its cancel icon when the update is forced. Its confirm button downloads the apk
 * into the cache dir and starts the installer through a FileProvider URI.
 */
package com.dortefen.huangye.ultimate.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.libnet.okhttputils.OkHttpAgent;
import com.dortefen.huangye.stubserver.BackendServer;
import com.dortefen.huangye.ultimate.R;
import com.dortefen.huangye.ultimate.activity.DemoActivity;
import com.dortefen.huangye.ultimate.service.GetServiceTime;
import com.dortefen.huangye.ultimate.sp.CommonDataManager;
import com.dortefen.huangye.ultimate.update.UpdateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeUpdateTest {
    private BackendServer server;

    /**
     * A newest version of 1 leads to no dialog and 2 leads to one. The three notes become the
     * dialog's three list rows, and force hides the cancel icon.
     */
    private void serve(int newestVersion, boolean force) {
        server = BackendServer.start(Collections.emptyMap(), newestVersion, "1.1.0", Arrays.asList("one", "two", "three"), force);
        server.pointAppAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverTimeStoredThenServiceStops() {
        serve(1, false);
        // The stored time must fall between this value and the check after the service stops, so
        // it is close to the local clock.
        long before = System.currentTimeMillis();
        // Flags 0 and start id 1. The service is expected to call stopSelf once the time is
        // stored, which is what the next line waits for.
        GetServiceTime service = Robolectric.buildService(GetServiceTime.class).create().startCommand(0, 1).get();
        Await.until(() -> shadowOf(service).isStoppedBySelf());
        long time = Long.parseLong(CommonDataManager.Companion.getInstance().getSystemTime());
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void noNewerVersionShowsNoDialog() {
        serve(1, false);
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        a.findViewById(R.id.callUpdate).performClick();
        // The reply is delivered by main-thread posts, so the test waits for the call to end and
        // then idles the looper; without this a late dialog would go unnoticed.
        Await.until(() -> OkHttpAgent.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateDialogDownloadsAndStartsInstaller() {
        serve(2, true);
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class).setup().get();
        a.findViewById(R.id.callUpdate).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is built from the version name "1.1.0".
        assertEquals("New version 1.1.0", ((TextView) d.findViewById(R.id.tv_update_title)).getText().toString());
        RecyclerView rv = d.findViewById(R.id.rv_update_content);
        assertEquals(3, rv.getAdapter().getItemCount());
        // A forced update hides the cancel icon so the dialog cannot be dismissed.
        assertEquals(View.GONE, d.findViewById(R.id.iv_update_cancel).getVisibility());

        // Confirming closes the update dialog at once, while the download goes on; the install
        // intent appears only after the download ends.
        d.findViewById(R.id.tv_update_immediately).performClick();
        assertFalse(d.isShowing());
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved as apk/ultimate-<versionName>.apk and exposed through the
        // "<package>.fileprovider" authority with read permission granted.
        assertEquals("content://" + a.getPackageName() + ".fileprovider/apk/ultimate-1.1.0.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(a.getCacheDir(), "apk/ultimate-1.1.0.apk");
        // More than 1000 bytes shows that the downloaded body was written, not just an empty file
        // created.
        assertTrue(apk.length() > 1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is closed
    }
}
