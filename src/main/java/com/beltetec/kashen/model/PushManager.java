/*
 * Drives JPush registration: init starts the SDK, installs a TagAliasCallback on the message
 * receiver, then sends a tag set and an alias derived from the logged-in user id. Tags combine an
 * environment marker, the city code when known, the app channel, the device id, the device id plus
 * the channel, and any list saved as JSON under key_push_tag. TagAliasCallback and the retry tasks
 * share tagRetryCount and aliasRetryCount, increment them, and pass them back as the JPush
 * sequence; refreshPushAliasAndTags resets both counts and resends. tagsMap and aliasMap cache the
 * latest values under KEY_JPUSH for the map getters.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.WIKJPushMessageReceiver;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.security.util.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class PushManager {

    private static final String TAG = "WIKPushManager";

    private static PushManager instance;

    private static final String PUSH_PLATFORM = "jPush";

    private Context context;

    /**
     * Static, so it holds the alias last built by init or refreshPushAliasAndTags.
     */
    private static String currentAlias = "";

    /**
     * Sent as the sequence for tag calls; TagAliasCallback resets it to 0 on success, or once it
     * exceeds five.
     */
    int tagRetryCount = 0;
    int aliasRetryCount = 0;
    public static final String KEY_JPUSH = "Key_Jpush";

    private WIKJPushMessageReceiver receiver;

    private String registrationId = "";
    /**
     * createPushTags fills this with the tags about to be sent; a successful tag result from
     * TagAliasCallback then replaces them with the tags JPush reports.
     */
    Map<String, Set<String>> tagsMap = new HashMap<String, Set<String>>();
    Map<String, String> aliasMap = new HashMap<String, String>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (null == instance) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Context context) {
        LogUtils.infoWithTagAlt(TAG, "init()");
        this.context = context;
        // Arguments are evaluated left to right, so currentAlias is stored before the tags are
        // built from the locally saved list.
        initJPush(context, currentAlias = buildAlias(), createPushTags(loadLocalTags()));
    }

    private void initJPush(Context context, String pushAlias, Set<String> pushTags) {
        LogUtils.infoWithTagAlt(TAG, "initJPush() pushAlias = " + pushAlias + " pushTags = "
                + (null == pushTags ? "" : pushTags.size()));
        JPushInterface.setDebugMode(WIKApplication.getInstance().isMainProcess());
        JPushInterface.init(this.context);
        JPushInterface.requestPermission(context);
        JPushInterface.setStatisticsEnable(false);

        // The callback is installed before the tag and alias calls, so their results reach a
        // TagAliasCallback holding these same values for retries.
        registerJPushCallback(pushAlias, pushTags);
        setJpushTags(pushTags, tagRetryCount);
        setJpushAlias(pushAlias, aliasRetryCount);
    }

    private void registerJPushCallback(String pushAlias, Set<String> pushTags) {
        LogUtils.infoWithTagAlt(TAG, "setJPushAliasAndTagsCallBackListener()  jpushTags = "
                + (null == pushTags ? " is null." : pushTags.size()) + " jAlias = " + pushAlias);
        receiver = WIKJPushMessageReceiver.getInstance();
        receiver.setOperatorCallback(new TagAliasCallback(this, pushTags, pushAlias));
    }

    public void printReceiverMsg(String message) {
        LogUtils.infoWithTagAlt(TAG, "printReceiverMsg()  receiverMsg = " + message);
        EventManager.post(new EventEntity<>(PushManager.class,
                EventType.INSER, message));
    }

    public void requestPushRegistrationId() {
        LogUtils.infoWithTagAlt(TAG, "requestMessageRegisterPushID()");
        // Skips the server registration while no registration id is known or no user is logged in.
        if (TextUtils.isEmpty(getRegistrationId()) || !LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        new WikApiManager().requestMessagePushRegister(getRegistrationId(), PUSH_PLATFORM, null);
    }

    public void resumePush() {
        LogUtils.infoWithTagAlt(TAG, "resumePush()");
        // Resumes only when JPush reports push as stopped.
        if(!isPushStopped()){
            return;
        }
        JPushInterface.resumePush(context);
    }

    public void setJpushAlias(String alias, int sequence) {
        LogUtils.infoWithTagAlt(TAG, "setJpushAlias()  jAlias = " + alias);
        JPushInterface.setAlias(context, sequence, alias);
    }

    public synchronized void setJpushTags(Set<String> tags, int sequence) {
        LogUtils.infoWithTagAlt(TAG, "setJpushTags()  setJpushTags = " + (tags == null ? " is null." : tags.size()));
        JPushInterface.setTags(context, sequence, tags);
    }

    private String buildAlias() {
        // Hashes the user id with MD5, adding the prefix "test" in the TEST environment; for
        // example, user id 42 hashes "test42" in TEST and "42" in any other environment.
        return SecurityUtils.getStringMd5(WIKApplication.getInstance().getHostType() == HostManager.Environment.TEST
                ? "test" + LoginUserDbUtils.getInstance().getUserId() : LoginUserDbUtils.getInstance().getUserId());
    }

    public String getRegistrationId() {
        // Checks the in-memory id first, then the value saved under push_jp, which it caches;
        // returns "" when neither is set and never queries JPush.
        if (!TextUtils.isEmpty(registrationId)) {
            return registrationId;
        }
        String localPushId = ConfigManager.getInstance().getString("push_jp", "");
        if (!TextUtils.isEmpty(localPushId)) {
            registrationId = localPushId;
            return localPushId;
        }
        return "";
    }

    public void release() {

    }

    public boolean isPushStopped() {
        LogUtils.infoWithTagAlt(TAG, "isPushStopped()");
        return JPushInterface.isPushStopped(context);
    }

    public void refreshPushAliasAndTags() {
        LogUtils.infoWithTagAlt(TAG, "refreshPushAliasAndTags()");
        // Rebuilds the alias for the current login and restarts both counts at 0, so retries of
        // these new calls count from the start.
        currentAlias = buildAlias();
        aliasRetryCount = 0;
        tagRetryCount = 0;
        requestPushRegistrationId();
        setJpushAlias(currentAlias, aliasRetryCount);
        setJpushTags(createPushTags(loadLocalTags()), tagRetryCount);
    }

    private Set<String> createPushTags(ArrayList<String> tags) {
        LogUtils.infoWithTagAlt(TAG, "createPushTags() "
                + (null == tags ? " is null." : tags.size()));
        Set<String> pushTags = new HashSet<>();

        // Adds exactly one environment tag: "product" in PRO and "test" in any other host type.
        if (WIKApplication.getInstance().getHostType() == HostManager.Environment.PRO) {
            pushTags.add("product");
        } else {
            pushTags.add("test");
        }

        LocationEntity location = LocationManager.getInstance().getLocation();
        if (null != location && location.hasCityCode()) {
            pushTags.add(location.getCityCode());
        }

        // The Set removes duplicates, so a saved tag equal to the channel or the device id adds
        // nothing.
        pushTags.add(WIKApplication.getInstance().getAppChannel());
        pushTags.add(DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()));
        pushTags.add(DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance())
                + WIKApplication.getInstance().getAppChannel());

        if (null != tags && tags.size() > 0) {
            pushTags.addAll(tags);
        }

        // Records the tags as sent before any result arrives; a later successful tag result
        // overwrites this entry.
        if (null != tagsMap) {
            tagsMap.put(KEY_JPUSH, pushTags);
        }
        LogUtils.infoWithTagAlt(TAG, "createPushTags()  tags = " + pushTags.size());
        return pushTags;
    }

    private ArrayList<String> loadLocalTags() {
        LogUtils.infoWithTagAlt(TAG, "queryLocalTags() ");
        ArrayList<String> tags = null;
        try {
            // Any parse error is swallowed and leaves tags null, and createPushTags accepts null.
            tags = NBSGsonInstrumentation.fromJson(new Gson(),
                    ConfigManager.getInstance().getString("key_push_tag", ""), ArrayList.class);
        } catch (Exception e) {
        }
        LogUtils.infoWithTagAlt(TAG, "queryLocalTags()  local = " + (null == tags
                ? " is null." : tags.size()));
        return tags;
    }

    private void saveLocalTags(ArrayList<String> tags) {
        LogUtils.infoWithTagAlt(TAG, "saveLocalTags() tags = "
                + (null == tags ? " is null." : tags.size()));
        // A null or empty list is stored as an empty string, not as a JSON array.
        if (tags == null || tags.size() < 1) {
            ConfigManager.getInstance().putString("key_push_tag", "");
        } else {
            ConfigManager.getInstance().putString("key_push_tag", NBSGsonInstrumentation.toJson(new Gson(), tags));
        }
    }

    public Map getAlias() {
        // Builds a new map holding the alias from the last result callback that reported one, or
        // "" if none did.
        String alias = null == aliasMap || !aliasMap.containsKey(KEY_JPUSH)
                ? "" : aliasMap.get(KEY_JPUSH);
        Map content = new HashMap<>();
        content.put(KEY_JPUSH, alias);
        return content;
    }

    public Map getRegistrationIdMap() {
        // Asks JPush each time rather than reading the cached registrationId field.
        String registrationId = JPushInterface.getRegistrationID(context);
        Map content = new HashMap<>();
        content.put(KEY_JPUSH, registrationId);
        return content;
    }

    public Map getConnectionStateMap() {
        boolean connState = JPushInterface.getConnectionState(context);
        Map content = new HashMap<>();
        content.put(KEY_JPUSH, connState);
        return content;
    }

    public Map getTagsMap() {
        // Returns the live map itself, so callers also see later updates made by TagAliasCallback.
        return tagsMap;
    }

    ///////极光处理//////////////////
    public void deleteAlias() {
        // 清除别名
        JPushInterface.deleteAlias(context, 0);
    }

    public void processMessage(MessageEntity message) {
        // Records the arrival for analytics before showing the notification.
        AnalyticsManager.getInstance().onPushMessageReceivedEvent(context, message);
        NotificationHelper.getInstance(context).showMessageNotification(context, message);
    }

    public void reportNotificationOpened(MessageEntity message) {
        // Ignores a null message; otherwise it reports that message's id to JPush as opened.
        if (message == null) {
            return;
        }
        JPushInterface.reportNotificationOpened(context, message.getId());
    }
}
