package h7

/** The app's playlist choice under its shrunk name: [a] the playlist id (null: all), [b] its name. */
class g1_2(@JvmField val a: String?, @JvmField val b: String?)
