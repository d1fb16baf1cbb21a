package app.data.model;

import com.jalvarix.zeroandroid.ui.screens.onboarding.FormatLambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContentKeywords {
    public static final List<String> hevcKeywords = f0.c_2.p(new String[]{"hevc", "h265", "h.265", "x265"});
    public static final List<String> uhdKeywords = f0.c_2.p(new String[]{"4k", "uhd", "ultra hd", "2160p"});
    public static final ArrayList allKeywords = kotlin.collections.n_2.A0(hevcKeywords, uhdKeywords);

    /**
     * Returns true at the first mapped value that matches an entry of list; an empty list never
     * matches.
     */
    public static final boolean containsAny(List list, String[] values) {
        // Each value is passed through FormatLambda(13) before it is compared.
        vc.r_2 map = vc.l_2.R(vc.l_2.M(kotlin.collections.m_2.z(values)), new FormatLambda(13));
        Iterator iterator = map.a.iterator();
        while (iterator.hasNext()) {
            String candidate = (String) map.b.a(iterator.next());
            if (list == null || !list.isEmpty()) {
                Iterator keywordIterator = list.iterator();
                while (keywordIterator.hasNext()) {
                    // The third argument is false for every comparison.
                    if (wc.n_2.b1(candidate, (String) keywordIterator.next(), false)) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }
}
