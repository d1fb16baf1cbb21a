package com.jalvarix.zeroandroid.data.entitlements

/** Whether the user's plan includes a paid feature (playlist sync). */
enum class EntitlementStatus { LOCKED, UNLOCKED }

typealias EntitlementState = EntitlementStatus
