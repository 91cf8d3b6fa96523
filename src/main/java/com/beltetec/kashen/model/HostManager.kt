package com.beltetec.kashen.model

/**
 * Host lookups of the request classes; the hosts themselves are ServerConfig's.
 */
class HostManager {
    companion object {
        @JvmStatic
        fun getCurrentEnvironment(): String = ServerConfig.instance.getBaseUrl()
    }
}
