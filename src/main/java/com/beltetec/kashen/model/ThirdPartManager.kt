package com.beltetec.kashen.model

/**
 * The ids the third-party SDKs give this device. The anti-fraud SDK that issues the device id
 * ("smid") is not in the app, so that id stays "" (callers read "" as "none yet").
 */
class ThirdPartManager private constructor() {

    private var deviceId: String = ""

    fun getDeviceId(): String = deviceId

    companion object {
        private val INSTANCE by lazy { ThirdPartManager() }

        fun getLazyInstance(): ThirdPartManager = INSTANCE
    }
}
