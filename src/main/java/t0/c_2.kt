package t0

// The description a grid's model offers for its focused row (SwitchAction kind 6), under the shrunk
// name SwitchAction casts it to; the library class behind the name is not identified, so any text.
typealias c_2 = CharSequence
