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

import androidx.test.core.app.ApplicationProvider;

import com.dortefen.huangye.Await;
import com.dortefen.huangye.hrouter.HRouter;
import com.dortefen.huangye.stubserver.BackendServer;
import com.dortefen.huangye.ultimate.activity.CameraActivity;
import com.dortefen.huangye.ultimate.util.UploadUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private BackendServer server;
    private final List<Object> results = new ArrayList<>();
    private CameraActivity camera;
    private Intent capture;
    private File photo;

    @Before
    public void setUp() {
        server = BackendServer.start(Collections.emptyMap(), 1, "1.0.0", Collections.emptyList(), false);
        server.pointAppAt();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ComponentName cam = new ComponentName("com.example.cam", "com.example.cam.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cam);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cam, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HRouter.Companion.getINSTANCE().transfer(host, Uri.parse("ultimate://native/func/core/camera"),
                results::add, -1, null, null);
        camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        photo = new File(new File(cache, "camera"), out.getLastPathSegment());
        assertTrue(photo.exists());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Takes a 2600x100 photo and returns it to CameraActivity. */
    private void shoot() throws Exception {
        ImageIO.write(new BufferedImage(2600, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
    }

    @Test
    public void capturedPhotoIsCompressedUploadedAndHandedToTheRoute() throws Exception {
        shoot();
        Await.until(() -> !results.isEmpty());
        String prefix = "{\"imageUrl\":\"http://pic2.images.example";
        String json = (String) results.get(0);
        assertTrue(json, json.startsWith(prefix + "/pics/"));
        String path = json.substring(prefix.length(), json.length() - 2);
        // the stored picture is the photo decoded at half size
        assertEquals(1300, ImageIO.read(new URL(server.url(path))).getWidth());
        assertTrue(camera.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledCaptureDeletesTheTempFile() {
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertTrue(camera.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void failedUploadFinishesWithoutCallBack() throws Exception {
        UploadUtils.IMAGE_SERVER_URL = server.url("/missing");
        shoot();
        Await.until(() -> camera.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
