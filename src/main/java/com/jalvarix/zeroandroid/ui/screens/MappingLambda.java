/*
 * Packs thirty unrelated single-argument functions into one Function1, with the selector fixed at
 * construction choosing which one invoke runs. Each case casts its argument to the type it
 * expects, so a caller that passes the wrong type gets a ClassCastException. Some cases chain:
 * selector 8 installs a new selector-9 instance as a focus-enter handler, and 22 installs 23 as an
 * exit handler. The rest read fields, draw a radial glow, test digit strings, mark headings,
 * toggle a light config, build a SourceConfig from text columns, format bytes and pass map entries
 * on.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.lights.LightConfig;
import com.jalvarix.zeroandroid.data.settings.MenuAction;
import com.jalvarix.zeroandroid.data.sources.SourceKind;
import com.jalvarix.zeroandroid.playback.PlaybackSnapshot;
import com.jalvarix.zeroandroid.ui.components.AppColors;
import java.util.List;
import java.util.Map;

public final class MappingLambda implements kotlin.jvm.functions.Function1 {
    public final int selector;

    public MappingLambda(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.selector) {
            // Cases 0 to 7 each return one field of an h7.s1 argument, and nothing else is read or
            // changed.
            case 0: return ((h7.s1)it).f;
            case 1: return ((h7.s1)it).d;
            case 2: return ((h7.s1)it).e;
            case 3: return ((h7.s1)it).h;
            case 4: return ((h7.s1)it).i;
            case 5: return ((h7.s1)it).j;
            case 6: return ((h7.s1)it).q;
            case 7: return ((h7.s1)it).r;
            case 8:
                ((androidx.compose.ui.focus.FocusProperties) it).setOnEnter(new MappingLambda(9));
                return kotlin.Unit.INSTANCE;
            case 9:
                ((androidx.compose.ui.focus.FocusEnterExitScope) it).cancelFocusChange();
                return kotlin.Unit.INSTANCE;
            case 10: {
                // Radial glow centred horizontally at 42% of the height.
                androidx.compose.ui.graphics.drawscope.DrawScope d = (androidx.compose.ui.graphics.drawscope.DrawScope) it;
                // The packed size is split by bits, with the width in the high 32 and the height
                // in the low 32. For a 1920 by 1080 area the centre is (960, 453.6), and the
                // radius, computed the same way as the height term, is also 453.6.
                float centerX = Float.intBitsToFloat((int)(u0.d.f(d) >> 32)) / 2.0f;
                float centerY = Float.intBitsToFloat((int)(u0.d.f(d) & 4294967295L)) * 0.42f;
                // Repacks x into the high word and y into the low word; the mask stops the
                // sign-extended bits of a negative y bit pattern from overwriting x.
                long center = (long) Float.floatToRawIntBits(centerX) << 32 | Float.floatToRawIntBits(centerY) & 4294967295L;
                u0.d.o0(
                    d,
                    androidx.compose.ui.graphics.o0_2.a(
                        (List) kotlin.collections.CollectionsKt.listOf(
                            new Object[] {
                                androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.c(AppColors.accent(), 0.16f)),
                                androidx.compose.ui.graphics.x_2.a(androidx.compose.ui.graphics.x_2.f)
                            }),
                        null,
                        center,
                        Float.intBitsToFloat((int)(u0.d.f(d) & 4294967295L)) * 0.42f),
                    0L, 0L, 0.0f, null, 126);
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                String it11 = (String)it;
                int length = it11.length();
                int index = 0;
                while (index < length) {
                    char c = it11.charAt(index);
                    // ':' is the character right after '9', so only ASCII 0 to 9 pass. "4096"
                    // gives true, "12a" gives false, and an empty string gives true because the
                    // loop never runs.
                    if (!('0' <= c && c < ':')) {
                        return false;
                    }
                    ++index;
                }
                return true;
            }
            case 12:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((androidx.compose.ui.semantics.SemanticsPropertyReceiver) it);
                return kotlin.Unit.INSTANCE;
            case 13:
                return ((PlaybackSnapshot)it).id;
            case 14: {
                MenuAction it14 = (MenuAction)it;
                // Ignores the action and always answers false.
                return Boolean.FALSE;
            }
            case 15:
                ((androidx.compose.ui.focus.FocusProperties) it).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 16:
                ((androidx.compose.ui.focus.FocusProperties) it).setCanFocus(false);
                return kotlin.Unit.INSTANCE;
            case 17: {
                LightConfig it17 = (LightConfig)it;
                // Returns copyWith's result with enabled inverted; every other argument is a fixed
                // value.
                return LightConfig.copyWith(it17, !it17.enabled, null, 0, null, null, 30);
            }
            case 18: {
                Integer it18 = (Integer)it;
                return null;
            }
            case 19: {
                h7.x0_2 it19 = (h7.x0_2)it;
                return it19.a;
            }
            case 20: {
                int i20 = (Integer)it;
                // Integer division truncates toward zero, so 10 gives -3, -10 gives 3 and 2 gives
                // 0. Case 21 does the same with 4, so 10 gives -2 there.
                return -i20 / 3;
            }
            case 21: {
                int i21 = (Integer)it;
                return -i21 / 4;
            }
            case 22: {
                androidx.compose.ui.focus.FocusProperties it22 = (androidx.compose.ui.focus.FocusProperties) it;
                // Mirrors case 8 for leaving: the selector-23 handler cancels every focus exit
                // from this node.
                it22.setOnExit(new MappingLambda(23));
                return kotlin.Unit.INSTANCE;
            }
            case 23: {
                androidx.compose.ui.focus.FocusEnterExitScope it23 = (androidx.compose.ui.focus.FocusEnterExitScope) it;
                it23.cancelFocusChange();
                return kotlin.Unit.INSTANCE;
            }
            case 24:
                return ((ListEntry)it).id;
            case 25: {
                String it25 = (String)it;
                return it25;
            }
            case 26: {
                List cols26 = (List)it;
                // Columns are read by position 0 to 13, and getOrNull makes a short list safe.
                // Every missing text column except column 3 becomes an empty string.
                String typeRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 0);
                SourceKind type26;
                if (typeRaw26 != null) {
                    // Unknown type names fall back to XTREAM.
                    try {
                        type26 = SourceKind.valueOf(typeRaw26);
                    } catch (Throwable e) {
                        // valueOf matches constant names exactly, case included, and any failure
                        // it throws ends up here.
                        type26 = SourceKind.XTREAM;
                    }
                } else {
                    type26 = SourceKind.XTREAM;
                }
                String nameRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 1);
                String name26 = nameRaw26 == null ? "" : nameRaw26;
                String urlRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 2);
                String url26 = urlRaw26 == null ? "" : urlRaw26;
                // Column 3 is passed on without a default, so it stays null for a list of fewer
                // than four columns. For example, ["XTREAM", "Home"] yields type XTREAM, name
                // Home, url "" and this field null.
                String httpM3u26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 3);
                String httpRaw26b = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 4);
                String httpP26 = httpRaw26b == null ? "" : httpRaw26b;
                String socksRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 5);
                String socks5 = socksRaw26 == null ? "" : socksRaw26;
                String dohRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 6);
                String dohUrl = dohRaw26 == null ? "" : dohRaw26;
                String torrRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 7);
                String torrent = torrRaw26 == null ? "" : torrRaw26;
                String metaRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 8);
                String metadata = metaRaw26 == null ? "" : metaRaw26;
                String muxRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 9);
                String multiplex = muxRaw26 == null ? "" : muxRaw26;
                String stalkerRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 10);
                String stalker = stalkerRaw26 == null ? "" : stalkerRaw26;
                String xtreamRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 11);
                String xtreamUser26 = xtreamRaw26 == null ? "" : xtreamRaw26;
                String passRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 12);
                String xtreamPass26 = passRaw26 == null ? "" : passRaw26;
                String tmdbRaw26 = (String)kotlin.collections.CollectionsKt.getOrNull(cols26, 13);
                String tmdbKey = tmdbRaw26 == null ? "" : tmdbRaw26;
                return new SourceConfig(
                    type26, name26, url26, httpM3u26,
                    httpP26, socks5, dohUrl, torrent,
                    metadata, multiplex, stalker, xtreamUser26,
                    xtreamPass26, tmdbKey);
            }
            case 27: {
                return kotlin.Unit.INSTANCE;
            }
            case 28:
                // For a Byte, %x prints the unsigned 8-bit value, so 10 gives 0a and -1 gives ff;
                // the zero-filled width of 2 keeps every result two characters long.
                return String.format("%02x", (Byte)it);
            default: {
                // Any selector above 28 or below 0 lands here. Key and value must be Strings or
                // the casts throw, and they are handed to j_2.o with ": " between them.
                Map.Entry e = (Map.Entry)it;
                return androidx.compose.runtime.j_2.o((String)e.getKey(), ": ", (String)e.getValue());
            }
        }
    }
}
