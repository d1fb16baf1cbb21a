// How a chat attachment reads in a prompt: its name on a line, then its content.
package prompt

import com.jalvarix.zeroandroid.data.sources.ChatAttachment

object PromptInputs {
    fun text(attachment: Any?): String = (attachment as ChatAttachment).let { "[${it.name}]\n${it.content}" }
}
