/*
 * Update state that carries the self-update found to be available.
 */
package com.jalvarix.zeroandroid.updater

data class Available(val update: SelfUpdate) : UpdateState
