package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelApiAuth
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelConfig
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelDevice
import com.jalvarix.zeroandroid.data.sources.SourceKind
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

// The source set-up flow as the panel sign-in (ZeroPanelPicker) sees it.

/** The callbacks the set-up flow hands the panel sign-in. */
object SetupFlow {
    /** Takes the form's new values. */
    fun interface ActionCallback {
        fun onChange(draft: PanelDraft)
    }

    /** Something the set-up flow offers the user, such as a [ReviewAction]. */
    interface Supplier
}

/** Where the set-up flow is: filling in the form, or reviewing it before the source is added. */
enum class FlowStage { FORM, REVIEW }

/** Whether the form adds a source or edits one. */
enum class DraftMode { CREATE, EDIT }

/** The source form's values: the kind and mode, whether this is the first run, its step and the fields. */
data class PanelDraft(
    @JvmField val kind: SourceKind,
    @JvmField val mode: DraftMode,
    @JvmField val firstRun: Boolean,
    @JvmField val step: Int = 0,
    @JvmField val name: String? = null,
    @JvmField val url: String? = null,
    @JvmField val username: String? = null,
    @JvmField val password: String? = null,
) {
    companion object {
        /**
         * The flow's copy as the panel sign-in calls it, in the full form's argument order: [step],
         * [name], [url], [username] and [password] replace the draft's when given (null keeps them);
         * the other arguments are fields of the form this build does not hold, and [mask] marks
         * the arguments the call leaves at their defaults.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun copy(
            draft: PanelDraft, id: Any?, step: Int, name: String?, group: Any?, epgUrl: Any?, url: String?, username: String?,
            password: String?, autoRefresh: Boolean, userAgent: Any?, referrer: Any?, origin: Any?, mac: Any?, portal: Any?,
            timezone: Any?, output: Any?, hidden: Boolean, pinned: Boolean, note: Any?, mask: Int,
        ): PanelDraft = draft.copy(
            step = step, name = name ?: draft.name, url = url ?: draft.url,
            username = username ?: draft.username, password = password ?: draft.password,
        )
    }
}

/** The review of a filled-in form: [confirm] adds the source, and its states tell how that went. */
class ReviewAction(
    @JvmField val stage: FlowStage,
    @JvmField val draft: PanelDraft,
    @JvmField val error: State<String?>,
    @JvmField val succeeded: State<Boolean>,
    @JvmField val failed: MutableState<Boolean>,
    private val onConfirm: () -> Unit,
) : SetupFlow.Supplier {
    fun confirm() = onConfirm()
}

/** Checks, on the main thread, whether the panel sign-in's source is ready (which closes it). */
class ZeroPanelFinish(private val picker: ZeroPanelPicker) : Runnable {
    override fun run() = picker.checkReadyOnMain()
}

/**
 * "Check activation": asks the panel whether it has activated this device's code and hands its
 * answer (null when it could not be had) to the picker on the main thread.
 */
class ZeroMacTask(private val picker: ZeroPanelPicker, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (!picker.beginMac()) return
        val mac = ZeroPanelDevice.displayMac(context)
        Thread {
            val answer = runCatching { activation(mac) }.getOrNull()
            Handler(Looper.getMainLooper()).post { picker.finishMac(answer) }
        }.start()
    }

    /** The panel's activation record of [mac]; the same address rules as the picker's server list. */
    private fun activation(mac: String): JSONObject? {
        val panel = ZeroPanelConfig.url()
        if (!panel.startsWith("https://") || panel.contains("YOUR-PANEL-DOMAIN")) return null
        val connection = URL(panel + "?mac=" + URLEncoder.encode(mac, "UTF-8")).openConnection() as HttpsURLConnection
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        connection.instanceFollowRedirects = false
        ZeroPanelApiAuth.attach(connection)
        return try {
            if (connection.responseCode != 200) null else JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
