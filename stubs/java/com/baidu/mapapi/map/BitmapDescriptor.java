/*
 * Stand-in for the Baidu map SDK: a marker's image, a drawable resource of the app.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
