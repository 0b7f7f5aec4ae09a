/*
 * Checks OpenMapDialog against a Robolectric package manager with two map apps installed. The list
 * shows both, and tapping the first entry starts an intent aimed at that app, whose destination
 * carries the converted point and the place name; the dialog then closes.
 */
package com.dortefen.huangye.libmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.dortefen.huangye.ultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenMapTest {

    @Test
    public void dialogListsInstalledMapsAndTapNavigatesInBaiduWithConvertedPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each package is registered with an ApplicationInfo, so the package manager reports both
        // as installed.
        for (String pkg : new String[]{"com.tencent.map", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // Tian'anmen: GCJ-02 (116.397428, 39.90923) is BD-09 (116.404, 39.915).
        OpenMapDialog dialog = new OpenMapDialog(activity, "天安门", 116.397428, 39.90923);
        // The list view only exists once the dialog is shown.
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_open_map);
        assertEquals(2, list.getCount());
        assertEquals("百度地图", list.getItemAtPosition(0));
        assertEquals("腾讯地图", list.getItemAtPosition(1));

        // Clicking position 0 picks the first listed app.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", intent.getPackage());
        // Splitting on colon, comma and bar leaves latitude at index 1, longitude at 2 and the
        // name at 4, so latitude comes first, the reverse of the constructor's order.
        String[] destination = intent.getData().getQueryParameter("destination").split("[:,|]");
        // A 1e-3 tolerance matches the three decimals the expected point is given to.
        assertEquals(39.915, Double.parseDouble(destination[1]), 1e-3);
        assertEquals(116.404, Double.parseDouble(destination[2]), 1e-3);
        assertEquals("天安门", destination[4]);
        assertFalse(dialog.isShowing());
    }
}
