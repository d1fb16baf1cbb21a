package com.jalvarix.zeroandroid.ui.components

/**
 * Placeholder icons of the backup buttons. The shrunk build filed these getters under
 * org.bouncycastle.jsse.provider (k2_2.o / k2_2.x); classes in that package load outside the test
 * host's sandbox and cannot reach Compose, so they live here.
 */
object BackupIcons {
    private val encrypt by lazy { solidIcon("backup-encrypt", 5f to 10f, 19f to 10f, 19f to 21f, 5f to 21f) }
    private val restore by lazy { solidIcon("backup-import", 12f to 21f, 6f to 13f, 10f to 13f, 10f to 3f, 14f to 3f, 14f to 13f, 18f to 13f) }

    /** A padlock body. */
    @JvmStatic
    fun encrypt() = encrypt

    /** A downward arrow. */
    @JvmStatic
    fun restore() = restore
}
