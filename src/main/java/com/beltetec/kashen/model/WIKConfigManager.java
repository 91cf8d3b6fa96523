/*
 * Stores app settings in one private SharedPreferences file through a lazily created singleton
 * that also acts as a java.util.Observable. initConfig must run first to supply the Context that
 * every later read, write and removal uses. Each successful save or removal notifies observers
 * with the affected key string, so listeners can react to specific settings. Key names, defaults
 * and web page addresses are kept as constants beside the store, and the nested WEB_URL class
 * builds some page addresses from WIKNetConfig hosts.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.Observable;

/**
 * Observers registered through Observable receive the changed key as the notifyObservers argument,
 * not the new value.
 */
public class WIKConfigManager extends Observable{
    /**
     * Holds the one shared instance; it is created on the first getInstance call and then reused.
     */
    private static WIKConfigManager instance;
    
    private final static String TAG = "WIKCoreConfig";
    
    /**
     * Set only by initConfig; every accessor dereferences it, so calling any of them before
     * initConfig fails on a null Context.
     */
    private Context mContext;
    
    /**配置名*/
    private static final String CONFIG_NAME              = "wik_kashen";
    
    public static final boolean DEVELOPER_MODE           = false;
    
    public static final String HAS_SHOW_GUIDE            = "has_show_guide_";
    public static final String IS_SHOW_CHECKUPDATE_TIP            = "is_show_checkupdate_tip_";
    
    /**默认不显示引导*/
    public static final boolean DEFAULT_KEY_HAS_SHOW_GUIDE = false;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product is computed in int and still fits
     * below 2^31 before it is widened to long.
     */
    public static final long DEFAULT_HOST_TTL                   = 24 * 60 * 60 * 1000;
    
    /**是否显示过引导*/
    public static final String KEY_HAS_SHOW_GUIDE                      = "_has_show_guide";    
    public static final String KEY_GLOBAL_VERIFICATION_CODE_TICKET      = "global_verification_code_ticket";    
    public static final String KEY_AUTOLOGON_SEC                      = "auto_sec";    
    public static final String BBS_BANK_DETAIL_SHADOW_IS_APPEARED = "bbs_bank_detail_shadow_is_appeared";
    
    public static final String KEY_PUSH_ID_JPUSH = "push_jp";
    public static final String KEY_PUSH_ID_MIPUSH = "push_mi";
    
    /**是否允许接收服务推送,默认接收*/
    @Deprecated
    public static final boolean DEFAULT_ENABLE_SERVICE = true;
    public static final String KEY_LAST_LOGIN_ACCOUNT = "_last_login_account";
    public static final String DEFAULT_KEY_LAST_LOGIN_ACCOUNT = "";
    
    public static final String KEY_SALE_SEARCH_HISTORY = "sale_search_history";
    public static final String KEY_SALE_PUSH_LAST_CALLBACK_TIME = "sale_push_last_callback_time";
    
    public static final String KEY_USERLBSTYPE_LAST_CALCULATION_TIME = "userlbstype_last_calculation_time";
    
    public static final String KEY_USERLBSTYPE_LAST_CALCULATION_TYPE = "userlbstype_last_calculation_type";
    
    public static final String KEY_CREDIT_SMART_AGE = "credit_smart_age_";
    public static final String KEY_CREDIT_SMART_BANK = "credit_smart_bank_";
    
    public static final String KEY_LOCATION_CHECKTIME = "location_check_time";
    
    public static final String KEY_HOST_KS_IP = "host_ks_ip";
    public static final String KEY_HOST_KS_UPTIME = "host_ks_uptime";
    
    public static final String KEY_HOST_BBS_UPTIME = "host_bbs_uptime";
    
    public static final String KEY_HOST_BBS_IP         = "host_bbs_ip";
    
    @Deprecated
    public static final String KEY_ENABLE_PUSHSERVICE = "pushService";
    
    public static final String KEY_USERBIND_CREDIT_NUMBER = "bindCreditNumber";
    public static final String KEY_USERBIND_CREDIT_HAS_SALE = "bindCreditHasSale";
    
    
    public static final String KEY_TAB_CREDIT_DIALOG_ADS_ID = "tab_credit_dialog_ads_id";    
    public static final String KEY_TAB_CREDIT_DIALOG_NEED_SHOW = "tab_credit_dialog_need_show";
    public static final String KEY_TAB_USER_CANCEL_TIPS_TIME = "tab_user_cancel_tips_time";
    
    public static final String KEY_BBS_SHOWIMG = "bbs_showimg";
    
    public static final String KEY_ENABLE_NOTIFYTION_SALE = "pushNotifytion";
    /**是否允许接收优惠推送,默认接收*/
    public static final boolean DEFAULT_ENABLE_NOTIFYTION_SALE = true;
    
    /************************************** 规则通过后提示相关 ************************************/
    
    public static final int DEFAULT_USERBIND_CREDIT_NUMBER = 0;
    public static final boolean DEFAULT_USERBIND_CREDIT_HAS_SALE = false;
    
    public static final String SALE_PULL_TIME = "sale_pull_time";
    
    /************************************** LC =贷款相关 ************************************/
    public static final String LC_CONTACTS_PERMISSION_DIALOG = "lc_contacts_permission_dialog";
    
    /************************************** WEBURL =相关 ************************************/  
 
    public static class WEB_URL
    {
        /**
         * These static finals are evaluated once, when WEB_URL is first initialized, so they keep
         * whatever WIKNetConfig returned at that moment; the methods below rebuild their address
         * on every call.
         */
        public static final String LC_GETPHONEPWD = WIKNetConfig.FILE_HOST + "static/loan/credit/getphonepwd.html";
        
        public static final String LC_BINDCARDFAILED = WIKNetConfig.getKSAPIHost() + "v3/static/credit/bindcardfailed";
        
        public static final String LC_AUTOPAY = WIKNetConfig.getKSAPIHost() + "v3/static/credit/autopay";
        
        public static final String LC_PRODUCT_INTRODUCE = WIKNetConfig.FILE_HOST + "static/loan/credit/cardintro.html";        
        
        public static final String LC_PRODUCT_HELP = WIKNetConfig.FILE_HOST + "static/loan/credit/hlepctr.html";
        
        /**
         * Arguments are joined into the query string as given, with no URL encoding, and a null
         * argument appears as the text "null".
         */
        public static String CREDIT_CREDITBANK_PHONEMSG(String bankId, String cardNo)
        {
            return WIKNetConfig.getKSAPIHost() + "v3/static/credit/creditbank_phonemsg?bankId=" + bankId + "&cardNo=" + cardNo;
        }
        public static final String CREDIT_SERVICE = "http://m.creditapp.example/pbccrc.html";
        
        public static final String CREDIT_UNIONPAY = WIKNetConfig.API_HOST + "v3/static/credit/unionpay";
        
        public static final String CREDIT_UNIONPAY_INTEREST_COMPUTER = WIKNetConfig.API_HOST + "html/UnionPay/calculator.html ";//银联利息计算
        
        public static final String CREDIT_UNIONREPAYMENT = WIKNetConfig.API_HOST + "v3/static/credit/repay/unionpay";
        
        public static final String CREDIT_UNIONPAY_CHACK_REPAYMENT = WIKNetConfig.API_HOST + "html/UnionPay/middle-page.html";
 
        public static final String PERIODIZATION_CALCULATOR = "http://www.creditapp.example/gongju/fenqi/";
                 
        public static String USER_QA_HELP(String cityId, String type)
        {
            // The query string is added only when both values are non-empty; for example, cityId
            // "110100" with an empty type returns the bare help.html address.
            if( !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(type))
            {
                return WIKNetConfig.API_HOST + "html/kashen/user/qa/help.html?cityId=" + cityId + "&type=" + type;
            }else
            {
                return WIKNetConfig.API_HOST + "html/kashen/user/qa/help.html";
            }
            
        }
        
        /**办卡推荐页*/
        public static final String CREDIT_APPLY_CARD_RECMMEND = (WIKNetConfig.API_HOST + "m/credit/apply/recommend");
        /**优惠详情页*/
        public static final String SALE_BRAND_DETAIL = WIKNetConfig.API_HOST + "html/preferential/brand.html";
        /**优惠商户详情页*/
        public static final String SALE_SPECIAL_DETAIL = WIKNetConfig.API_HOST + "html/preferential/brand-detail.html";
        /**办卡进度查询*/
        public static final String CREDIT_APPLY_CARD_PROGRESS = WIKNetConfig.API_HOST + "html/applyCard/helper.html?applyId=";
        /**办卡首页*/
        public static final String CREDIT_APPLY_SMART_HOME = WIKNetConfig.API_HOST + "html/kashen/credit/smart/home.html?cityId=";
        /**厦门办卡首页*/
        public static final String CREDIT_APPLY_HOME = WIKNetConfig.API_HOST + "html/kashen/credit/apply/home.html?cityId=";
        /**贷款助手*/
        public static final String LOAN_HELP = WIKNetConfig.API_HOST + "html/kashen/loan/help.html";
        /**贷款记录*/
        public static final String LOAN_HISTORY_DETAILS = WIKNetConfig.API_HOST + "html/kashen/loan/history/details";
        /**信用卡助手*/
        public static final String CREDIT_HELP = WIKNetConfig.API_HOST + "html/kashen/credit/help.html";
        /**查询信用卡进度结果页面*/
        public static final String CREDIT_APPLY_RESULT_CITIC = WIKNetConfig.API_HOST + "html/kashen/credit/apply/result/citic.html";
        //房贷计算器
        public static final String SERVICE_TOOLS_CALCULATORMORTGAGE = WIKNetConfig.API_HOST + "html/kashen/service/tools/CalculatorMortgage.html?wshare=1";
        //存款计算器
        public static final String SERVICE_TOOLS_CALCULATORDEPOSIT =WIKNetConfig.API_HOST + "html/kashen/service/tools/CalculatorDeposit.html?wshare=1";
        //外汇计算器
        public static final String SERVICE_TOOLS_CALCULATOREXCHANGE =WIKNetConfig.API_HOST + "html/kashen/service/tools/CalculatorExchange.html?wshare=1";
        
        //优惠快捷支付列表
        public static final String PREFERENTIAL_QUICKPAYL =WIKNetConfig.API_HOST + "html/preferential/QuickPayl.html";
        
        //号码自动升额
        public static final String SERVICE_SMS_AUTOINCREASEAMOUNT (String bankId, String cardNo) {
            // Like CREDIT_CREDITBANK_PHONEMSG, this concatenates bankId and cardNo directly into
            // the query without encoding.
            return WIKNetConfig.API_HOST + "html/kashen/service/sms/AutoIncreaseAmount.html?bankId="+bankId+"&cardNo="+cardNo ;
        }
    }
       
    private WIKConfigManager()
    {

    }
    
    /**
     * Returns the same instance on every call after the first, so state set by initConfig is
     * visible to all callers.
     */
    public static WIKConfigManager getInstance()
    {
        if(instance == null)
        {
            instance = new WIKConfigManager();
        }
        return instance;
    }
    
    /**
     * Not final, so any code can reassign this one-day value at runtime.
     */
    public static long DEFAULT_TIMEOUT_NOTIFY = 24 * 60 * 60 * 1000;  //一天
    
    /**初始化基础配置
     * @param context*/
    public void initConfig(Context context)
    {
        // The Context is kept for the life of the singleton; committing an editor that has no
        // pending changes alters no stored value.
        mContext = context;
        SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.commit();
    }
    
    /**保存配置属性
     * @param key
     * @param value*/
    public void saveString(String key, String value)
    {
        // A null or empty key is ignored silently: nothing is written and no observer is notified.
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded; observers hear
            // about the key only after a successful write.
            if(editor.commit())
            {
                notifyChanged(key);
            }
        }
    }
    
    /**获取配置属性，如果没找到放回默认值
     * @param key
     * @param def
     * @return*/
    public String getString(String key, String def)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
             // The caller's default is reused as the result, so it is returned for an empty key or
             // a missing entry; SharedPreferences throws ClassCastException if the stored value
             // under this key is not a String.
             def = settings.getString(key, def);
        }
        return def;
    }
    
    /**保存配置属性
     * @param key
     * @param value*/
    public void saveBoolean(String key, boolean value)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            if(editor.commit())
            {
                // Same notification rule as saveString: the key is sent to observers only after
                // commit reports success.
                notifyChanged(key);
            }
        }
    }    

    /**获取配置属性，如果没找到放回默认值
     * @param key
     * @param def
     * @return*/
    public boolean getBoolean(String key, boolean def)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            // Returns def when the key is empty or absent; the stored value must be a boolean.
            def =  settings.getBoolean(key, def);
        }
        return def;
    }    
    /**保存配置属性
     * @param key
     * @param value*/
    public void saveInt(String key, int value)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            if(editor.commit())
            {           
                // Same notification rule as saveString: the key is sent to observers only after
                // commit reports success.
                notifyChanged(key);
            }
        }
    }    
    /**获取配置属性，如果没找到放回默认值
     * @param key
     * @param def
     * @return*/
    public int getInt(String key, int def)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            // Returns def when the key is empty or absent; the stored value must be an int.
            def =  settings.getInt(key, def);
        }
        return def;
    }    
    /**
     * Same write-then-notify pattern as saveString, here for long values such as timestamps.
     */
    public void saveLong(String key, long value)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            if(editor.commit())
            {
                notifyChanged(key);
            }
        }
    }    
    public long getLong(String key, long def)
    {
        if(!TextUtils.isEmpty(key))
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            // Returns def when the key is empty or absent; the stored value must be a long.
            def =  settings.getLong(key, def);
        }
        return def;
    }    
    /**默认城市ID 厦门[350200] 北京[110100]*/
    public static String DEFAULT_CITY_ID = "110100";
    /**获取默认城市ID
     * @return*/
    public String getDefaultCityID()
    {
        return DEFAULT_CITY_ID;
    }
    
    /**清除指定的配置项,key不能为空.
     * @param *key*/
    public void removeConfig( String ... key )
    {
        LogController.i(TAG, "removeConfig() " + key);
        // Calling with no arguments gives an empty array and takes the warning branch, as does
        // passing an explicit null array.
        if(key != null && key.length > 0 )
        {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Empty entries are skipped, and all removals are batched into a single commit.
            for(int i=0; i<key.length; i++)
            {
                if (!TextUtils.isEmpty(key[i]))
                {            
                    editor.remove(key[i]);
                }
            }
            if(editor.commit())
            {
                // Runs only if the batch committed; it notifies once per non-empty entry,
                // including keys that were not stored, and a key listed twice is notified twice.
                for(int i=0; i<key.length; i++)
                {
                    if (!TextUtils.isEmpty(key[i]))
                    {            
                        notifyChanged(key[i]);
                    }
                }
            }              
        }else
        {
            LogController.w(TAG, "removeConfig() failed,key is null. ");
        }
    }
    
    
    
    /**清除所有缓存配置项*/
    public void clearCache(  )
    {
        LogController.i(TAG, "clearCache() ");
        {
            // The array is passed straight through as removeConfig's varargs, so these five keys
            // are removed in one commit and each one is announced to observers.
            String [] data = {
                    KEY_CREDIT_SMART_AGE,
                    KEY_CREDIT_SMART_BANK,
                    KEY_LOCATION_CHECKTIME,
                    KEY_USERBIND_CREDIT_HAS_SALE,
                    KEY_USERBIND_CREDIT_NUMBER
            };
            removeConfig(data);
        }
    }
    
    /**用户注销时清除一些相关配置项*/
    public void onLogout(  )
    {
        {
            // Removes three of the keys that clearCache also removes, in one commit whose result
            // is ignored; unlike removeConfig, it never calls notifyChanged, so observers are not
            // told.
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            {
                editor.remove(KEY_LOCATION_CHECKTIME);
                editor.remove(KEY_USERBIND_CREDIT_HAS_SALE);
                editor.remove(KEY_USERBIND_CREDIT_NUMBER);
            }
            editor.commit();
        }
    }

    /**
     * 设置成改变状态，并notifaction通知观察者
     * @param key*/
    private void notifyChanged(String key)
    {
        LogController.i(TAG, "notifyChanged() key = " + key);
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards; observers run synchronously on the calling thread.
        setChanged();
        notifyObservers(key);
    }
}
