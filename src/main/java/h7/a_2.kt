package h7

/** A playlist source as the settings editor shows it (the shrunk build left it under this name): [a] its id, [b] its name. */
class a_2(@JvmField val a: String, @JvmField val b: String)
