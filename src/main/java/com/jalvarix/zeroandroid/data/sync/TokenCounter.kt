package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.sources.ChatMessage
import com.jalvarix.zeroandroid.data.sources.ChatRequest

/** Counts a chat's tokens: each word, number and punctuation mark is one. */
class TokenCounter {
    fun countTokens(text: String): Int = TOKEN.findAll(text).count()

    /** The whole prompt for [model]: its system prompt and messages; null when there is nothing to send. */
    fun buildPrompt(model: String, request: ChatRequest): String? =
        if (request.messages.isEmpty()) null
        else (listOf("model: $model", request.systemPrompt) + request.messages.map(::serialize)).joinToString("\n")

    fun promptTokens(prompt: String): Int = countTokens(prompt)

    companion object {
        private val TOKEN = Regex("""\w+|[^\s\w]""")

        /** A message as the prompt holds it. */
        fun serialize(message: ChatMessage): String = "${message.role}: ${message.text}"
    }
}
