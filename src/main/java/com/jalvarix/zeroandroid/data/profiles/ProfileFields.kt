package com.jalvarix.zeroandroid.data.profiles

/** A profile's name as its editor field gives it. */
class ProfileName(@JvmField val value: String)

/** A profile's label as its editor field gives it. */
class ProfileLabel(@JvmField val value: String)

/** The defaults a profile setting offers, handed to the setting's change callback. */
class ProfileDefaults {
    companion object {
        /** The settings a profile switch keeps as they are: none. */
        @JvmField val defaultKeys: Set<String> = emptySet()
    }
}
