package com.jalvarix.zeroandroid.data.concurrency

import android.content.BroadcastReceiver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs a receiver's work in a coroutine that outlives onReceive, holding the broadcast open until it ends. */
object ReceiverCoroutines {
    @JvmStatic
    fun launchAsync(receiver: BroadcastReceiver, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) {
        val pending = receiver.goAsync()
        CoroutineScope(SupervisorJob() + context).launch {
            try {
                block()
            } finally {
                pending.finish()
            }
        }
    }
}
