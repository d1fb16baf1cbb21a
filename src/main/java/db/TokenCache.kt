// The token counts a chat keeps for the request it last counted (SwitchLambda 1 and 28): the
// prompt's count and each message's, text and attachments, so that a grown request is counted
// again only for what is new.
package db

import com.jalvarix.zeroandroid.data.sources.ChatRequest
import com.jalvarix.zeroandroid.data.sync.TokenCounter

class TokenCache(val counter: TokenCounter, val model: String) {
    var request: ChatRequest? = null
    var tokenCount: Int? = null
    val multipartCounts = HashMap<Any?, Any?>()
    val attachmentCounts = HashMap<Any?, Any?>()
    val textCounts = HashMap<Any?, Any?>()

    fun clear() {
        request = null
        tokenCount = null
        multipartCounts.clear()
        attachmentCounts.clear()
        textCounts.clear()
    }
}
