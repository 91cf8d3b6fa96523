/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves and whose service
 * can't be had: it keeps the user's contact details on the device, syncs with no server and opens
 * no feedback screen.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

    private static final String PREFS = "umeng_fb_stub";
    private static final String KEY_CONTACT = "contact";

    private final SharedPreferences prefs;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Nothing to fetch: there is no feedback server. */
    public void sync() {
    }

    /** The user info set last, or the contact kept by an earlier run; null when there is none. */
    public UserInfo getUserInfo() {
        if (userInfo == null && prefs.contains(KEY_CONTACT)) {
            try {
                JSONObject json = new JSONObject(prefs.getString(KEY_CONTACT, "{}"));
                Map<String, String> contact = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    contact.put(key, json.optString(key));
                }
                userInfo = new UserInfo();
                userInfo.setContact(contact);
            } catch (JSONException e) {
                return null;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Keeps the user info's contact on the device. */
    public boolean updateUserInfo() {
        if (userInfo == null || userInfo.getContact() == null) {
            return false;
        }
        prefs.edit().putString(KEY_CONTACT, new JSONObject(userInfo.getContact()).toString()).apply();
        return true;
    }

    /** The SDK's feedback screen can't be had: nothing opens. */
    public void startFeedbackActivity() {
    }
}
