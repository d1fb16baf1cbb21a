package com.jalvarix.zeroandroid.data.sources

import android.content.Context

/** A package-backed source of the given kind; the self-updater creates kinds 0 and 2 and uses neither yet. */
class PackageSource(val context: Context, val kind: Int) {
    constructor(context: Context, kind: Char) : this(context, kind.code)
}
