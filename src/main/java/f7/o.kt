package f7

import com.jalvarix.zeroandroid.data.settings.LibraryPreparationFeature

/** A device's library-preparation capability: the features it requires ([a]) and those it enhances ([b]). */
class o(val a: Set<LibraryPreparationFeature>, val b: Set<LibraryPreparationFeature>)
