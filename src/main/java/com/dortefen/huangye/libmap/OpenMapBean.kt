package com.dortefen.huangye.libmap

/**
 * One installed map app: its display name and its type for OpenMapUtils.openMapAppByTypeWithNormal
 * (1 Gaode, 2 Baidu, 3 Tencent).
 */
class OpenMapBean {
    var mapName: String = ""
    var mapType: Int = 0
}
