/*
 * Produces one value per kind, chosen by the kind fixed at construction. Most kinds return
 * kotlinx.serialization serializers for settings enums, sets, maps and lists of source, skip and
 * record types. Other kinds return a language-code table, a fixed count, clock readings, an HTTP
 * downloader, or a side effect that forces a class to initialize. Each call to `invoke` builds a
 * fresh object; nothing is cached here.
 */
package com.jalvarix.zeroandroid.data.settings;

import com.jalvarix.zeroandroid.data.db.RecordEntrySerializer;
import com.jalvarix.zeroandroid.data.downloads.HttpDownloader;
import com.jalvarix.zeroandroid.data.network.HttpClients;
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

public final class SettingsProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public SettingsProvider(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 28 falls to the default branch and gets a pair built from
        // kotlinx.serialization.internal.StringSerializer.INSTANCE twice, not an error.
        final int kind = this.kind;
        // Shared return value for the kinds that exist only for their side effect (23 and 28).
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Used only as the loop index in case 11.
        int i = 0;
        switch (kind) {
            case 0:
                // Cases 0 to 2 build plain enum serializers keyed by fully qualified name over
                // each enum's values().
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.settings.LibraryPreparationFeature", LibraryPreparationFeature.values());
            case 1:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.settings.LibraryPreparationMode", LibraryPreparationMode.values());
            case 2:
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.settings.LibraryPreparationOrigin", LibraryPreparationOrigin.values());
            case 3:
                // Cases 3 and 5 reuse each enum's companion serializer instead of building a new
                // one.
                return LibraryPreparationMode.Companion.serializer();
            case 4:
                return new kotlinx.serialization.internal.LinkedHashSetSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 5:
                return LibraryPreparationOrigin.Companion.serializer();
            case 6:
                // Cases 6 to 9 build map serializers; the key and value serializer order must
                // match the map's type.
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(LibraryPreparationFeature.Companion.serializer(), LibraryPreparationState.Companion.serializer());
            case 7:
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(LibraryPreparationFeature.Companion.serializer(), LibraryPreparationOrigin.Companion.serializer());
            case 8:
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(LibraryPreparationFeature.Companion.serializer(), kotlinx.serialization.internal.BooleanSerializer.INSTANCE);
            case 9:
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, LibraryPreparationState.Companion.serializer());
            case 10:
                return new kotlinx.serialization.internal.LinkedHashSetSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                {
                    // Maps each ISO 639-2 language code to its ISO 639-1 code.
                    String[] isoLanguages = Locale.getISOLanguages();
                    // mapCapacity turns the entry count into a capacity that holds every language
                    // without rehashing; the floor of 16 applies to short lists.
                    int capacity = kotlin.collections.MapsKt.mapCapacity(isoLanguages.length);
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    LinkedHashMap iso3ToIso1 = new LinkedHashMap<>(initialCapacity);
                    int length = isoLanguages.length;
                    for (; i < length; i++) {
                        String language = isoLanguages[i];
                        Object iso3Language;
                        try {
                            // getISO3Language throws when a language has no three-letter code;
                            // that failure becomes the key "" below.
                            iso3Language = new Locale(language).getISO3Language();
                        } catch (Throwable e) {
                            iso3Language = kotlin.ResultKt.createFailure(e);
                        }
                        if (iso3Language instanceof kotlin.Result.Failure) {
                            iso3Language = "";
                        }
                        // Languages sharing a three-letter key overwrite each other, so the last
                        // one in getISOLanguages order wins. All failures collapse onto the single
                        // "" key.
                        iso3ToIso1.put((String) iso3Language, language);
                    }
                    AbstractMap nonEmpty = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) iso3ToIso1.entrySet()) {
                        // Drops the "" entry, so languages without a three-letter code are left
                        // out of the table.
                        if (((String) entry.getKey()).length() > 0) {
                            nonEmpty.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Map plus puts the extra codes last, so an extra entry replaces a derived one
                    // with the same key.
                    return kotlin.collections.MapsKt.plus(nonEmpty, (Map) LanguageCodeMappings.extraLanguageCodes);
                }
            case 12:
                return new kotlinx.serialization.internal.ArrayListSerializer(SkipResultSerializer.INSTANCE);
            case 13:
                // Returned boxed as an Integer.
                return 50;
            case 14:
                return new kotlinx.serialization.internal.ArrayListSerializer(SourceItemSerializer.INSTANCE);
            case 15:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 16:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 17:
                return new kotlinx.serialization.internal.ArrayListSerializer(SourceEntrySerializer.INSTANCE);
            case 18:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 19:
                // Wall-clock milliseconds since the epoch.
                return System.currentTimeMillis();
            case 20:
                return new kotlinx.serialization.internal.ArrayListSerializer(RecordEntrySerializer.INSTANCE);
            case 21:
                return new ArrayList<>();
            case 22:
                return new kotlinx.serialization.internal.ArrayListSerializer(SourceRecordSerializer.INSTANCE);
            case 23:
                {
                    // Reading the field makes sure its class is initialized.
                    kotlin.text.Regex pattern = SourcePatterns.PATTERN;
                    return unit;
                }
            case 24:
                // Monotonic milliseconds from nanoTime; for example, 5_000_000_000 ns gives 5000.
                // This value cannot be compared with the wall-clock reading from kind 19.
                return System.nanoTime() / 1000000L;
            case 25:
                {
                    // As in case 23, reading REGISTRY forces SourceRepository to initialize; the
                    // local is unused. Case 25 then returns false, case 26 true.
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return Boolean.FALSE;
                }
            case 26:
                {
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return Boolean.TRUE;
                }
            case 27:
                // Unwraps the lazily created download client, creating it on the first call.
                return new HttpDownloader((okhttp3.OkHttpClient) HttpClients.INSTANCE.getDownloadClient().getValue());
            case 28:
                {
                    SourceRegistry registry = SourceRepository.REGISTRY;
                    return unit;
                }
            default:
                {
                    kotlinx.serialization.internal.StringSerializer stringSerializer;
                    return new kotlinx.serialization.internal.LinkedHashMapSerializer(stringSerializer = kotlinx.serialization.internal.StringSerializer.INSTANCE, stringSerializer);
                }
        }
    }
}
