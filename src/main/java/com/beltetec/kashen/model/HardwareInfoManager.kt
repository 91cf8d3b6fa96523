package com.beltetec.kashen.model

import android.app.ActivityManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import com.beltetec.kashen.WIKApplication
import com.beltetec.kashen.entity.loan.LCHardwareInfo
import com.beltetec.kashen.util.AppUtils
import com.enniu.common.AndroidUtil

/**
 * The device's facts as the system tells them: model and brand, SIM and operator, network,
 * storage, memory, screen, CPU and Wi-Fi. What a permission or the hardware withholds is "".
 */
class HardwareInfoManager private constructor() {

    /** The facts the credit loan service is sent with each request. */
    fun getHardwareInfo(context: Context): LCHardwareInfo {
        val info = LCHardwareInfo()
        info.brand = getBrand()
        info.model = getPhoneModel()
        info.simPhone = telephony(context) { it.line1Number }
        info.osversion = Build.VERSION.RELEASE ?: ""
        info.operator = telephony(context) { it.networkOperatorName }
        info.networkType = AppUtils.getNetType(context).name
        val storage = StatFs(Environment.getDataDirectory().path)
        info.totalStorage = storage.totalBytes.toString()
        info.freeStorage = storage.availableBytes.toString()
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(memory)
        info.totalMemory = memory.totalMem.toString()
        info.freeMemory = memory.availMem.toString()
        val metrics = context.resources.displayMetrics
        info.resolution = "${metrics.widthPixels}*${metrics.heightPixels}"
        info.cpuType = Build.HARDWARE ?: ""
        info.cpuAbi = Build.SUPPORTED_ABIS.firstOrNull() ?: ""
        info.ssid = wifi(context) { it.connectionInfo?.ssid }
        return info
    }

    fun isWifi(): Boolean = AppUtils.isWifiConnection(WIKApplication.getInstance())

    fun getPhoneModel(): String = Build.MODEL ?: ""

    fun getBrand(): String = Build.BRAND ?: ""

    fun getBssid(): String = wifi(WIKApplication.getInstance()) { it.connectionInfo?.bssid }

    fun getImei(context: Context): String = AndroidUtil.getIMEI(context)

    fun getImsi(context: Context): String = AndroidUtil.getIMSI(context)

    fun getSimSerialNumber(context: Context): String = telephony(context) { it.simSerialNumber }

    fun getMacAddress(context: Context): String = AndroidUtil.getMacAddress(context)

    private fun telephony(context: Context, read: (TelephonyManager) -> String?): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let(read) ?: ""
    } catch (e: SecurityException) {
        ""
    } catch (e: UnsupportedOperationException) {
        ""
    }

    private fun wifi(context: Context, read: (WifiManager) -> String?): String = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.let(read) ?: ""
    } catch (e: SecurityException) {
        ""
    }

    companion object {
        private val INSTANCE by lazy { HardwareInfoManager() }

        fun getLazyInstance(): HardwareInfoManager = INSTANCE
    }
}
