/*
 * Keeps the logged-in user's profile in one shared static entity that is reloaded from the local
 * database each time the singleton is fetched, and writes every change straight back through
 * WIKDbManager. Login, profile, sign-in and password updates change that entity. When no entity
 * exists, several of these methods save a placeholder holding the default user id instead, and
 * checkIsLogin treats that as logged out. Credit-card binding updates keep the per-user bound-bank
 * list (tag TYPE_USERBIND) in step with the binding cache, then adjust the stored card count.
 * Auto-login credentials live in the config store as an account_password string encrypted twice
 * with DES.
 */
package com.beltetec.kashen.model.db.dao;

import android.text.TextUtils;

import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LoginUserDbUtils {
    private static final String TAG = "LoginUserDbUtils";

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static LoginUserDbUtils instance = null;
    
    /**
     * Static, so it is shared by every caller. getInstance overwrites it with the database copy on
     * each call, so any change not yet saved is lost on the next getInstance.
     */
    private static LoginUserInfoEntity mUserInfoEntity = null;
    
    /**
     * Held in memory only, never written to the database. It is reset to null whenever a new
     * singleton is built.
     */
    private CreditHistoryEntity mCreditHistoryLastEntity = null;

    private LoginUserDbUtils() {
    }
    
    /**
     * Does nothing when no user entity is loaded. Otherwise it stores the new count and saves the
     * whole entity.
     */
    private void updateUserBindCreditNumber(int count){
        LogController.i(TAG, "updateUserBindCreditNumber() count = " + count);
        if(mUserInfoEntity != null){
            mUserInfoEntity.setCreditNumber(count);
            WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
        }
    }
    
    /**
     * Both parts must be non-empty, or the stored value is left as it was. For example, account
     * 138 and pwd abc give "138_abc", which is encrypted twice with the same key. getAutoLoginInfo
     * reverses this by splitting on the underscore.
     */
    private void updateAutoLoginInfo(String account, String pwd){
        LogController.i(TAG, "updateAutoLoginInfo() account = " + account);
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)){
            LogController.w(TAG, "updateAutoLoginInfo() failed, account info is null.");
            return;
        }
        String auto_sec = account + "_" + pwd;
        try{
            auto_sec = DESUtil.encryptDES(auto_sec, DESUtil.getSecKey());
            auto_sec = DESUtil.encryptDES(auto_sec, DESUtil.getSecKey());
            // The value is only saved when encryption produced a non-empty result, so an empty
            // result never replaces an existing value.
            if(!TextUtils.isEmpty(auto_sec)){
                WIKConfigManager.getInstance().saveString("auto_sec", auto_sec);
            }
        }catch(Exception e){
            LogController.e(TAG, "updateAutoLoginInfo() failed, " + e.toString());
        }
    }
    
    private void deleteAutoLoginInfo(){
        LogController.i(TAG, "deleteAutoLoginInfo()");
        // An empty string works as the "no auto-login" marker, because getAutoLoginInfo returns
        // null when the value is empty.
        WIKConfigManager.getInstance().saveString("auto_sec", "");
    }
    
    public static LoginUserDbUtils getInstance() {
        if (instance == null) {
            instance = new LoginUserDbUtils();
        }
        // Runs on every call, not only the first, so each caller sees whatever the database holds
        // right now. Code that calls getInstance in the middle of an operation swaps out the
        // entity it was using.
        mUserInfoEntity = WIKDbManager.getInstance().getLoginUserInfoEntity();
        return instance;
    }
    
    public LCUserInfoEntity getLCUserInfo(){
        if(mUserInfoEntity != null){
            return mUserInfoEntity.getLcUserInfo();
        }
        return null;
    }
    
    /**
     * Decrypts twice with the same key used to write the value. It returns the plain
     * "account_password" string only when both steps give non-empty text containing an underscore.
     * Otherwise, including on any decryption error, it returns null.
     */
    public String getAutoLoginInfo(){
        LogController.i(TAG, "getAutoLoginInfo()");
        String auto_sec = WIKConfigManager.getInstance().getString("auto_sec", "");
        if(!TextUtils.isEmpty(auto_sec)){
            try{
                auto_sec = DESUtil.decryptDES(auto_sec, DESUtil.getSecKey());
                if(!TextUtils.isEmpty(auto_sec)){
                    auto_sec = DESUtil.decryptDES(auto_sec, DESUtil.getSecKey());
                    if(!TextUtils.isEmpty(auto_sec) && auto_sec.contains("_")){
                        return auto_sec;
                    }
                }
            }catch(Exception e){
                LogController.e(TAG, "getAutoLoginInfo() failed, " + e.toString());
            }
        }
        return null;
    }
    
    /**
     * Rebuilds the auto-login value from the saved profile, but only when no value is stored and a
     * real user is logged in. The profile password was encrypted twice with the user-id key, so it
     * is decrypted twice here and then re-encrypted by updateAutoLoginInfo with the separate
     * secret key.
     */
    public void checkAutoLoginInfo(){
        LogController.i(TAG, "checkAutoLoginInfo()");
        String auto_sec = WIKConfigManager.getInstance().getString("auto_sec", "");
        if(TextUtils.isEmpty(auto_sec) && checkIsLogin()){
            String account = mUserInfoEntity.getPhoneNumber();
            String encPwd = mUserInfoEntity.getPassword();
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(encPwd)){
                return;
            }
            String pwd = encPwd;
            try{
                pwd = DESUtil.decryptDES(encPwd, WIKNetConfig.getUserIdKey());
                pwd = DESUtil.decryptDES(pwd, WIKNetConfig.getUserIdKey());
            }catch(Exception e){
                LogController.e(TAG, "checkAutoLoginInfo failed, " + e.toString());
                pwd = "";
            }
            if(!TextUtils.isEmpty(pwd)){
                updateAutoLoginInfo(account, pwd);
            }
        }
    }
    
    public LoginUserInfoEntity getLoginUserInfo(){
        return mUserInfoEntity;
    }

    /**
     * Returns an empty string, never null, when no entity is loaded. The entity's own id is passed
     * through unchanged, even if it is the default id.
     */
    public String getLoginUserId() {
        String userId = "";
        if(mUserInfoEntity != null){
            userId = mUserInfoEntity.getUserId();
        }
        return userId;
    }
    
    public String getLoginUserBbsUid() {
        String bbsUid = "";
        if(mUserInfoEntity != null){
            bbsUid = mUserInfoEntity.getBbsUid();
        }
        return bbsUid;
    }
    
    public String getLoginUserUserName() {
        String userName = "";
        if(mUserInfoEntity != null){
            userName = mUserInfoEntity.getUserName();
        }
        return userName;
    }

    /**
     * Encrypts "userId_bbsUid" once with the user-id key. It returns "" when no entity is loaded
     * or when encryption throws.
     */
    public String getLoginUserDEShBUIDHeaderParams() {
        if(mUserInfoEntity == null){
            return "";
        }
        String user_id_key = WIKNetConfig.getUserIdKey();
        String desUserID = "";
        String userId = mUserInfoEntity.getUserId();
        try {
            desUserID = DESUtil.encryptDES(userId + "_"+ mUserInfoEntity.getBbsUid(), user_id_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desUserID;
    }
    
    /**
     * Falls back to encrypting the default user id when no real id is available, whether because
     * the entity is missing or its id is empty. So the result is "" only when encryption throws.
     */
    public String getLoginUserDESId() {
        String user_id_key = WIKNetConfig.getUserIdKey();
        String default_user_id = WIKNetConfig.getDefaultUserId();
        String desUserID = "";
        String userId = getLoginUserId();
        if (TextUtils.isEmpty(userId)) {
            try {
                desUserID = DESUtil.encryptDES(default_user_id, user_id_key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                desUserID = DESUtil.encryptDES(userId, user_id_key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return desUserID;
    }

    /**
     * Fills in the profile fields only when an entity already exists. With no entity, it saves a
     * bare placeholder with the default id and all arguments are ignored.
     */
    public void updateUserAfterUserInfo(String hasProgress, int kashenLevel, int lostLevel, String phoneNumber,
            String userCityID, String userCityName, int userLevel, String userNickname, String userNicknameLevel,
            String userPortrait, int userExp, long lastSignQueryTime) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setHasProgress(hasProgress);
            mUserInfoEntity.setKashenLevel(kashenLevel);
            mUserInfoEntity.setLostLevel(lostLevel);
            mUserInfoEntity.setPhoneNumber(phoneNumber);
            mUserInfoEntity.setUserCityID(userCityID);
            mUserInfoEntity.setUserCityName(userCityName);
            mUserInfoEntity.setUserLevel(userLevel);
            mUserInfoEntity.setUserNickname(userNickname);
            mUserInfoEntity.setUserNicknameLevel(userNicknameLevel);
            mUserInfoEntity.setUserPortrait(userPortrait);
            mUserInfoEntity.setUserExp(userExp);
            // A value of 0 or less means "keep the stored sign time", so callers without a new
            // time can pass 0.
            if(lastSignQueryTime > 0){
                mUserInfoEntity.setLastSignQueryTime(lastSignQueryTime);
            }
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Stores the new password encrypted twice with the user-id key and refreshes the auto-login
     * value from the stored phone number and the plain password.
     */
    public void updatePasswordSucceed(String password) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            String secPwd = password;
            if(!TextUtils.isEmpty(password)){
                try{
                    secPwd = DESUtil.encryptDES(password, WIKNetConfig.getUserIdKey());
                    secPwd = DESUtil.encryptDES(secPwd, WIKNetConfig.getUserIdKey());
                }catch(Exception e){
                    LogController.e(TAG, "updatePasswordSucceed des pwd failed, " + e.toString());
                    // Clearing the plain password makes updateAutoLoginInfo return early. This
                    // keeps a password that could not be encrypted out of the auto-login value.
                    password = "";
                }
            }
            mUserInfoEntity.setPassword(secPwd);
            updateAutoLoginInfo(mUserInfoEntity.getPhoneNumber(), password);
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Records the sign time and adds a fixed 2 experience points; for example, 10 becomes 12.
     * Called twice, it adds 4.
     */
    public void updateUserAfterSignSucceed(long time) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setLastSignQueryTime(time);
            int oldExp = mUserInfoEntity.getUserExp();
            mUserInfoEntity.setUserExp(oldExp + 2);
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Phone, nickname and the other fields are overwritten even when empty or null, but the
     * portrait is only replaced when a non-empty one is given.
     */
    public void updateUserAfterGetSettingUserInfo(String birth, String city_id, String phone_number,
            String user_gender, String user_nickname, String user_portrait, String weixin) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setBirth(birth);
            mUserInfoEntity.setUserCityID(city_id);
            mUserInfoEntity.setPhoneNumber(phone_number);
            mUserInfoEntity.setUserGender(user_gender);
            mUserInfoEntity.setWeixin(weixin);
            mUserInfoEntity.setUserNickname(user_nickname);
            if(!TextUtils.isEmpty(user_portrait)){
                mUserInfoEntity.setUserPortrait(user_portrait);
            }
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    public void updateUserAfterDeseRankList(String user_nickname, String user_portrait, int kashenLevel) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setUserNickname(user_nickname);
            mUserInfoEntity.setUserPortrait(user_portrait);
            mUserInfoEntity.setKashenLevel(kashenLevel);
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Only the phone number changes. The auto-login value keeps the account it was built with.
     */
    public void updateUserAfterBindingphoneSubmit(String phone_number) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setPhoneNumber(phone_number);
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * A user counts as logged in only when an entity exists and its id differs from the default
     * user id. This is why the placeholder entities saved by the update methods still read as
     * logged out.
     */
    public boolean checkIsLogin() {
        return mUserInfoEntity != null && !WIKNetConfig.getDefaultUserId().equals(mUserInfoEntity.getUserId());
    }
    
    /**
     * Ignores input with no bank info or that isEffective rejects. Otherwise it merges the bank
     * into the TYPE_USERBIND list, saves the binding itself, and when isAdd is set, raises the
     * stored card count by one.
     */
    public void updateCreditBindSucceed(CreditBindEntity creditBindEntity, long serverTime, boolean isAdd){
        LogController.i(TAG, "updateCreditBindSucceed()  creditBindEntity = " + creditBindEntity 
                + ", isAdd = " + isAdd + ", serverTime = "  + WIKDateUtils.formatTimeToYYMMDDHHSS(serverTime));
        if(creditBindEntity == null || creditBindEntity.getBankInfo() == null || !creditBindEntity.isEffective()){
            LogController.w(TAG, "updateCreditBindSucceed()  failed, data is null.");
            return;
        }
        ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();
        // 用户已绑定的银行列表
        UserCacheDataEntity<BankEntity> bankListCache = WIKDbManager.getInstance().queryUserCacheData(BankEntity.class,
                "TYPE_USERBIND", getLoginUserId());
        if (bankListCache != null && bankListCache.getDataList() != null && bankListCache.getDataList().size() > 0) {
            bankList.addAll(bankListCache.getDataList());
        }
        // 如果原有的银行列表缓存中不存在该银行的，则增加至缓存列表
        boolean isContain = false;
        // An empty cached list means no bank can match, so the new bank is always added.
        if(bankList.size() < 1){
            isContain = true;
        }else{
            // Compares bank ids without regard to case and stops at the first match. For example,
            // a cache of [A, B] and a new bank b gives false at B, so nothing is added, while a
            // new bank C leaves it true after the loop. Entries with no id never count as a match.
            for(BankEntity bank : bankList){
                if(bank != null && bank.hasBankId() && creditBindEntity.getBankInfo().hasBankId() 
                        && bank.getBankId().equalsIgnoreCase(creditBindEntity.getBankInfo().getBankId())){
                    isContain = false;
                    break;
                }
                isContain = true;
            }
        }
        if(isContain){
            bankList.add(creditBindEntity.getBankInfo());
            UserCacheDataEntity<BankEntity> userBankList = new UserCacheDataEntity<BankEntity>();
            // getInstance reloads the static entity from the database, so the count update below
            // works on the freshly loaded copy.
            userBankList.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
            userBankList.setCacheTime(serverTime);
            userBankList.setTag("TYPE_USERBIND");
            userBankList.setDataList(bankList);
            WIKDbManager.getInstance().saveOrUpdateUserCacheData(userBankList, BankEntity.class);
        }
        WIKDbManager.getInstance().saveOrUpdateCreditBindCache(getLoginUserId(), creditBindEntity, serverTime);
        if(isAdd && mUserInfoEntity != null){
            updateUserBindCreditNumber(mUserInfoEntity.getCreditNumber() + 1);
        }
    }
    
    /**
     * Replaces both caches from a full server list. A null list is treated as empty, which saves
     * an empty bank list and resets the binding cache to nothing.
     */
    public void updateCreditBindQueryListSucceed(ArrayList<CreditBindEntity> creditBindList, long serverTime){
        LogController.i(TAG, "updateCreditBindQueryListSucceed()  creditBindList = " + creditBindList 
                + ", serverTime = "  + WIKDateUtils.formatTimeToYYMMDDHHSS(serverTime));
        if(creditBindList == null){
            creditBindList = new ArrayList<CreditBindEntity>();
        }
        // 将信用卡绑定接口中的银行信息缓存至用户已绑定的银行数据表中
        ArrayList<BankEntity> cacheList = new ArrayList<BankEntity>();
        if(creditBindList.size() > 0){
            for(int i=0; i<creditBindList.size(); i++){
                if(creditBindList.get(i) != null && creditBindList.get(i).getBankInfo() != null){
                    cacheList.add(creditBindList.get(i).getBankInfo());
                }
            }
            // Removing duplicates depends on BankEntity's equals and hashCode. Because a HashSet
            // is used, the saved order follows the set's iteration order, not the server's order.
            Set<BankEntity> bankHashSet = new HashSet<BankEntity>();
            if(cacheList != null && cacheList.size() > 0){
                bankHashSet.addAll(cacheList);
                cacheList.clear();
                cacheList.addAll(bankHashSet);
            }
        }
        UserCacheDataEntity<BankEntity> userBankList = new UserCacheDataEntity<BankEntity>();
        userBankList.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
        userBankList.setCacheTime(serverTime);
        userBankList.setTag("TYPE_USERBIND");
        userBankList.setDataList(cacheList);
        WIKDbManager.getInstance().saveOrUpdateUserCacheData(userBankList, BankEntity.class);
        WIKDbManager.getInstance().resetCreditBindListCache(getLoginUserId(), creditBindList, serverTime);
        if(mUserInfoEntity != null){
            // The count is the full list size, including entries that had no bank info or were
            // null.
            updateUserBindCreditNumber(creditBindList.size());
        }
    }
    
    /**
     * Both ids are required. bankId removes the first matching bank from TYPE_USERBIND, and bindId
     * removes the binding itself. The bank list is only rewritten when a bank was actually
     * removed.
     */
    public void updateCreditBindDeletedSucceed(String bankId, String bindId, long serverTime){
        LogController.i(TAG, "updateCreditBindDeletedSucceed()  bankId = " + bankId + ", bindId = " + bindId
                + ", serverTime = "  + WIKDateUtils.formatTimeToYYMMDDHHSS(serverTime));
        if(TextUtils.isEmpty(bankId) || TextUtils.isEmpty(bindId)){
            LogController.w(TAG, "updateCreditBindDeletedSucceed()  failed, bankId or bindId is invalid.");
            return;
        }
        // 查询用户的银行列表缓存表删除已解绑的银行，如果存在，更新至用户的银行列表缓存表中
        ArrayList<BankEntity> bankList = new ArrayList<BankEntity>();
        // 用户已绑定的银行列表
        UserCacheDataEntity<BankEntity> bankListCache = WIKDbManager.getInstance().queryUserCacheData(BankEntity.class,
                "TYPE_USERBIND", getLoginUserId());
        if (bankListCache != null && bankListCache.getDataList() != null && bankListCache.getDataList().size() > 0) {
            bankList.addAll(bankListCache.getDataList());
        }
        if(bankList.size() > 0){
            boolean isContain = false;
            for(int i=0; i<bankList.size(); i++){
                if(bankList.get(i) != null && bankList.get(i).hasBankId() && bankId.equalsIgnoreCase(bankList.get(i).getBankId())){
                    // Only one entry is removed, and the loop stops right away, so the shifted
                    // index never skips an element.
                    bankList.remove(i);
                    isContain = true;
                    break;
                }
            }
            if(isContain){
                UserCacheDataEntity<BankEntity> userBankList = new UserCacheDataEntity<BankEntity>();
                userBankList.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
                userBankList.setCacheTime(serverTime);
                userBankList.setTag("TYPE_USERBIND");
                userBankList.setDataList(bankList);
                WIKDbManager.getInstance().saveOrUpdateUserCacheData(userBankList, BankEntity.class);
            }
        }
        WIKDbManager.getInstance().deleteCreditBindCache(getLoginUserId(), bindId, serverTime);
        // The count is only lowered while above zero, so repeated deletes leave it at 0 rather
        // than negative.
        if(mUserInfoEntity != null && mUserInfoEntity.getCreditNumber() > 0){
            updateUserBindCreditNumber(mUserInfoEntity.getCreditNumber() - 1);
        }
    }
    
    /**
     * Needs a non-empty bindId. The status is stored under the current login id, which is "" when
     * no entity is loaded.
     */
    public void updateCreditBindRepaymentSucceed(String bindId, boolean isRepayment){
        LogController.i(TAG, "updateCreditBindRepaymentSucceed()  bindId = " + bindId + ", isRepayment = " + isRepayment);
        if(TextUtils.isEmpty(bindId)){
            LogController.w(TAG, "updateCreditBindRepaymentSucceed()  failed, bindId is invalid.");
            return;
        }
        WIKDbManager.getInstance().updateCreditBindPaymentStatus(getLoginUserId(), bindId, isRepayment);
    }
    
    public ArrayList<CreditBindEntity> queryCreditBindCacheList(){
        return WIKDbManager.getInstance().queryCreditBindListCache(getLoginUserId());
    }
    
    /**
     * Clears the database side first, then empties the auto-login value. The static entity is not
     * cleared here, but the next getInstance reloads it from the database.
     */
    public void onLogout() {
        WIKDbManager.getInstance().onLogout();
        deleteAutoLoginInfo();
    }

    public void updateLCUserInfo(LCUserInfoEntity lcUserInfo) {
        if(mUserInfoEntity == null){
            mUserInfoEntity = new LoginUserInfoEntity();
            mUserInfoEntity.setUserId(WIKNetConfig.getDefaultUserId());
        }else{
            mUserInfoEntity.setLcUserInfo(lcUserInfo);
        }
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Overwrites both the total amount and the count, rather than adding to them. It does nothing
     * when no entity is loaded.
     */
    public void updateCreditBindNumberAndAmount(int count, double amount) {
        LogController.i(TAG, "updateCreditBindNumberAndAmount() count = " + count
                + ", amount = " + amount);
        if(mUserInfoEntity != null){
            mUserInfoEntity.setCreditTotalAmount(amount);
            mUserInfoEntity.setCreditNumber(count);
            WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
        }
        
    }

    /**
     * Builds a brand-new entity, so every field from the previous session, such as nickname or
     * level, is dropped. The phone number serves as both account and phone.
     */
    public void updateUserLogin(String userId, String token, String bbsId, String phone,
            String password) {
        mUserInfoEntity=new LoginUserInfoEntity();
        mUserInfoEntity.setAccount(phone);
        mUserInfoEntity.setUserId(userId);
        mUserInfoEntity.setToken(token);
        mUserInfoEntity.setBbsUid(bbsId);
        mUserInfoEntity.setPhoneNumber(phone);
        String secPwd = password;
        if(!TextUtils.isEmpty(password)){
            try{
                secPwd = DESUtil.encryptDES(password, WIKNetConfig.getUserIdKey());
                secPwd = DESUtil.encryptDES(secPwd, WIKNetConfig.getUserIdKey());
            }catch(Exception e){
                LogController.e(TAG, "updateUserLogin204 des pwd failed, " + e.toString());
                password = "";
            }
        }
        // Runs before the password is stored. If encryption failed, password is now empty and no
        // auto-login value is written.
        updateAutoLoginInfo(phone, password);
        mUserInfoEntity.setPassword(secPwd);
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * Unlike the other update methods, this one creates an entity with no user id when none exists
     * and applies every field anyway. The sign-in flag is saved as 1 or 0.
     */
    public void updateGetUserInfo(String nickName, String userIcon, int userExperience,
            String userHonor, boolean userSignInState) {
        if(mUserInfoEntity == null){
            mUserInfoEntity=new LoginUserInfoEntity();
        }
        mUserInfoEntity.setUserNickname(nickName);
        mUserInfoEntity.setUserPortrait(userIcon);
        mUserInfoEntity.setUserExp(userExperience);
        mUserInfoEntity.setUserNicknameLevel(userHonor);
        mUserInfoEntity.setUserSignIn(userSignInState ? 1 : 0);
        WIKDbManager.getInstance().saveOrUpdateLoginUserInfo(mUserInfoEntity);
    }

    /**
     * 更新用户最新的信用记录信息
     * @param history 最新的信用记录
     */
    public void updateCreditHistoryLastInfo(CreditHistoryEntity history) {
        // Only replaces the in-memory reference. Nothing is written to the database, so the value
        // is lost when the singleton is rebuilt.
        mCreditHistoryLastEntity=history;
    }
    /**
     * 获取用户最新的信用记录信息
     * @return 最新的信用记录
     */
    public CreditHistoryEntity getCreditHistoryLastInfo(){
        return mCreditHistoryLastEntity;
    }

}
