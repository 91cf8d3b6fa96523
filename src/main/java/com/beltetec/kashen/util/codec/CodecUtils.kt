package com.beltetec.kashen.util.codec

import android.util.Base64

/**
 * Encoding of request values that travel as one opaque parameter (the device info of the product
 * address request): UTF-8 text in Base64 without line breaks.
 */
object CodecUtils {
    @JvmStatic
    fun encode(text: String?): String {
        return Base64.encodeToString((text ?: "").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
