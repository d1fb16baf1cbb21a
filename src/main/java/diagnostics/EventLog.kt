package diagnostics

import android.util.Log

/** Diagnostic breadcrumbs: each event goes to the log under the tag "ZeroEvents". */
object EventLog {
    fun record(event: String) {
        Log.i("ZeroEvents", event)
    }
}
