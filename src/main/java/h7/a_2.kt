package h7

/** A playlist source as the settings editor shows it (the shrunk build left it under this name): [a] its id, [b] its name. */
class a_2 @JvmOverloads constructor(@JvmField val a: String, @JvmField val b: String, @JvmField val f: Flags = Flags(false)) {
    /** [I]: the source is the one chosen by default. */
    class Flags(@JvmField val I: Boolean)
}
