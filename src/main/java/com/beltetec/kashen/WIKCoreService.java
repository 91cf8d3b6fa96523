/*
 * Background service that keeps three pieces of app state in step: whether push notifications are
 * shown, a coarse class of the current network, and cached IPv4 addresses for the two API hosts.
 * Most work funnels through one Handler: start and stop intents schedule location requests,
 * location errors reschedule retries with growing delays, connectivity broadcasts are debounced
 * for a minute before the new network state is applied, and notification lists are shown when
 * delivered as messages. Host addresses are refreshed at creation and after each applied network
 * change by a GET on a worker thread, whose reply is saved with a timestamp in the config store.
 * onCreate registers the location listener, config observer and broadcast receiver that onDestroy
 * removes again.
 */
package com.beltetec.kashen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.net.URLConstants;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKNotificationManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Bound clients get a PushServiceBinder for reading state; started with the location actions, the
 * service drives the shared location manager.
 */
public class WIKCoreService extends Service
{
    private static final String    TAG                      = "WIKCoreService";
    // 消息
    private static final int       MSG_REQUEST_NOTIFY       = 2;
    /**
     * Message codes handled by mHandler; MSG_REQUEST_LOCATION carries arg1 0 for a fresh request
     * and 1 for a retry scheduled by onError.
     */
    private static final int       MSG_REQUEST_LOCATION     = 4;
    private static final int       MSG_STOP_LOCATION        = 5;
    /**
     * Posted by onNetWorkChanged with the sampled WIKNetState as obj, 60 seconds after the latest
     * connectivity broadcast.
     */
    private static final int       MSG_NETWORKSTATE_CHANGED = 20;
    /**
     * Created in onCreate and kept so onDestroy can unregister the same instance it registered.
     */
    private WIKLocationManager.WIKLocationListener mWIKLocationListener = null;

    /**
     * Read from the pushNotifytion config key with default true; gates whether MSG_REQUEST_NOTIFY
     * shows anything and is reported through the binder.
     */
    private boolean                enableNotify             = true;
    /**
     * Last network state applied by handlerChangedWIKNetState; seeded by initParams so the first
     * debounced change is compared against the state at creation.
     */
    private WIKNetState            mCurrentNetState         = WIKNetState.NO_NETWORK;

    /**
     * Registered with WIKConfigManager in onCreate; the data argument is cast to String and passed
     * on as the changed key.
     */
    private Observer               observerConfig           = new Observer()
                                                            {
                                                                @Override
                                                                public void update(Observable observable, Object data)
                                                                {
                                                                    onConfigChanged((String) data);
                                                                }
                                                            };

    /**
     * Coarse network class; getNetworkInfoType only ever yields NO_NETWORK, NET_STATIC or
     * MOBILE_NORMAL.
     */
    public enum WIKNetState
    {
        NO_NETWORK(0), // 无网络
        NET_STATIC(1),
        MOBILE_FAST(2), // 移动设备 - 高速网络
        MOBILE_NORMAL(3), // 移动设备 - 普通网络
        MOBILE_LOW(4); // 移动设备 - 低速网络 ;

        /**
         * Numeric code 0 to 4 given to each constant; the shown code compares the constants
         * directly and reports them by name().
         */
        int state = 0;

        WIKNetState(int state)
        {
            this.state = state;
        }
    }

    /**
     * Handed out by onBind; the getters read the service's fields at call time rather than a
     * snapshot taken when binding.
     */
    public class PushServiceBinder extends Binder
    {
        @Deprecated
        public boolean isEnableService()
        {
            return false;
        }

        public boolean isEnableNotify()
        {
            return enableNotify;
        }

        public String getCurrentNetState()
        {
            // Returns the constant's name, e.g. NET_STATIC, not its numeric state.
            return mCurrentNetState.name();
        }
    }

    // 用于定位失败后的重试计数
    private int mCountLoationRetry = 0;

    /**
     * Created without an explicit Looper during field initialisation, so it processes messages one
     * at a time on the thread that constructs the service, the main thread.
     */
    private Handler mHandler = new Handler()
                             {
                                 @SuppressWarnings("unchecked")
                                 @Override
                                 public void handleMessage(Message msg)
                                 {
                                     switch (msg.what)
                                     {

                                         case MSG_REQUEST_NOTIFY:
                                         {
                                             LogController.i(TAG, "MSG_REQUEST_NOTIFY");
                                             // obj must be an ArrayList whose elements are
                                             // BBSNotifyEntity; any other payload is ignored.
                                             if (msg.obj != null && msg.obj instanceof ArrayList)
                                             {
                                                 ArrayList<BBSNotifyEntity> notifyList = null;

                                                 notifyList = (ArrayList<BBSNotifyEntity>) msg.obj;

                                                 // Nothing is shown for an empty list or when
                                                 // notifications are disabled at the moment the
                                                 // message is handled, not when it was sent.
                                                 if (notifyList != null && notifyList.size() >= 1 && enableNotify)
                                                 {
                                                     for (int i = 0; i < notifyList.size(); ++i)
                                                     {
                                                         BBSNotifyEntity notifyEntity = notifyList.get(i);
                                                         // Null entries and entries that report themselves
                                                         // not effective are skipped; the rest are shown one
                                                         // by one in list order.
                                                         if (notifyEntity != null && notifyEntity.isEffective())
                                                         {
                                                             WIKNotificationManager.getInstance(WIKCoreService.this)
                                                                     .showBBSNotifyEntity(WIKCoreService.this, notifyEntity);
                                                         }
                                                     }
                                                 }
                                             }
                                             break;
                                         }

                                         case MSG_REQUEST_LOCATION:
                                         {
                                             LogController.i(TAG, "MSG_REQUEST_LOCATION");
                                             // arg1 is 0 for requests from onStartCommand, which
                                             // resets the retry count; retries from onError pass 1
                                             // so the count keeps growing across attempts.
                                             if (msg.arg1 == 0)
                                             {
                                                 mCountLoationRetry = 0;
                                             }
                                             WIKLocationManager.getInstance().startLocation();
                                             break;
                                         }

                                         case MSG_STOP_LOCATION:
                                         {
                                             LogController.i(TAG, "MSG_STOP_LOCATION");
                                             WIKLocationManager.getInstance().stopLocation();
                                             break;
                                         }

                                         case MSG_NETWORKSTATE_CHANGED:
                                         {
                                             LogController.i(TAG, "MSG_NETWORKSTATE_CHANGED," + msg.obj);
                                             // Applies the state sampled when the last broadcast
                                             // arrived, not the state at delivery time.
                                             if (msg.obj != null && msg.obj instanceof WIKNetState)
                                             {
                                                 handlerChangedWIKNetState((WIKNetState) msg.obj);
                                             }
                                             break;
                                         }
                                     }

                                 }

                             };

    private void addConfigChangedListener()
    {
        WIKConfigManager.getInstance().addObserver(observerConfig);
    }

    private void removeConfigChangedListener()
    {
        WIKConfigManager.getInstance().deleteObserver(observerConfig);
    }

    /**
     * Listens for the platform connectivity broadcast; removeNetworkChangedListener must only run
     * after this registration, as onDestroy does after onCreate.
     */
    private void addNetworkChangedListener()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIKIntent.ACTION_CONNECTIVITY_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(mReceiver, filter);
    }

    private void removeNetworkChangedListener()
    {
        unregisterReceiver(mReceiver);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        LogController.i(TAG, "onBind()");
        // A new binder per bind call; all instances read the same service fields.
        return new PushServiceBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        LogController.i(TAG, "onCreate()");
        // Runs before any listener is registered, so the initial net state and the first
        // host-address check do not wait for a broadcast.
        initParams();
        mWIKLocationListener = new WIKLocationManager.WIKLocationListener()
        {
            @Override
            public void onReceiveLocation(LocationEntity locationEntity)
            {
                LogController.i(TAG, "onReceiveLocation() locationEntity = " + locationEntity);
                // A successful fix resets the count so later failures start again from a 10 second
                // delay.
                mCountLoationRetry = 0;
                // do noting.
            }

            @Override
            public void onError(WIKLocationManager.LocationErrorCode locationErrorCode)
            {
                LogController.i(TAG, "onError() locationErrorCode = " + locationErrorCode.toString());
                // Retries while the count is at most 5, so at most six retries follow a fresh
                // request; after that, errors are only logged until a new request resets the
                // count.
                if (mCountLoationRetry <= 5)
                {
                    mCountLoationRetry++;

                    // Dropping any pending request keeps a single request queued instead of
                    // stacking retries.
                    if (mHandler.hasMessages(MSG_REQUEST_LOCATION))
                    {
                        mHandler.removeMessages(MSG_REQUEST_LOCATION);
                    }
                    // Delay grows linearly as 10000 ms times the count: the first retry waits
                    // 10000 ms, the sixth 60000 ms.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REQUEST_LOCATION, 1, 0), (1000 * 10 * mCountLoationRetry));
                }
            }
        };
        WIKLocationManager.getInstance().registerLocationListener(mWIKLocationListener);

        addConfigChangedListener();

        addNetworkChangedListener();
    }

    /**
     * Called once from onCreate; resets the retry count and reads config before the listeners
     * exist.
     */
    private void initParams()
    {
        LogController.i(TAG, "initParams()  ");

        mCountLoationRetry = 0;
        enableNotify = WIKConfigManager.getInstance().getBoolean("pushNotifytion", true);

        mCurrentNetState = getNetworkInfoType();

        // Starts background lookups right away if a cached host address is missing, not IPv4 or
        // older than a day.
        checkAndUpdateHostIP();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        LogController.i(TAG, "onStart()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogController.i(TAG,
                "onStartCommand() flags = " + flags + ";action : " + (null != intent ? intent.getAction() : " action is null"));
        // A null intent schedules nothing and falls back to the default return value.
        if (intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }

        // Action names are compared ignoring case.
        if (WIKIntent.ACTION_START_LOCATION.equalsIgnoreCase(intent.getAction()))
        {
            // Coalesces repeated start intents: only the latest is kept, and it fires one second
            // later with arg1 0, resetting the retry count.
            if (mHandler.hasMessages(MSG_REQUEST_LOCATION))
            {
                mHandler.removeMessages(MSG_REQUEST_LOCATION);
            }
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_LOCATION, 1000);
        }
        else if (WIKIntent.ACTION_STOP_LOCATION.equalsIgnoreCase(intent.getAction()))
        {
            // Cancels a pending start or retry so it cannot restart location after the stop runs.
            mHandler.removeMessages(MSG_REQUEST_LOCATION);
            mHandler.sendEmptyMessageDelayed(MSG_STOP_LOCATION, 1000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears every pending message first so no delayed location, stop or network-state message
        // is handled after teardown.
        mHandler.removeCallbacksAndMessages(null);
        WIKLocationManager.getInstance().unRegisterLocationListener(mWIKLocationListener);

        removeConfigChangedListener();

        // Pairs with addNetworkChangedListener; unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        removeNetworkChangedListener();

        LogController.i(TAG, "onDestroy()");
    }

    /**
     * Called through observerConfig for each config change; only the pushNotifytion key is acted
     * on, and key is expected to be non-null.
     */
    protected void onConfigChanged(String key)
    {
        if (key.equals("pushNotifytion"))
        {
            enableNotify = WIKConfigManager.getInstance().getBoolean("pushNotifytion", true);
        }
    }

    /**
     * Debounces connectivity broadcasts: each one samples the state and replaces any pending
     * MSG_NETWORKSTATE_CHANGED, so a burst of broadcasts leads to one update 60000 ms after the
     * last of them.
     */
    private void onNetWorkChanged()
    {
        WIKNetState netState = getNetworkInfoType();
        if (mHandler.hasMessages(MSG_NETWORKSTATE_CHANGED))
        {
            mHandler.removeMessages(MSG_NETWORKSTATE_CHANGED);
        }
        Message msg = new Message();
        msg.what = MSG_NETWORKSTATE_CHANGED;
        msg.obj = netState;
        mHandler.sendMessageDelayed(msg, 60 * 1000);

        LogController.i(TAG, "onNetWorkChanged() netState : " + netState);
    }

    /**
     * Maps the active network to a WIKNetState: no active network gives NO_NETWORK, the four
     * mobile connection types give MOBILE_NORMAL, Wi-Fi, SUPL, Ethernet, WiMAX, Bluetooth and
     * dummy give NET_STATIC, and any other type stays NO_NETWORK. The telephony network type is
     * only logged and never changes the result.
     */
    private WIKNetState getNetworkInfoType()
    {
        WIKNetState netState = WIKNetState.NO_NETWORK;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (null == networkInfo)
        {
            netState = WIKNetState.NO_NETWORK;
            return netState;
        }
        else
        {
            int type = networkInfo.getType();
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            switch (type)
            {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                {
                    // TODO 判断移动网络的 快速、普通、低速网络
                    netState = WIKNetState.MOBILE_NORMAL;
                    break;
                }
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_DUMMY:
                    // Falls through into the default break, which has no further effect.
                    netState = WIKNetState.NET_STATIC;
                default:
                    break;
            }
            switch (tm.getNetworkType())
            {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                {
                    LogController.i(TAG, "NETWORK_TYPE_UNKNOWN");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_GPRS:
                {
                    LogController.i(TAG, "NETWORK_TYPE_GPRS");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EDGE:
                {
                    LogController.i(TAG, "NETWORK_TYPE_EDGE");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_UMTS:
                {
                    LogController.i(TAG, "NETWORK_TYPE_UMTS");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_CDMA:
                {
                    LogController.i(TAG, "NETWORK_TYPE_CDMA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                {
                    LogController.i(TAG, "NETWORK_TYPE_EVDO_0");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                {
                    LogController.i(TAG, "NETWORK_TYPE_EVDO_A");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                {
                    LogController.i(TAG, "NETWORK_TYPE_1xRTT");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                {
                    LogController.i(TAG, "NETWORK_TYPE_HSDPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                {
                    LogController.i(TAG, "NETWORK_TYPE_HSUPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSPA:
                {
                    LogController.i(TAG, "NETWORK_TYPE_HSPA");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_IDEN:
                {
                    LogController.i(TAG, "NETWORK_TYPE_IDEN");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                {
                    LogController.i(TAG, "NETWORK_TYPE_EVDO_B");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_LTE:
                {
                    LogController.i(TAG, "NETWORK_TYPE_LTE");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                {
                    LogController.i(TAG, "NETWORK_TYPE_EHRPD");
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                {
                    LogController.i(TAG, "NETWORK_TYPE_HSPAP");
                    break;
                }
                default:
                {
                    LogController.i(TAG, " null ");
                    break;
                }
            }
        }
        return netState;
    }

    /**
     * Registered in onCreate; ignores intents without an action and forwards only connectivity
     * changes to onNetWorkChanged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
                                        {

                                            @Override
                                            public void onReceive(Context context, Intent intent)
                                            {
                                                if (null != intent && !TextUtils.isEmpty(intent.getAction()))
                                                {
                                                    if (TextUtils.equals(WIKIntent.ACTION_CONNECTIVITY_CHANGED, intent.getAction()))
                                                    {
                                                        onNetWorkChanged();
                                                    }
                                                }
                                            }

                                        };

    /**
     * Records the new state when it differs, then rechecks the cached host addresses on every
     * call, even when the state is unchanged.
     */
    private void handlerChangedWIKNetState(WIKNetState netState)
    {
        if (mCurrentNetState != netState)
        {
            if (mCurrentNetState == WIKNetState.NET_STATIC && netState == WIKNetState.MOBILE_NORMAL)
            {

            }
            else if (mCurrentNetState == WIKNetState.NO_NETWORK)
            {
                WIKNetState connect = WIKNetState.MOBILE_NORMAL;
            }
            mCurrentNetState = netState;
        }
        
        checkAndUpdateHostIP();
    }
    
    /**
     * Host names parsed from the two API base URLs, filled lazily on first use; static, so they
     * are shared by all instances and outlive a service restart within the same process.
     */
    private static String mKSUriHost = "", mAppbbsUriHost = "";
    
    /**
     * Only when the application asks for direct IP use: for each of the two hosts whose cached
     * address is missing, not IPv4 or older than a day, starts one background lookup. Lookups
     * store their results later, so this returns before the cache changes.
     */
    private void checkAndUpdateHostIP()
    {
        LogController.i(TAG, "checkAndUpdateHostIP()");
        
        if (WIKApplication.getInstance().isNeedUseHostIP())
        {
            // check ks host
            if (isNotExistOrTimeOutHostIPForKS())
            {
                if (TextUtils.isEmpty(mKSUriHost))
                {
                    URI ksUri = URI.create(WIKNetConfig.API_HOST);
                    mKSUriHost = ksUri.getHost();
                }
                
                // start update
                updateHostIPByThirdService(mKSUriHost);
            }
            
            // check bbs host
            if (isNotExistOrTimeOutHostIPForAPPBBS())
            {
                if (TextUtils.isEmpty(mAppbbsUriHost))
                {
                    URI bbsUri = URI.create(WIKNetConfig.BBS_API_HOST);
                    mAppbbsUriHost = bbsUri.getHost();
                }
                
                // start update
                updateHostIPByThirdService(mAppbbsUriHost);
            }
        }
    }
    
    /**
     * Returns false only for a cached IPv4 address whose saved timestamp lies within the last 24
     * hours.
     */
    private boolean isNotExistOrTimeOutHostIPForKS()
    {
        String ksHost = WIKConfigManager.getInstance().getString("host_ks_ip", "");
        
        LogController.i(TAG, "isNotExistOrTimeOutHostIPForKS() ksHost = " + ksHost);
        
        if (TextUtils.isEmpty(ksHost) || !WIKUtils.isIPv4(ksHost))
        {
            return true;
        }
        
        long lastUptime = WIKConfigManager.getInstance().getLong("host_ks_uptime", 0);
        // 24 * 60 * 60 * 1000 = 86400000 ms; an address saved at time T counts as fresh up to and
        // including T + 86400000. A missing timestamp reads as 0 and so counts as expired.
        if (lastUptime + (24 * 60 * 60 * 1000) >= System.currentTimeMillis())
        {
            // 存活
            return false;
        }
        
        // 存活，但过期
        return true;
    }
    
    /**
     * Same rule as isNotExistOrTimeOutHostIPForKS, using the host_bbs_ip and host_bbs_uptime keys.
     */
    private boolean isNotExistOrTimeOutHostIPForAPPBBS()
    {
        String appbbsHost = WIKConfigManager.getInstance().getString("host_bbs_ip", "");
        
        LogController.i(TAG, "isNotExistOrTimeOutHostIPForAPPBBS() appbbsHost = " + appbbsHost);
        
        if (TextUtils.isEmpty(appbbsHost) || !WIKUtils.isIPv4(appbbsHost))
        {
            return true;
        }
        
        long lastUptime = WIKConfigManager.getInstance().getLong("host_bbs_uptime", 0);
        if (lastUptime + (24 * 60 * 60 * 1000) >= System.currentTimeMillis())
        {
            // 存活
            return false;
        }
        
        // 存活，但过期
        return true;
    }
    
    /**
     * Starts a new thread per call; lookups for both hosts can be started together but run one
     * after another because doGetForGetHostIP is synchronized.
     */
    private void updateHostIPByThirdService(final String domain)
    {
        LogController.i(TAG, "updateHostIPByThirdService() domain = " + domain);
        
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                doGetForGetHostIP(domain);
            }
        }).start();
    }
    
    /**
     * Synchronized on the service instance, so lookups run one at a time. Requests the lookup URL
     * with the domain appended, reads the whole body on a 200 reply and hands it to
     * processHostIPCallBack; any other status or exception is only logged and the cache is left as
     * it was.
     */
    private synchronized void doGetForGetHostIP(final String domain)
    {
        LogController.i(TAG, "doGetForGetHostIP() domain = " + domain);
        
        if (TextUtils.isEmpty(domain))
        {
            LogController.w(TAG, "doGetForGetHostIP failed, domain is invalid!");
            return;
        }
        
        String tempUrlPrefix = URLConstants.URL_GET_HOSTIP_FROM_DNSPOD;
        // Request URL is the lookup prefix followed directly by the host name.
        String requestUrlString = tempUrlPrefix + domain;
        
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(requestUrlString);
            
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // 90 * 1000 = 90000 ms connect timeout.
            conn.setConnectTimeout(90 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("encoding", "UTF-8");
            
            if (conn.getResponseCode() == 200)// HttpURLConnection.HTTP_OK
            {
                // 返回值
                StringBuilder builder = new StringBuilder();
                
                // 开始拿数据
                InputStream stream = conn.getInputStream();
                InputStreamReader in = new InputStreamReader(stream, "utf-8");
                BufferedReader buffReader = new BufferedReader(in);
                try
                {
                    String lines;
                    // Lines are joined without separators, so a multi-line body becomes one
                    // string.
                    while ((lines = buffReader.readLine()) != null)
                    {
                        builder.append(lines);
                    }
                    
                    // 处理响应数据
                    String callback = builder.toString();
                    processHostIPCallBack(domain, callback);
                }
                finally
                {
                    // 数据处理完，关闭流
                    buffReader.close();
                    in.close();
                }
            }
            else
            {
                LogController.e(TAG, "doGetForGetHostIP for request failed, code = " + conn.getResponseCode());
            }
        }
        catch (Exception e)
        {
            LogController.e(TAG, "doGetForGetHostIP for request failed, " + e.toString());
        }
        finally
        {
            // Releases the connection on every path, including failures and non-200 replies.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
    
    /**
     * Extracts an IPv4 address from the reply and stores it with the current time under the keys
     * of whichever API host matches domain; synchronized on the same lock as doGetForGetHostIP.
     */
    private synchronized void processHostIPCallBack(final String domain, final String callback)
    {
        LogController.i(TAG, "paserAndProcessHostIPCallBack() domain = " + domain + ", callback = " + callback);
        
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(callback))
        {
            return;
        }
        
        // 取到真实IP
        String hostIP = "";
        if (callback.contains(";"))
        {
            String[] array = callback.split(";", -1);
            if (WIKUtils.isIPv4(array[0]))
            {
                hostIP = array[0];
            }
        }
        else
        {
            if (WIKUtils.isIPv4(callback))
            {
                hostIP = callback;
            }
        }
        
        if (!TextUtils.isEmpty(hostIP))
        {
            // The stored time is when the reply was processed, which starts the 24-hour freshness
            // window checked by the isNotExistOrTimeOut methods.
            long callbackTime = System.currentTimeMillis();
            
            if (TextUtils.isEmpty(mKSUriHost))
            {
                URI ksUri = URI.create(WIKNetConfig.API_HOST);
                mKSUriHost = ksUri.getHost();
            }
            
            if (TextUtils.isEmpty(mAppbbsUriHost))
            {
                URI bbsUri = URI.create(WIKNetConfig.BBS_API_HOST);
                mAppbbsUriHost = bbsUri.getHost();
            }
            
            // Hosts are compared ignoring case; the KS host is checked first, so if both names
            // were equal only the KS keys would be written, and a domain matching neither is
            // dropped.
            if (domain.equalsIgnoreCase(mKSUriHost))
            {
                WIKConfigManager.getInstance().saveString("host_ks_ip", hostIP);
                WIKConfigManager.getInstance().saveLong("host_ks_uptime", callbackTime);
            }
            else if (domain.equalsIgnoreCase(mAppbbsUriHost))
            {
                WIKConfigManager.getInstance().saveString("host_bbs_ip", hostIP);
                WIKConfigManager.getInstance().saveLong("host_bbs_uptime", callbackTime);
            }
        }
    }
}
