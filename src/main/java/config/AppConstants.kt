package config

/** The app's constants that the shrunk code reads for their class init. */
object AppConstants {
    /** The base of the app's numbered values. */
    @JvmField
    val baseValue = 0
}
