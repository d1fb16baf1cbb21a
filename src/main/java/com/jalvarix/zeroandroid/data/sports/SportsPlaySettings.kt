package com.jalvarix.zeroandroid.data.sports

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** How sports matches play; stored as JSON in the settings. */
@Serializable
data class SportsPlaySettings(val goalAlertsEnabled: Boolean = true) {
    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        /** Unreadable JSON gives the defaults; a missing goal-alerts flag takes [goalAlertsEnabled]. */
        fun fromJson(text: String, goalAlertsEnabled: Boolean): SportsPlaySettings {
            val stored = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
                ?: return SportsPlaySettings(goalAlertsEnabled)
            val flag = stored["goalAlertsEnabled"]?.jsonPrimitive?.booleanOrNull ?: goalAlertsEnabled
            return SportsPlaySettings(flag)
        }
    }
}
