/*
 * Robolectric tests of the camera flow behind the camera route. setUp starts the stub backend,
 * registers a camera app for image capture, routes into CameraActivity and checks that the capture
 * intent's content uri maps to an existing temp file in the camera cache folder. Each test then
 * returns a result to CameraActivity and checks the upload, the CallBack answer, the loading
 * dialog and finishing for success, cancel and failed upload.
 */
package com.dortefen.huangye.ultimate.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.hrouter.HRouter;
import com.dortefen.huangye.stubserver.BackendServer;
import com.dortefen.huangye.ultimate.activity.CameraActivity;
import com.dortefen.huangye.ultimate.util.UploadUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private BackendServer server;
    private final List<Object> results = new ArrayList<>();
    private CameraActivity camera;
    private Intent capture;
    private File photo;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically, and each test has other cache folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before its static map can be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = BackendServer.start(Collections.emptyMap(), 1, "1.0.0", Collections.emptyList(), false);
        server.pointAppAt();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ComponentName cam = new ComponentName("com.example.cam", "com.example.cam.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cam);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit activity starts need CATEGORY_DEFAULT, so the filter carries it for the capture
        // intent to resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cam, filter);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HRouter.Companion.getINSTANCE().transfer(host, Uri.parse("ultimate://native/func/core/camera"),
                results::add, -1, null, null);
        // CameraActivity is built from the intent the router started, so it gets whatever the
        // route put in it.
        camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // With no external cache, the file is looked for in the internal cache instead.
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        // The content uri's last segment names the file inside cache/camera.
        photo = new File(new File(cache, "camera"), out.getLastPathSegment());
        assertTrue(photo.exists());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Takes a 2600x100 photo and returns it to CameraActivity. */
    private void shoot() throws Exception {
        // Written to the file the capture intent named, as a camera app would; 2600 wide gives
        // 1300 at half size.
        ImageIO.write(new BufferedImage(2600, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // RESULT_OK with no data intent, so the photo is read from the output file; a loading
        // dialog must then be showing.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
    }

    @Test
    public void capturedPhotoIsCompressedUploadedAndHandedToTheRoute() throws Exception {
        shoot();
        Await.until(() -> !results.isEmpty());
        String url = new JSONObject((String) results.get(0)).getString("imageUrl");
        // The uploaded picture's URL starts with this host; the path after it fetches the stored
        // image from the stub server.
        String host = "http://pic2.images.example";
        assertTrue(url, url.startsWith(host + "/pics/"));
        String path = url.substring(host.length());
        // the stored picture is the photo decoded at half size
        assertEquals(1300, ImageIO.read(new URL(server.url(path))).getWidth());
        // On success the activity finishes and the loading dialog is closed.
        assertTrue(camera.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledCaptureDeletesTheTempFile() {
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancel deletes the temp file, finishes and leaves the CallBack unanswered.
        assertFalse(photo.exists());
        assertTrue(camera.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void cancelledCaptureWithAnUndeletableTempFileStillFinishes() throws Exception {
        // a folder that is not empty stands where the temp file was, so deleting it fails
        assertTrue(photo.delete() && photo.mkdir() && new File(photo, "x").createNewFile());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // Finishing does not depend on the delete succeeding.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void failedUploadFinishesWithoutCallBack() throws Exception {
        // Uploads are pointed at a path the stub does not serve, so the upload fails.
        UploadUtils.IMAGE_SERVER_URL = server.url("/missing");
        shoot();
        Await.until(() -> camera.isFinishing());
        // No CallBack answer on failure, and the dialog is closed anyway.
        assertTrue(results.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
