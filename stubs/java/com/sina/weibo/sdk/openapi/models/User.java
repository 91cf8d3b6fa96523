/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo sign-in
 * and sharing need the Weibo app and service, which cannot be had: the app counts as not
 * installed, sign-in and API calls end in a WeiboException, and shares are not sent.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** A Weibo user as the users/show API returns it. */
public class User {
    public String id;
    public String screen_name;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
