/*
 * Part of the stand-in API server: the user's account (SMS code, login, register, logout, password,
 * phone binding, personal data), the user centre (info, check-in, push switches, credit-coin
 * amounts) and the payment endpoints. Registered after NetkRoutes, it replaces that class's
 * generic answers for these paths with ones that check the SMS code and password, know the
 * signed-in user and keep orders unpaid. Users come from stubs/data/user.json; what the app sends
 * (new users, passwords, phones, settings, check-ins, orders) is kept in memory. The SMS gateway
 * is replaced by the seed's code; the payment stand-in never takes money, so every order stays
 * unpaid. The WIK screens' password change sends the passwords DES-coded with the app's key,
 * which the server reads back.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class UserRoutes {
    static final String ACCOUNT = "/ks-user-openapi/v1/";
    /** orderStatus of an order that was not paid (5 pending, 6 paid, 7 failed). */
    static final int ORDER_UNPAID = 7;

    private static JsonObject data;
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, String> orders = new LinkedHashMap<>();
    /** The portraits sent with the WIK settings (profile_picture), by the file name their URL ends in. */
    private static final Map<String, byte[]> portraits = new java.util.concurrent.ConcurrentHashMap<>();
    /** The user of the last login; the app runs one session at a time. */
    private static JsonObject current;
    private static int nextUserId;
    private static int nextOrder = 1;
    /** The phone that the last WIK binding code went to. */
    private static String bindingPhone;
    /** The key the app's DESUtil codes passwords with. */
    private static final String APP_DES_KEY = "kashen@wik";

    private UserRoutes() {
    }

    static synchronized void register() {
        data = StubServer.seed("user.json");
        nextUserId = data.get("nextUserId").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("phone").getAsString(), user);
        }
        // account
        StubServer.route(ACCOUNT + "challenge/sm", r -> ok(new JsonObject()));
        StubServer.route(ACCOUNT + "auth/login/sms", r -> loginBySms(r.param("phone", ""), r.param("verifyCode", ""), false));
        StubServer.route(ACCOUNT + "auth/register", r -> register(r.param("phone", ""), r.param("verifyCode", ""), r.param("password", "")));
        StubServer.route(ACCOUNT + "auth/login/common", r -> loginByPassword(r.param("account", ""), r.param("password", "")));
        StubServer.route(ACCOUNT + "tpauth/jiguang", r -> fail(505001, "本机号码一键登录不可用"));
        StubServer.route(ACCOUNT + "tpauth/sanrenshi", r -> fail(505001, "本机号码一键登录不可用"));
        StubServer.route(ACCOUNT + "auth/logout", r -> logout());
        StubServer.route(ACCOUNT + "account/password", r -> updatePassword(r.param("account", ""), r.param("verifyCode", ""), r.param("password", "")));
        StubServer.route(ACCOUNT + "account/mobile", r -> bindPhone(r.param("phone", ""), r.param("verifyCode", "")));
        StubServer.route(ACCOUNT + "account/setting", r -> saveSettings(r.params));
        // the same account through the older WIK paths (WIKNetConfig's v4/user actions)
        StubServer.route("/v4/user/getCode", r -> ok(new JsonObject()));
        StubServer.route("/v4/user/userLogin", r -> wikLogin(r.param("phoneNumber", ""), r.param("password", ""), r.param("authcode", "")));
        StubServer.route("/v4/user/logout", r -> logout());
        StubServer.route("/v4/user/resetPassword", r -> updatePassword(r.param("phoneNumber", ""), r.param("authcode", ""), r.param("password", "")));
        StubServer.route("/v4/user/getUserInfo", r -> current == null ? notLoggedIn() : ok(wikInfo(current)));
        StubServer.route("/get_setting_user_info", r -> current == null ? notLoggedIn() : ok(settingInfo(current)));
        StubServer.route("/userInfo_setting", UserRoutes::saveSettingInfo);
        StubServer.route("/static/portrait/", r -> portraits.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
        StubServer.route("/bindingphone_verifycode", r -> sendBindCode(r.param("phone_number", "")));
        StubServer.route("/bindingphone_submit", r -> wikBindPhone(r.param("check_code", "")));
        StubServer.route("/update_password", r -> wikUpdatePassword(plain(r.param("old_password_code", "")), plain(r.param("new_password_code", ""))));
        StubServer.route("/user_info_simple", r -> current == null ? notLoggedIn() : ok(simpleInfo(current)));
        StubServer.route("/check_in", r -> checkIn());
        // user centre
        StubServer.route("/app/user/getinfo", r -> current == null ? notLoggedIn() : ok(info(current)));
        StubServer.route("/app/user/sign", r -> checkIn());
        StubServer.route("/app/user/getswitch", r -> current == null ? notLoggedIn() : ok(current.getAsJsonObject("switches")));
        StubServer.route("/app/user/setswitch", r -> saveSwitches(r.params));
        StubServer.route("/app/user/account/amountInfo", r -> current == null ? notLoggedIn() : ok(amounts(current)));
        StubServer.route("/app/user/account/incomeList", r -> current == null ? notLoggedIn() : ok(list(current.getAsJsonArray("incomeList"), r)));
        StubServer.route("/app/user/account/withdrawList", r -> current == null ? notLoggedIn() : ok(list(current.getAsJsonArray("withdrawList"), r)));
        // payment
        StubServer.route("/app/pay/goods/details", r -> goods(r.param("goodsId", "")));
        StubServer.route("/app/pay/type/list", r -> {
            JsonObject answer = new JsonObject();
            answer.add("list", data.getAsJsonArray("payTypes"));
            return ok(answer);
        });
        StubServer.route("/app/pay/order", r -> order(r.param("goodsId", "")));
        StubServer.route("/app/pay/result", r -> payResult(r.param("orderNo", "")));
    }

    static JsonObject ok(JsonElement payload) {
        return BbsRoutes.answer(200, "success", payload);
    }

    static JsonObject fail(int code, String message) {
        return BbsRoutes.answer(code, message, null);
    }

    private static JsonObject notLoggedIn() {
        return fail(401000, "请先登录");
    }

    private static boolean codeOk(String code) {
        return data.get("smsCode").getAsString().equals(code);
    }

    private static synchronized JsonObject loginBySms(String phone, String code, boolean registering) {
        if (!codeOk(code)) {
            return fail(505000, "验证码错误");
        }
        JsonObject user = users.get(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(phone, "");
        }
        return session(user, isNew);
    }

    private static synchronized JsonObject register(String phone, String code, String password) {
        if (users.containsKey(phone)) {
            return fail(505000, "该手机号已注册");
        }
        if (!codeOk(code)) {
            return fail(505000, "验证码错误");
        }
        return session(newUser(phone, password), true);
    }

    private static synchronized JsonObject loginByPassword(String phone, String password) {
        JsonObject user = users.get(phone);
        if (user == null || password.isEmpty() || !password.equals(user.get("password").getAsString())) {
            return fail(505000, "账号或密码错误");
        }
        return session(user, false);
    }

    /** The WIK login: by password, or by SMS code (a new phone registers, isRegisted 1); its answer also names the BBS id. */
    private static synchronized JsonObject wikLogin(String phone, String password, String code) {
        JsonObject answer = code.isEmpty() ? loginByPassword(phone, password) : loginBySms(phone, code, false);
        if (answer.get("code").getAsInt() == 200) {
            JsonObject session = answer.getAsJsonObject("data");
            session.add("bbsId", current.get("userId"));
            session.addProperty("isRegisted", session.get("new").getAsBoolean() ? 1 : 0);
        }
        return answer;
    }

    private static JsonObject wikInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("nickName", user.get("nickname"));
        info.add("userIcon", user.get("face"));
        info.add("userExperience", user.get("integral"));
        info.addProperty("userHonor", "");
        info.addProperty("userSignInState", user.has("signedToday") ? "1" : "0");
        return info;
    }

    /** The user in the shape of the WIK user centre (user_info_simple); lastsign_time is the last check-in's second. */
    private static JsonObject simpleInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("phone_number", user.get("phone"));
        info.add("user_cityID", user.get("cityId"));
        info.add("user_nickname", user.get("nickname"));
        info.add("user_portrait", user.get("face"));
        info.add("user_exp", user.get("integral"));
        info.addProperty("lastsign_time", user.has("signedToday") ? user.get("signedToday").getAsString() : "0");
        return info;
    }

    /** The personal data in the shape of the WIK settings page (get_setting_user_info, userInfo_setting). */
    private static JsonObject settingInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("birth", user.get("birthday"));
        info.add("city_id", user.get("cityId"));
        info.add("phone_number", user.get("phone"));
        info.add("user_gender", user.get("sex"));
        info.add("user_nickname", user.get("nickname"));
        info.add("user_portrait", user.get("face"));
        info.addProperty("weixin", user.has("weixin") ? user.get("weixin").getAsString() : "");
        return info;
    }

    /** A form, or with a new portrait a multipart body whose profile_picture the server keeps and serves back. */
    private static synchronized JsonObject saveSettingInfo(StubServer.Request r) {
        if (current == null) {
            return notLoggedIn();
        }
        Map<String, String> params = new LinkedHashMap<>(r.params);
        for (StubServer.Part part : r.parts()) {
            if ("profile_picture".equals(part.name)) {
                String file = current.get("userId").getAsString() + "-" + (portraits.size() + 1) + ".jpg";
                portraits.put(file, part.value);
                current.addProperty("face", System.getProperty(StubServer.URL_PROPERTY, "") + "/static/portrait/" + file);
            } else {
                params.put(part.name, part.text());
            }
        }
        String[][] keys = {{"user_nickname", "nickname"}, {"user_gender", "sex"}, {"city_id", "cityId"}, {"birth", "birthday"}, {"weixin", "weixin"}};
        for (String[] key : keys) {
            if (params.containsKey(key[0])) {
                current.addProperty(key[1], params.get(key[0]));
            }
        }
        return ok(settingInfo(current));
    }

    private static JsonObject newUser(String phone, String password) {
        JsonObject template = data.getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(nextUserId++));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        for (String key : new String[] {"face", "sex", "birthday", "cityId"}) {
            user.addProperty(key, "");
        }
        for (String key : new String[] {"integral", "quota", "balance", "income", "withdraw"}) {
            user.addProperty(key, "0");
        }
        for (String key : new String[] {"signIntegral", "signDisplay", "nextSignDisplay", "limitAmount"}) {
            user.add(key, template.get(key));
        }
        user.add("switches", template.getAsJsonObject("switches").deepCopy());
        user.add("incomeList", new JsonArray());
        user.add("withdrawList", new JsonArray());
        users.put(phone, user);
        return user;
    }

    private static JsonObject session(JsonObject user, boolean isNew) {
        current = user;
        JsonObject answer = new JsonObject();
        answer.addProperty("token", "token-" + user.get("userId").getAsString() + "-" + System.nanoTime());
        answer.addProperty("userId", user.get("userId").getAsString());
        answer.addProperty("phone", user.get("phone").getAsString());
        answer.addProperty("mobile", user.get("phone").getAsString());
        answer.addProperty("new", isNew);
        return ok(answer);
    }

    private static synchronized JsonObject logout() {
        current = null;
        return ok(new JsonObject());
    }

    private static synchronized JsonObject updatePassword(String phone, String code, String password) {
        JsonObject user = users.get(phone);
        if (user == null) {
            return fail(505000, "账号不存在");
        }
        if (!codeOk(code)) {
            return fail(505000, "验证码错误");
        }
        user.addProperty("password", password);
        return ok(new JsonObject());
    }

    private static synchronized JsonObject bindPhone(String phone, String code) {
        if (current == null) {
            return notLoggedIn();
        }
        if (!codeOk(code)) {
            return fail(505000, "验证码错误");
        }
        if (users.containsKey(phone) && users.get(phone) != current) {
            return fail(505000, "该手机号已被绑定");
        }
        users.remove(current.get("phone").getAsString());
        current.addProperty("phone", phone);
        users.put(phone, current);
        return ok(new JsonObject());
    }

    /** The WIK phone binding: the code goes to the new phone, which the submit then binds. */
    private static synchronized JsonObject sendBindCode(String phone) {
        if (current == null) {
            return notLoggedIn();
        }
        bindingPhone = phone;
        return ok(new JsonObject());
    }

    private static synchronized JsonObject wikBindPhone(String code) {
        if (bindingPhone == null) {
            return fail(505000, "请先获取验证码");
        }
        JsonObject answer = bindPhone(bindingPhone, code);
        if (answer.get("code").getAsInt() == 200) {
            answer.getAsJsonObject("data").addProperty("phone_number", bindingPhone);
            bindingPhone = null;
        }
        return answer;
    }

    private static synchronized JsonObject wikUpdatePassword(String oldPassword, String newPassword) {
        if (current == null) {
            return notLoggedIn();
        }
        if (!oldPassword.equals(current.get("password").getAsString())) {
            return fail(505000, "原密码错误");
        }
        current.addProperty("password", newPassword);
        return ok(new JsonObject());
    }

    /** A password as the app's DES coding (utils/DESUtil, its user-id key) sends it, read back; "" if it can't be. */
    private static String plain(String coded) {
        try {
            return appDecrypt(coded);
        } catch (Exception e) {
            return "";
        }
    }

    /** Text the app coded with DES (ECB, PKCS5, its user-id key) in Base64, read back. */
    static String appDecrypt(String coded) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(APP_DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(coded)), StandardCharsets.UTF_8);
    }

    private static synchronized JsonObject saveSettings(Map<String, String> params) {
        if (current == null) {
            return notLoggedIn();
        }
        for (String key : new String[] {"sex", "cityId", "birthday", "face", "nickname"}) {
            if (params.containsKey(key)) {
                current.addProperty(key, params.get(key));
            }
        }
        return ok(info(current));
    }

    private static synchronized JsonObject saveSwitches(Map<String, String> params) {
        if (current == null) {
            return notLoggedIn();
        }
        JsonObject switches = current.getAsJsonObject("switches");
        for (String key : switches.keySet().toArray(new String[0])) {
            if (params.containsKey(key)) {
                switches.addProperty(key, params.get(key));
            }
        }
        return ok(switches);
    }

    private static JsonObject info(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"userId", "face", "integral", "nickname", "sex", "birthday", "cityId", "phone"}) {
            info.add(key, user.get(key));
        }
        info.add("quota", user.get("quota"));
        JsonObject task = new JsonObject();
        task.addProperty("signed", user.has("signedToday") ? "1" : "0");
        task.add("signIntegral", user.get("signIntegral"));
        task.add("signDisplay", user.get("signDisplay"));
        task.add("nextSignDisplay", user.get("nextSignDisplay"));
        info.addProperty("userTask", task.toString());
        return info;
    }

    private static synchronized JsonObject checkIn() {
        if (current == null) {
            return notLoggedIn();
        }
        if (current.has("signedToday")) {
            return fail(505000, "今天已签到");
        }
        current.addProperty("signedToday", String.valueOf(System.currentTimeMillis() / 1000));
        current.addProperty("integral", String.valueOf(current.get("integral").getAsInt() + current.get("signIntegral").getAsInt()));
        return ok(info(current));
    }

    private static JsonObject amounts(JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"balance", "income", "withdraw", "limitAmount"}) {
            answer.add(key, user.get(key));
        }
        return answer;
    }

    private static JsonObject list(JsonArray all, StubServer.Request r) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("pageSize", 10));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            part.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", part);
        return answer;
    }

    private static JsonObject findGoods(String goodsId) {
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(String goodsId) {
        JsonObject goods = findGoods(goodsId);
        return goods == null ? fail(505000, "商品不存在") : ok(goods);
    }

    private static synchronized JsonObject order(String goodsId) {
        if (current == null) {
            return notLoggedIn();
        }
        if (findGoods(goodsId) == null) {
            return fail(505000, "商品不存在");
        }
        String orderNo = "KS" + (nextOrder++);
        orders.put(orderNo, goodsId);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", orderNo);
        answer.addProperty("alipayPayAppRequest", "orderNo=" + orderNo);
        answer.addProperty("appId", "");
        answer.addProperty("partnerId", "");
        answer.addProperty("prePayId", orderNo);
        answer.addProperty("pkg", "Sign=WXPay");
        answer.addProperty("nonceStr", orderNo);
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("sign", "");
        return ok(answer);
    }

    private static JsonObject payResult(String orderNo) {
        if (!orders.containsKey(orderNo)) {
            return fail(505000, "订单不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderStatus", ORDER_UNPAID);
        return ok(answer);
    }
}
