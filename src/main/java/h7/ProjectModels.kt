package h7

// Project model classes that the shrunk build left under these names; their real names and the
// rest of their members are not recovered. Each holds only the fields the merged lambdas
// (ui/screens/MappingLambda, ui/screens/onboarding/FormatLambda) read, so those lambdas build.

/** Read by FormatLambda 15/16/18/19: [x] a value, [j] a list whose first element is picked. */
class h1(@JvmField val x: Any?, @JvmField val j: List<Any?>)

/** Read by FormatLambda 17/20 as the pair ([b], [c]). */
class n1_2(@JvmField val b: Any?, @JvmField val c: Any?)

/** Read by FormatLambda 12, which tests [h] for null. */
class k0_2(@JvmField val h: Any?)

/** Cast by FormatLambda 14, which reads nothing from it. */
class z2_2

/** Read by MappingLambda 0-7, one field per case. */
class s1(
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val q: Any?,
    @JvmField val r: Any?,
)

/** Read by MappingLambda 19 as [a]; ScreenLambda 8 reads its text [e]. */
class x0_2 @JvmOverloads constructor(@JvmField val a: Any?, @JvmField val e: String? = null)
