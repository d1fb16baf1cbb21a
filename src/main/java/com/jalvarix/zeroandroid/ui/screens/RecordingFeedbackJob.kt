/*
 * Schedules a recording of a program on a channel and turns the outcome into player feedback. The
 * scheduler's result is matched by type. A ScheduledRecording gives a recording prompt whose title
 * depends on whether the program has started. A ScheduleFailed gives an error prompt. Any other
 * outcome clears the presentation's subtitle URL and shows no feedback.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sources.ScheduleFailed
import com.jalvarix.zeroandroid.data.sources.ScheduledRecording
import model.Program

class RecordingFeedbackJob(
    private val host: PlayerHostScope,
    private val channelId: String,
    private val program: Program,
    private val presentation: PlayerPresentation,
) {

    suspend fun run() {
        val scheduler = host.environment.services.recordingScheduler
        val outcome = scheduler.schedule(channelId, program)
        val resources = host.environment.context.getResources()
        // Whole seconds, compared with startTime below: a start of 1000 with a current time of
        // 1005 picks the started title.
        val nowTimeSecs = System.currentTimeMillis() / 1_000
        val outcomePrompt =
            (outcome as? ScheduledRecording)?.let { scheduled ->
                val program = scheduled.program
                val title = resources.getString(
                    if (program.startTime <= nowTimeSecs) R.string.audit_ui_player_feedback_recording_started
                    else R.string.audit_ui_player_feedback_recording_scheduled,
                )
                val message = resources.getString(
                    R.string.audit_ui_player_feedback_marked_in_guide,
                    program.title,
                )
                // The summary may be null. Then the message is the guide line alone; otherwise
                // both are joined through the two-sentence string.
                val bufferSummary = formatStorageSummary(
                    resources,
                    scheduled.snapshot,
                    scheduled.expectedBytes,
                )
                FeedbackPrompt(
                    level = FeedbackLevel.RECORDING,
                    title = title,
                    message = bufferSummary?.let { summary ->
                        resources.getString(
                            R.string.audit_prompt_sentences_two,
                            message,
                            summary,
                        )
                    } ?: message,
                )
            } ?: (outcome as? ScheduleFailed)?.let { failure ->
                FeedbackPrompt(
                    level = FeedbackLevel.ERROR,
                    title = resources.getString(R.string.audit_ui_player_feedback_recording_not_scheduled),
                    message = failure.error.message
                        ?.takeIf { it.isNotBlank() }
                        ?: resources.getString(R.string.audit_ui_player_feedback_try_again_from_guide),
                )
            }

        // Null here means the outcome was neither a ScheduledRecording nor a ScheduleFailed.
        if (outcomePrompt == null) {
            presentation.subtitleUrl.value = null
        } else {
            showPlayerFeedback(
                presentation,
                outcomePrompt.level,
                outcomePrompt.title,
                outcomePrompt.message,
            )
        }
    }
}
