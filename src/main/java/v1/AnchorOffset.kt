// The read-only float state SwitchLambda 23 reads under this name: where the pivot lies, in pixels.
package v1

typealias AnchorOffset = androidx.compose.runtime.State<Float>
