@file:Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "UNCHECKED_CAST") // the Java serializers are raw GeneratedSerializers; SerializerFactory supplies the lazies

package com.jalvarix.zeroandroid.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable

// The phone-remote protocol: the commands a phone sends and the results the TV answers with.

/** The serializer SerializerFactory supplies for [kind], made once on first use. */
internal fun factoryLazy(kind: Int): Lazy<KSerializer<*>> = lazy(SerializerFactory(kind) as () -> KSerializer<*>)

@Serializable enum class RemoteOperation { KEY, TEXT, IME_ACTION, SCREEN }

@Serializable enum class RemoteKey { UP, DOWN, LEFT, RIGHT, CENTER, BACK, HOME, MENU, PLAY_PAUSE }

/** The keyboard's action key, as Android's IME actions. */
@Serializable enum class RemoteImeAction { DONE, GO, NEXT, SEARCH, SEND }

@Serializable enum class RemoteResultCode { OK, REJECTED, STALE_REVISION, UNSUPPORTED }

@Serializable enum class RemoteScreenAction { SHOW, HIDE, MOVE }

@Serializable enum class RemoteScreenSize { SMALL, MEDIUM, LARGE }

@Serializable enum class RemoteScreenCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

/** What a remote can do; a phone announces its set when it connects. */
@Serializable
enum class RemoteCapability {
    KEYS, TEXT_INPUT, SCREEN;

    companion object {
        @JvmField
        val cachedSerializer: Lazy<KSerializer<RemoteCapability>> = lazy(SerializerFactory(0) as () -> KSerializer<RemoteCapability>)
    }
}

/** Shows, hides or moves the TV picture on the phone's screen panel. */
@Serializable
data class RemoteScreenRequest(val action: RemoteScreenAction, val size: RemoteScreenSize? = null, val corner: RemoteScreenCorner? = null)

object RemoteScreenRequestSerializer : KSerializer<RemoteScreenRequest> by RemoteScreenRequest.serializer()

/**
 * One command from the phone: a key (pressId ties a press to its release), text for the focused
 * field (fieldToken names the field, revision orders the edits), the keyboard's action, or a
 * screen request.
 */
@Serializable(with = RemoteCommandSerializer::class)
data class RemoteCommand(
    @JvmField val operation: RemoteOperation,
    @JvmField val key: RemoteKey? = null,
    @JvmField val pressId: String? = null,
    @JvmField val fieldToken: String? = null,
    @JvmField val revision: Long? = null,
    @JvmField val text: String? = null,
    @JvmField val action: RemoteImeAction? = null,
    @JvmField val screen: RemoteScreenRequest? = null,
) {
    /** The command as the phone remote's session sends it: its JSON. */
    val payload: String get() = kotlinx.serialization.json.Json.encodeToString(serializer(), this)

    /** The serializer's constructor: operation (bit 0 of [seen]) is required, the rest default to null. */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    constructor(
        seen: Int, operation: RemoteOperation?, key: RemoteKey?, pressId: String?, fieldToken: String?,
        revision: Long?, text: String?, action: RemoteImeAction?, screen: RemoteScreenRequest?,
    ) : this(
        operation.takeIf { seen and 1 != 0 } ?: throw MissingFieldException("operation", "com.jalvarix.zeroandroid.data.remote.RemoteCommand"),
        key, pressId, fieldToken, revision, text, action, screen,
    )

    companion object {
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            factoryLazy(1), factoryLazy(2), null, null, null, null, factoryLazy(3), null,
        )
    }
}

/** The TV's answer: a code, the text field's revision after the command, and the panel shown. */
@Serializable(with = RemoteCommandResultSerializer::class)
data class RemoteCommandResult(
    @JvmField val code: RemoteResultCode = RemoteResultCode.OK,
    @JvmField val revision: Long? = null,
    @JvmField val panel: String? = null,
) {
    /** The serializer's constructor: a code absent from the input (bit 0 of [seen]) is OK. */
    constructor(seen: Int, code: RemoteResultCode?, revision: Long?, panel: String?) :
        this(code.takeIf { seen and 1 != 0 } ?: RemoteResultCode.OK, revision, panel)

    companion object {
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(factoryLazy(4), null, null)
    }
}
