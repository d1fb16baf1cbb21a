package scopes

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The scope the playback services run their jobs in (the playback controller's). */
class ServiceScope(override val coroutineContext: CoroutineContext) : CoroutineScope
