package com.jalvarix.zeroandroid.data.security

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/** The key that seals network secrets kept on the device, made on first use (EpgProgram case 2). */
class NetworkCipher {
    @Volatile
    var key: SecretKey? = null

    fun createKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
}
