package com.jalvarix.zeroandroid.data.settings;

import com.jalvarix.zeroandroid.data.db.RecordEntrySerializer;
import com.jalvarix.zeroandroid.data.downloads.HttpDownloader;
import com.jalvarix.zeroandroid.data.network.NetworkClients;
import com.jalvarix.zeroandroid.data.skip.SkipResultSerializer;
import com.jalvarix.zeroandroid.data.sources.SourceEntrySerializer;
import com.jalvarix.zeroandroid.data.sources.SourceItemSerializer;
import com.jalvarix.zeroandroid.data.sources.SourcePatterns;
import com.jalvarix.zeroandroid.data.sources.SourceRecordSerializer;
import com.jalvarix.zeroandroid.data.sources.SourceRegistry;
import com.jalvarix.zeroandroid.data.sources.SourceRepository;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The value of kind, fixed at construction, picks which branch of b() runs, so one class can
 * supply many different values.
 */
public final class SettingsProvider implements oc.a_2 {
    public final int kind;

    public SettingsProvider(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b() {
        // Any kind outside 0 to 28 falls to the default branch and gets a pair built from
        // id.b1_2.a twice, not an error.
        final int kind = this.kind;
        ac.b0 unit = ac.b0.a;
        int i = 0;
        switch (kind) {
            case 0:
                return id.p0_2.e("com.jalvarix.zeroandroid.data.settings.LibraryPreparationFeature", LibraryPreparationFeature.values());
            case 1:
                return id.p0_2.e("com.jalvarix.zeroandroid.data.settings.LibraryPreparationMode", LibraryPreparationMode.values());
            case 2:
                return id.p0_2.e("com.jalvarix.zeroandroid.data.settings.LibraryPreparationOrigin", LibraryPreparationOrigin.values());
            case 3:
                return LibraryPreparationMode.Companion.serializer();
            case 4:
                return new id.c_2(id.b1_2.a, 1);
            case 5:
                return LibraryPreparationOrigin.Companion.serializer();
            case 6:
                return new id.g0_2(LibraryPreparationFeature.Companion.serializer(), LibraryPreparationState.Companion.serializer());
            case 7:
                return new id.g0_2(LibraryPreparationFeature.Companion.serializer(), LibraryPreparationOrigin.Companion.serializer());
            case 8:
                return new id.g0_2(LibraryPreparationFeature.Companion.serializer(), id.f_2.a);
            case 9:
                return new id.g0_2(id.b1_2.a, LibraryPreparationState.Companion.serializer());
            case 10:
                return new id.c_2(id.b1_2.a, 1);
            case 11:
                {
                    // Maps each ISO 639-2 language code to its ISO 639-1 code.
                    String[] isoLanguages = Locale.getISOLanguages();
                    // The capacity never goes below 16, even when Locale.getISOLanguages() returns
                    // few or no codes.
                    int capacity = kotlin.collections.c0.x(isoLanguages.length);
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    LinkedHashMap iso3ToIso1 = new LinkedHashMap<>(initialCapacity);
                    int length = isoLanguages.length;
                    for (; i < length; i++) {
                        String language = isoLanguages[i];
                        Object iso3Language;
                        try {
                            iso3Language = new Locale(language).getISO3Language();
                        } catch (Throwable e) {
                            // A language whose three-letter code cannot be looked up is not fatal;
                            // it is stored under the empty key and removed by the filter below.
                            iso3Language = f7.g_2.c(e);
                        }
                        if (iso3Language instanceof ac.m_2) {
                            iso3Language = "";
                        }
                        // When two languages share a three-letter code, the later one overwrites
                        // the earlier, so each key keeps only the last language seen.
                        iso3ToIso1.put((String) iso3Language, language);
                    }
                    // Removing empty keys drops every failed lookup, so an empty three-letter code
                    // never reaches the merge with extraLanguageCodes.
                    AbstractMap nonEmpty = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) iso3ToIso1.entrySet()) {
                        if (((String) entry.getKey()).length() > 0) {
                            nonEmpty.put(entry.getKey(), entry.getValue());
                        }
                    }
                    return kotlin.collections.b0.G(nonEmpty, (Map) LanguageCodeMappings.extraLanguageCodes);
                }
            case 12:
                return new id.c_2(SkipResultSerializer.INSTANCE, 0);
            case 13:
                // A constant 50, returned boxed as an Integer.
                return 50;
            case 14:
                return new id.c_2(SourceItemSerializer.INSTANCE, 0);
            case 15:
                return new id.c_2(id.b1_2.a, 0);
            case 16:
                return new id.c_2(id.b1_2.a, 0);
            case 17:
                return new id.c_2(SourceEntrySerializer.INSTANCE, 0);
            case 18:
                return new id.c_2(id.b1_2.a, 0);
            case 19:
                // Wall-clock milliseconds, which can jump if the device clock is changed.
                return System.currentTimeMillis();
            case 20:
                return new id.c_2(RecordEntrySerializer.INSTANCE, 0);
            case 21:
                return new ArrayList<>();
            case 22:
                return new id.c_2(SourceRecordSerializer.INSTANCE, 0);
            case 23:
                {
                    // Reading the field makes sure its class is initialized.
                    wc.l_2 pattern = SourcePatterns.PATTERN;
                    return unit;
                }
            case 24:
                // Monotonic milliseconds, only useful for measuring intervals. For example,
                // 5,000,000,000 ns becomes 5000 ms.
                return System.nanoTime() / 1000000L;
            case 25:
                {
                    // As in case 23, the field is read only so its class gets initialized;
                    // registry itself is never used.
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return Boolean.FALSE;
                }
            case 26:
                {
                    // Here too the read of REGISTRY is only there for initialization.
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return Boolean.TRUE;
                }
            case 27:
                return new HttpDownloader((okhttp3.z_2) NetworkClients.httpClientLazy.getValue());
            case 28:
                {
                    // The read of REGISTRY initializes its class, and the caller receives unit.
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return unit;
                }
            default:
                {
                    id.b1_2 stringSerializer;
                    return new id.g0_2(stringSerializer = id.b1_2.a, stringSerializer);
                }
        }
    }
}
