package com.jalvarix.zeroandroid.data.sources

/** A file or page handed to the chat with a message. */
data class ChatAttachment(val name: String, val content: String)

/** One chat message; with attachments it goes to the model as a message of several parts. */
data class ChatMessage(val role: String, val text: String, val attachments: List<ChatAttachment> = emptyList()) {
    fun isMultipart(): Boolean = attachments.isNotEmpty()
}

/** What is sent to a chat model: the model, its system prompt and settings, and the messages. */
data class ChatRequest(
    val model: String,
    val systemPrompt: String,
    val settings: Map<String, String>,
    val messages: List<ChatMessage>,
)
