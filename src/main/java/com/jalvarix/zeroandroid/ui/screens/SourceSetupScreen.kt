/*
 * A Compose screen for adding one source. Content keeps the current stage (form, importing, failed
 * or done) in state and shows it through AnimatedContent. add() moves the stage to importing,
 * calls the repository method for the chosen kind in a coroutine, and ends in done or failed.
 * While importing, values from the repository's importProgress flow replace the counts shown. A
 * set of source ids, taken at start and again after each add, is what the cancel button hands to
 * removeStaleSources.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.SourceCatalogCounts
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelPro
import com.jalvarix.zeroandroid.data.sources.SourceAdded
import com.jalvarix.zeroandroid.data.sources.SourceKind
import com.jalvarix.zeroandroid.data.sources.SourceRepositoryException
import com.jalvarix.zeroandroid.data.sources.coalesceLiveCountUpdates
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The steps of adding a source. */
sealed interface SourceSetupStage

/** A stage whose content stays in place while its values change (it animates by [key]). */
sealed interface KeyedSourceSetupStage : SourceSetupStage {
    val key: Any
}

data object SourceSetupForm : SourceSetupStage

data class SourceSetupImporting(val counts: SourceCatalogCounts) : KeyedSourceSetupStage {
    /**
     * A fixed key, so every importing stage has the same key whatever its counts; a progress
     * update changes the text without giving a new content key.
     */
    override val key: Any get() = "importing"
}

data class SourceSetupFailed(val message: String) : SourceSetupStage

data class SourceSetupDone(val success: SourceSetupSuccess) : KeyedSourceSetupStage {
    /**
     * Includes the source id, so successes for ids "a" and then "b" give the keys "done:a" and
     * "done:b".
     */
    override val key: Any get() = "done:" + success.sourceId
}

/** How far a source's programme guide is. */
enum class GuideStatus { READY, LOADING, FAILED }

/** How far a source's films and series are. */
enum class MediaStatus { READY, IMPORTING, FAILED }

/** Whether live playback must be handed to the new source. */
enum class HandoffStatus { NOT_REQUIRED, PENDING, DONE }

/** The screen that holds a source's import back until it is shown. */
data class ImportHoldOwner(val sourceId: String)

/** An event of one source, such as its import progress. */
data class SourceEvent(val sourceId: String)

/** Adding a source: the form for each kind, the import's progress, and the result with its counts. */
object SourceSetupScreen {
    fun sourceSetupStageContentKey(stage: SourceSetupStage?): Any? = SourceSetupStageKeyMapper.invoke(stage)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(container: AppContainer, onCancel: (() -> Unit)? = null, onSuccess: (SourceSetupSuccess) -> Unit = {}, firstRun: Boolean = false) {
        val repository = container.sourceRepository
        val scope = rememberCoroutineScope()
        var stage by remember { mutableStateOf<SourceSetupStage>(SourceSetupForm) }
        var kind by remember { mutableStateOf(SourceKind.M3U) }
        var name by remember { mutableStateOf("") }
        var url by remember { mutableStateOf("") }
        var username by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        // One requester, attached to the M3U kind button on the form and to the add-another button
        // when done; the focus effects of both stages request it.
        val first = remember { FocusRequester() }
        // The sources that existed before this setup; a cancel removes the ones added since.
        val sourcesBefore = remember { Ref.ObjectRef<Set<String>?>() }
        // Runs once, on the IO dispatcher; until it finishes, the snapshot is null.
        LaunchedEffect(Unit) {
            sourcesBefore.element = withContext(Dispatchers.IO) { container.contentDao.listSources().map { it.id }.toSet() }
        }
        LaunchedEffect(Unit) {
            // Null values are dropped, and coalesceLiveCountUpdates(250) is given movie and series
            // counts as its test of equal updates. The stage is replaced only while it is
            // importing, so progress that arrives after done or failed leaves the result on
            // screen.
            repository.importProgress.filterNotNull()
                .coalesceLiveCountUpdates(250) { a, b -> a.movies == b.movies && a.series == b.series }
                .collect { counts -> if (stage is SourceSetupImporting) stage = SourceSetupImporting(counts) }
        }
        // The first run's Xtream form opens the panel sign-in (ZeroPanelPicker), which fills it in.
        val context = LocalContext.current
        // Keyed by kind, so this runs again on each switch of kind; only a switch to Xtream on the
        // first run attaches the panel and may show the picker.
        if (firstRun) LaunchedEffect(kind) {
            if (kind == SourceKind.XTREAM) {
                ZeroPanelPro.attach(container)
                ZeroPanelPicker.maybeShow(context, FlowStage.FORM, PanelDraft(kind, DraftMode.CREATE, true, 0, name, url, username, password)) { draft ->
                    draft.name?.let { name = it }
                    draft.url?.let { url = it }
                    draft.username?.let { username = it }
                    draft.password?.let { password = it }
                }
            }
        }
        // Read in composition because add() runs in a coroutine, where stringResource cannot be
        // called; successOf takes the Resources.
        val addLabel = stringResource(R.string.source_add)
        val resources = LocalContext.current.resources
        fun add() {
            // Set before launching, with zero counts, so the progress collector, which only
            // updates an importing stage, starts filling in counts at once.
            stage = SourceSetupImporting(SourceCatalogCounts(0, 0, 0, true, true))
            scope.launch {
                // The stage becomes what the try yields: done on success, or, for a
                // SourceRepositoryException, failed with its message (its toString when the
                // message is null).
                stage = try {
                    val added = when (kind) {
                        SourceKind.M3U -> repository.addM3uSource(name, url)
                        SourceKind.XTREAM -> repository.addXtreamSource(name, url, username, password)
                        // A .csv file adds the source of each of its rows.
                        SourceKind.LOCAL -> if (url.trim().endsWith(".csv", true)) repository.addCsvSources(java.io.File(url.trim())) else repository.addLocalSource(name, url)
                    }
                    // Retaken after a successful add, so the new source is part of the snapshot
                    // that the cancel button passes to removeStaleSources.
                    sourcesBefore.element = withContext(Dispatchers.IO) { container.contentDao.listSources().map { it.id }.toSet() }
                    // onSuccess and checkReady run inside the try, before the stage is assigned.
                    SourceSetupDone(successOf(resources, added)).also { onSuccess(it.success); ZeroPanelPicker.checkReady() }
                } catch (e: SourceRepositoryException) {
                    SourceSetupFailed(e.message ?: e.toString())
                }
            }
        }
        Column(Modifier.widthIn(max = 640.dp)) {
            AnimatedContent(stage, contentKey = SourceSetupStageKeyMapper as (SourceSetupStage) -> Any?, label = "source-setup") { shown ->
                Column {
                    // Branches on shown, not stage, so each copy that AnimatedContent keeps during
                    // a transition draws the stage it was made for.
                    when (shown) {
                        is SourceSetupImporting -> Text(
                            stringResource(R.string.source_importing, shown.counts.liveChannels, shown.counts.movies, shown.counts.series),
                            color = SourceColors.text,
                        )
                        is SourceSetupDone -> {
                            Text(shown.success.title, color = SourceColors.success, fontSize = 20.sp)
                            Text(shown.success.subtitle, color = SourceColors.text)
                            // Add another clears only name and url; kind, username and password
                            // keep their values.
                            SourceButton(stringResource(R.string.source_add_another), { stage = SourceSetupForm; name = ""; url = "" }, Modifier, focusRequester = first)
                            LaunchedEffect(Unit) {
                                // Waits one frame so the button is attached before focus is
                                // requested; runCatching drops the IllegalStateException that
                                // requestFocus throws when no focus target is attached.
                                withFrameNanos { }
                                runCatching { first.requestFocus() }
                            }
                        }
                        is SourceSetupFailed -> Text(stringResource(R.string.source_setup_failed) + ": " + shown.message, color = SourceColors.error)
                        else -> Unit
                    }
                    // The form also shows under a failure, so the values can be corrected and
                    // added again.
                    if (shown is SourceSetupForm || shown is SourceSetupFailed) {
                        Row {
                            for (option in SourceKind.entries) {
                                val label = stringResource(
                                    when (option) {
                                        SourceKind.M3U -> R.string.source_kind_m3u
                                        SourceKind.XTREAM -> R.string.source_kind_xtream
                                        SourceKind.LOCAL -> R.string.source_kind_local
                                    },
                                )
                                SourceButton(label, { kind = option }, selected = kind == option, focusRequester = if (option == SourceKind.M3U) first else null)
                            }
                        }
                        // The one url value serves as the playlist address, the Xtream server or
                        // the local path, and keeps its text when the kind changes.
                        val urlLabel = when (kind) {
                            SourceKind.M3U -> R.string.source_field_url
                            SourceKind.XTREAM -> R.string.source_field_server
                            SourceKind.LOCAL -> R.string.source_field_path
                        }
                        SourceField(stringResource(urlLabel), url, { url = it })
                        SourceField(stringResource(R.string.source_field_name), name, { name = it })
                        // Username and password are asked for only with Xtream, but their values
                        // survive a switch to another kind.
                        if (kind == SourceKind.XTREAM) {
                            SourceField(stringResource(R.string.source_field_username), username, { username = it })
                            SourceField(stringResource(R.string.source_field_password), password, { password = it }, secret = true)
                        }
                        // Runs each time this form content enters composition, e.g. on first show
                        // and again after a failed add, and puts the focus on the M3U button.
                        LaunchedEffect(Unit) {
                            withFrameNanos { }
                            runCatching { first.requestFocus() }
                        }
                        Row {
                            SourceButton(addLabel, ::add, enabled = url.isNotBlank())
                            if (onCancel != null) {
                                SourceButton(stringResource(R.string.source_cancel), {
                                    // removeStaleSources runs on the IO dispatcher and finishes
                                    // before onCancel is called.
                                    scope.launch {
                                        withContext(Dispatchers.IO) { removeStaleSources(sourcesBefore, container.contentDao) }
                                        onCancel()
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the done stage's texts and flags from the added source's counts; e.g. 120 live
     * channels, 0 movies and 0 series give showLiveAction true, and showMediaCounts and
     * showMediaActions false.
     */
    private fun successOf(resources: Resources, added: SourceAdded): SourceSetupSuccess {
        val counts = added.counts
        return SourceSetupSuccess(
            title = resources.getString(R.string.source_setup_done) + ": " + added.name,
            subtitle = resources.getString(R.string.source_counts, counts.liveChannels, counts.movies, counts.series),
            counts = counts,
            showMediaCounts = counts.movies + counts.series > 0,
            sourceId = added.sourceId,
            showLiveAction = counts.liveChannels > 0,
            showMediaActions = counts.movies + counts.series > 0,
            trackedSourceIds = setOf(added.sourceId),
        )
    }
}
