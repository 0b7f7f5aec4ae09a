// Stand-in for the Baidu map SDK's CoordinateConverter, which no registry here serves.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/** Converts a point into Baidu's BD-09 coordinates. */
public class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** The source coordinate system; COMMON is GCJ-02, the one Chinese map apps use. */
    public enum CoordType {
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /**
     * The point in BD-09 (the published GCJ-02 to BD-09 formula), or null when no source type or
     * point was given.
     */
    public LatLng convert() {
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(context) has not been called");
        }
        if (from == null || coord == null) {
            return null;
        }
        double x = coord.longitude;
        double y = coord.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
