package h7

/** A playlist as the playlist edit actions read it (the shrunk build's model): its id [a] and name [b]. */
class a_2(@JvmField val a: String, @JvmField val b: String)
