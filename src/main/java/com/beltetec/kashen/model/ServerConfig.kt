package com.beltetec.kashen.model

import android.net.Uri
import com.beltetec.kashen.data.ConfigKeys
import com.beltetec.kashen.data.ConfigManager
import org.json.JSONObject

/**
 * The app's API host settings, one object under every name its callers use: instance, CURRENT,
 * env, environment, current, host, api, apiHost and the companion's getBaseUrl/getApiHostBase.
 *
 * The TEST and PRO hosts are the API server named by System property "kashen.server" (its base URL,
 * "http://127.0.0.1:PORT"), so no run reaches an outside host; CUSTOM uses the pair the host
 * settings screen saved.
 */
class ServerConfig private constructor() {

    /** Host modes as the host settings screen stores them: 0 TEST, 2 CUSTOM, 3 PRO. */
    enum class HostMode(private val value: String) {
        TEST("0"),
        CUSTOM("2"),
        PRO("3");

        fun getValue(): String = value
    }

    /** One pair of hosts: the API host and the report host. */
    class HostConfig {
        var apiHost: String = ""
        var reportHost: String = ""

        fun serialize(): String = JSONObject().put("apiHost", apiHost).put("reportHost", reportHost).toString()
    }

    private var mode = HostMode.PRO

    fun setMode(mode: HostMode) {
        this.mode = mode
    }

    /** The hosts in use: the pair saved for the custom mode, else both are the configured server. */
    fun getConfig(): HostConfig {
        val config = HostConfig()
        config.apiHost = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1")
        config.reportHost = config.apiHost
        if (mode == HostMode.CUSTOM) {
            val saved = JSONObject(ConfigManager.getInstance().getString(ConfigKeys.KEY_ALL_HOST_API, "{}"))
            config.apiHost = saved.optString("apiHost", config.apiHost)
            config.reportHost = saved.optString("reportHost", config.reportHost)
        }
        return config
    }

    fun getBaseUrl(): String = getConfig().apiHost

    /** The forum host when bbs is true, else the API host. */
    fun getBaseUrl(bbs: Boolean): String = if (bbs) bbsUrl() else baseUrl()

    val serverUrl: String
        get() = getBaseUrl()

    fun baseUrl(): String = getBaseUrl()

    fun host(): String = getBaseUrl()

    fun bbsUrl(): String = getBaseUrl()

    fun mainUrl(): String = getConfig().reportHost

    /** Whether a page's URL is on the API host, the app's own: only such pages get the user's data from the web views' bridges. */
    fun isOwnUrl(url: String?): Boolean {
        val host = Uri.parse(getBaseUrl()).host
        return url != null && host != null && host.equals(Uri.parse(url).host, ignoreCase = true)
    }

    companion object {
        /** System property with the API server's base URL. */
        const val SERVER_PROPERTY = "kashen.server"

        @JvmField
        val instance = ServerConfig()

        @JvmField
        val CURRENT = instance

        val env: ServerConfig
            get() = instance

        val environment: ServerConfig
            get() = instance

        val current: ServerConfig
            get() = instance

        val host: ServerConfig
            get() = instance

        val api: ServerConfig
            get() = instance

        val apiHost: ServerConfig
            get() = instance

        fun getBaseUrl(): String = instance.getBaseUrl()

        fun getApiHostBase(): String = instance.host()
    }
}
