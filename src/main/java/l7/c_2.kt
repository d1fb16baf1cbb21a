package l7

/**
 * Styled text as EllipsizedText takes it (the app's own type, which the build kept under a short
 * name): the text [a] and its span styles [b], each an AnnotatedString range over the text.
 */
data class c_2(@JvmField val a: String, @JvmField val b: List<Any?>)
