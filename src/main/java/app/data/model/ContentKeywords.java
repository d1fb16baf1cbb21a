/*
 * Keyword lists for video encoding and resolution terms, plus a substring test that reports
 * whether any transformed input string contains any keyword from a given list.
 */
package app.data.model;

import com.jalvarix.zeroandroid.ui.screens.onboarding.FormatLambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContentKeywords {
    public static final List<String> hevcKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"hevc", "h265", "h.265", "x265"});
    public static final List<String> uhdKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"4k", "uhd", "ultra hd", "2160p"});
    /**
     * Holds all eight entries, the HEVC terms first and then the UHD terms.
     */
    public static final ArrayList allKeywords = (ArrayList) kotlin.collections.CollectionsKt.plus(hevcKeywords, uhdKeywords);

    public static final boolean containsAny(List list, String[] values) {
        // Nulls in values are dropped, then each remaining string goes through FormatLambda(13);
        // the sequence is lazy, so no further strings are transformed after the first match.
        kotlin.sequences.Sequence map = kotlin.sequences.SequencesKt.map(kotlin.sequences.SequencesKt.filterNotNull(kotlin.collections.ArraysKt.asSequence(values)), new FormatLambda(13));
        Iterator iterator = map.iterator();
        while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            // A null or empty keyword list matches nothing, so every candidate is skipped and the
            // method returns false.
            if (list != null && !list.isEmpty()) {
                Iterator keywordIterator = list.iterator();
                while (keywordIterator.hasNext()) {
                    // Case-sensitive substring test: a transformed candidate "file x265" contains
                    // the keyword "x265", so the method returns true at once.
                    if (kotlin.text.StringsKt.contains(candidate, (String) keywordIterator.next(), false)) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }
}
