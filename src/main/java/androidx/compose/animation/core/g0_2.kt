// The sports choices writer (SportsTeamChoicesRepository's prefsWriter) under its shrunk name.
package androidx.compose.animation.core

typealias g0_2 = com.jalvarix.zeroandroid.data.sports.SportsChoicesStore
