package com.beltetec.kashen.model

import android.net.Uri

/**
 * Host lookups of the request classes; the hosts themselves are ServerConfig's.
 */
class HostManager {

    /** The host environment the app runs against; names and codes as ServerConfig.HostMode's. */
    enum class Environment(private val hostMode: Int) {
        TEST(0),
        CUSTOM(2),
        PRO(3);

        fun getHostMode(): Int = hostMode
    }

    companion object {
        @JvmStatic
        fun getCurrentEnvironment(): String = ServerConfig.instance.getBaseUrl()

        /** The domains the network check tests: those of the API and report hosts. */
        fun getCheckNetUrls(): Array<String> {
            val config = ServerConfig.instance.getConfig()
            return listOf(config.apiHost, config.reportHost)
                .mapNotNull { Uri.parse(it).host ?: it.ifEmpty { null } }
                .distinct()
                .toTypedArray()
        }
    }
}
