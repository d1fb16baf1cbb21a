package com.jalvarix.zeroandroid.data.profiles

import kotlinx.coroutines.flow.MutableStateFlow

/** The profiles' own display choices: whether the app's branding follows the active profile. */
class ProfileSettings {
    val brandingFollowsProfile = MutableStateFlow(false)
}
