// androidx.navigation's NavHostController, NavController, NavOptionsBuilder and PopUpToBuilder under
// the shrunk names SwitchLambda 9 uses (the members it calls are in data/sync/SwitchLambdaMembers.kt).
package androidx.navigation

typealias x0_2 = NavHostController
typealias x_2 = NavController
typealias a1_2 = NavOptionsBuilder
typealias k1_2 = PopUpToBuilder
