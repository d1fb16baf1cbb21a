package com.jalvarix.zeroandroid.data.db

/** A recorded action, by its [code]. */
class DbAction(@JvmField val code: Int)
