package model

/** Where the source set-up flow is. */
enum class SetupStatus {
    IDLE, VALIDATING, CONNECTING, SAVING_CREDENTIALS, LOADING_CATEGORIES, LOADING_CHANNELS, LOADING_GUIDE, CANCELLED, FAILED, COMPLETED
}

class SetupState(@JvmField val status: SetupStatus)
