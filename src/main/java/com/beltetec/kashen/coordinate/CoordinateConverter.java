/*
 * Converts a latitude and longitude pair between two map coordinate systems. bd09ToGcj02 removes
 * fixed offsets and then adjusts the point's radius and angle with small sine and cosine terms.
 * gcj02ToBd09 applies the opposite adjustments and adds the offsets last.
 */
package com.beltetec.kashen.coordinate;

public class CoordinateConverter {

    private static final double X_PI = 52.35987755982988;


    /**
     * 百度地图转国测局坐标
     */
    public static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double lng1 = z * Math.cos(theta);
        double lat1 = z * Math.sin(theta);
        // Result order is {lat, lng}, matching the argument order.
        return new double[]{lat1, lng1};
    }

    /**
     * 国测局坐标转百度地图
     */
    public static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double lng1 = z * Math.cos(theta) + 0.0065;
        double lat1 = z * Math.sin(theta) + 0.006;
        return new double[]{lat1, lng1};
    }

}
