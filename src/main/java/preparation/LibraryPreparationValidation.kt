package preparation

import com.jalvarix.zeroandroid.data.settings.LibraryPreparation

/** A feature is either required or enhanced, never both. */
fun validateLibraryPreparation(preparation: LibraryPreparation) {
    require(preparation.requiredFeatures.none { it in preparation.enhancedFeatures }) {
        "Backup contains an invalid library preparation."
    }
}
