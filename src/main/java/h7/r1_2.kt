package h7

/** An artwork asset as the asset picker hands it on (the shrunk build left it under this name): [a] its key. */
class r1_2(@JvmField val a: Any?)
