/*
 * Lists which of three map apps are installed, converts coordinates where needed, and launches
 * driving directions in the chosen app through a deep link. Each app is identified by a fixed
 * package name and a type number (1, 2 or 3), and the same numbers link the list built by
 * getInstalledMapAppList to the branches of openMapAppByTypeWithNormal. Callers are expected to
 * call initSDK first, then let the user pick from the installed list, and pass that type back in
 * together with the destination. The type 2 path converts the point with the map SDK's
 * CoordinateConverter before building its URI.
 */
package com.dortefen.huangye.libmap

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter

class OpenMapUtils {
    companion object {

        /**
         * Must run before gdToBDLocation uses CoordinateConverter; UltimateApplication calls it
         * from onCreate, so the converter is ready before any activity runs.
         */
        fun initSDK(context: Context) {
            SDKInitializer.initialize(context)
        }

        /**
         * Arguments go in longitude-then-latitude order, the reverse of the navigation helpers
         * below, so callers must not swap them.
         */
        fun showOpenMapDialog(
            context: Context,
            name: String,
            longitude: Double,
            latitude: Double
        ) {
            val dialog = OpenMapDialog(context, name, longitude, latitude)
            dialog.show()
        }

        /**
         * 是否已安装高德地图
         */
        private fun isGDMapInstalled(context: Context): Boolean {
            val packageName = "com.autonavi.minimap"
            return isAppInstalled(context, packageName)
        }

        /**
         * 是否已安装百度地图
         */
        private fun isBDMapInstalled(context: Context): Boolean {
            val packageName = "com.baidu.BaiduMap"
            return isAppInstalled(context, packageName)
        }

        /**
         * 是否已安装腾讯地图
         */
        private fun isTXMapInstalled(context: Context): Boolean {
            val packageName = "com.tencent.map"
            return isAppInstalled(context, packageName)
        }

        /**
         * Checks the apps in the fixed order 1, 2, 3, so the list keeps that order; for example,
         * with only types 1 and 3 installed it holds two beans, type 1 then type 3. With none
         * installed it is an empty list, never null.
         */
        fun getInstalledMapAppList(context: Context): ArrayList<OpenMapBean> {
            val list = arrayListOf<OpenMapBean>()
            if (isGDMapInstalled(context)) {
                val typeGD = 1
                val nameGD = "高德地图"
                addMapBeanToList(list, typeGD, nameGD)
            }
            if (isBDMapInstalled(context)) {
                val typeBD = 2
                val nameBD = "百度地图"
                addMapBeanToList(list, typeBD, nameBD)
            }
            if (isTXMapInstalled(context)) {
                val typeTX = 3
                val nameTX = "腾讯地图"
                addMapBeanToList(list, typeTX, nameTX)
            }
            return list
        }


        /**
         * 是否安装某个包名的应用
         */
        private fun isAppInstalled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            // Flag 0 asks for no extra package details; the loop only compares package names and
            // returns on the first match.
            val pinfo: List<PackageInfo> = pm.getInstalledPackages(0)
            for (info in pinfo) {
                if (TextUtils.equals(packageName, info.packageName)) {
                    return true
                }
            }
            return false
        }

        /**
         * type 1 高德 2 百度 3 腾讯
         * 打开地图应用，这里只提供了几种常用的地图应用
         */
        fun openMapAppByTypeWithNormal(
            context: Context?,
            type: Int,
            longitude: Double,
            latitude: Double,
            name: String
        ) {
            // A null context makes the call a silent no-op, and an unknown type falls through to
            // the empty else branch.
            if (context == null) return
            when (type) {
                1 ->
                    //高德
                    openGDNavigation(context, latitude, longitude, name)

                2 -> {
                    //百度 百度需要传入bd09经纬度
                    val bdPoint = gdToBDLocation(longitude, latitude)
                    openBDNavigation(context, bdPoint[0], bdPoint[1], name)
                }

                3 ->
                    //腾讯
                    openTXNavigation(context, latitude, longitude, name)

                else -> {}
            }
        }

        private fun addMapBeanToList(
            list: ArrayList<OpenMapBean>,
            type: Int, name: String
        ) {
            // Only the name and the type number are set; the type is what later selects the branch
            // in openMapAppByTypeWithNormal.
            val bean = OpenMapBean()
            bean.mapName = name
            bean.mapType = type
            list.add(bean)
        }

        /**
         * 高德转百度坐标系
         */
        private fun gdToBDLocation(gdLon: Double, gdLat: Double): DoubleArray {
            // The source point is tagged as the SDK's COMMON coordinate type, and convert()
            // returns the same point in the target map's own system.
            val converter: CoordinateConverter = CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(LatLng(gdLat, gdLon))
            val desBDLatlng: LatLng = converter.convert()
            return doubleArrayOf(desBDLatlng.latitude, desBDLatlng.longitude)
        }

        private fun openGDNavigation(context: Context, dLat: Double, dLon: Double, dName: String) {
            // Uri.encode percent-encodes the destination name, so spaces, Chinese text or an '&'
            // in it cannot split the query string; the coordinates are appended unencoded as
            // Double text.
            val stringBuilder = StringBuilder().append("amapuri://route/plan?")
                .append("sourceApplication=maxuslife&")
                .append("dlat=").append(dLat).append("&dlon=").append(dLon)
                .append("&dname=").append(Uri.encode(dName))
                .append("&dev=0&t=0")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.autonavi.minimap")
            intent.data = Uri.parse(stringBuilder.toString())
            // setPackage limits the intent to that one app, and startActivity is not guarded here,
            // so the app should be known to be installed, as getInstalledMapAppList checks.
            context.startActivity(intent)
        }

        private fun openTXNavigation(context: Context, dLat: Double, dLon: Double, dName: String) {
            val stringBuilder = StringBuilder().append("qqmap://map/routeplan?type=drive")
                .append("&policy=0&referer=zhongshuo")
                .append("&to=").append(Uri.encode(dName))
                .append("&tocoord=").append(dLat).append(",").append(dLon)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.tencent.map")
            intent.data = Uri.parse(stringBuilder.toString())
            context.startActivity(intent)
        }

        private fun openBDNavigation(context: Context, dLat: Double, dLon: Double, dName: String) {
            val stringBuilder = StringBuilder().append("baidumap://map/direction?mode=driving&")
                .append("&destination=latlng:")
                .append(dLat).append(",")
                .append(dLon).append("|name:")
                .append(Uri.encode(dName))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.baidu.BaiduMap")
            intent.data = Uri.parse(stringBuilder.toString())
            context.startActivity(intent)
        }
    }
}
