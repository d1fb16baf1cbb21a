package com.jalvarix.zeroandroid.ui.screens

import app.data.model.SourceCatalogCounts

/** State shown once a source has been set up successfully. */
data class SourceSetupSuccess(
    val title: String,
    val subtitle: String,
    val counts: SourceCatalogCounts? = null,
    val showMediaCounts: Boolean,
    val sourceId: String?,
    val guideStatus: GuideStatus = GuideStatus.READY,
    val guideWarning: String? = null,
    val mediaStatus: MediaStatus = MediaStatus.READY,
    val mediaError: String? = null,
    val sourceEnabled: Boolean = true,
    val showLiveAction: Boolean,
    val showMediaActions: Boolean,
    val showDestinationActions: Boolean = true,
    val trackedSourceIds: Set<String>,
    val liveHandoffStatus: HandoffStatus = HandoffStatus.NOT_REQUIRED,
    val transferredImportHoldOwner: ImportHoldOwner? = null,
    val preserveSubtitle: Boolean = false,
    val successful: Boolean = true,
    val offerPersonalisation: Boolean = false,
    val syncPlaylists: List<String> = emptyList(),
    val syncComputerName: String? = null,
    val syncEverything: Boolean? = null,
)
