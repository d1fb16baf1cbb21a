/*
 * Shared no-argument factory whose invoke picks one of many unrelated initializers by the kind
 * fixed at construction: JSON and collection serializers, serial descriptors, reflective lookups
 * of SQLiteDatabase session methods, a CPU count parsed from sysfs, and a startup timestamp. Each
 * instance therefore always runs the same branch. Branches that build objects create a new one on
 * every call.
 */
package com.jalvarix.zeroandroid.ui.screens.onboarding;

public final class OnboardingSingletonFactory implements kotlin.jvm.functions.Function0 {
  @Override public final Object invoke() {
    switch (this.kind) {
    case 0:
        // Kind 0 only reads the static field and discards it; the result is always null.
        androidx.compose.runtime.ProvidableCompositionLocal defaults = com.jalvarix.zeroandroid.ui.screens.onboarding.ComposeDefaults.local;
        return null;
    case 1:
        return new com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingStepFactory();
    case 2:
        float f = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingComposables.defaultSpacing;
        return kotlin.Unit.INSTANCE;
    case 3:
        // Kinds 3 and 5 build the same list serializer, a new instance on each call.
        return new kotlinx.serialization.internal.ArrayListSerializer(com.jalvarix.zeroandroid.updater.UpdaterSingleton.INSTANCE);
    case 4:
        return new kotlinx.serialization.internal.ArrayListSerializer(com.jalvarix.zeroandroid.updater.UpdaterDefaults.INSTANCE);
    case 5:
        return new kotlinx.serialization.internal.ArrayListSerializer(com.jalvarix.zeroandroid.updater.UpdaterSingleton.INSTANCE);
    case 6:
        return com.jalvarix.zeroandroid.zerocore.UniffiLib.Companion.loadInstance();
    case 7:
        return com.jalvarix.zeroandroid.zerocore.UniffiLib.Companion.createCleaner();
    case 8:
        // Hidden SQLiteDatabase method, looked up reflectively; null when unavailable.
        try {
            // Any Throwable from the lookup or from setAccessible is caught and turned into a null
            // result instead of propagating.
            java.lang.reflect.Method m = android.database.sqlite.SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            m.setAccessible(true);
            return (java.lang.Object)m;
        } catch (Throwable unused) { return null;
        }

    case 9:
        // beginTransaction on the session type returned by getThreadSession; null when unavailable.
        try {
            // Reads the Method held by that Lazy; if its value is null or not a Method, the call
            // throws and the catch returns null.
            java.lang.Class t = ((java.lang.reflect.Method)((kotlin.Lazy)d6.b_2.c).getValue()).getReturnType();
            if (t != null) {
                // The parameter types must match exactly in the order int,
                // SQLiteTransactionListener, int, CancellationSignal; any mismatch throws
                // NoSuchMethodException and the result is null.
                return (java.lang.Object)t.getDeclaredMethod("beginTransaction", new java.lang.Class[]{int.class, android.database.sqlite.SQLiteTransactionListener.class, int.class, android.os.CancellationSignal.class});
            } else { return null; }
        } catch (Throwable unused) { return null;
        }

    case 10:
        // Counts the CPUs listed as ranges such as "0-3,6"; 0 when the file is missing or malformed.
        android.os.StrictMode.ThreadPolicy threadPolicy = android.os.StrictMode.allowThreadDiskReads();
        java.lang.String text = null;
        try {
            // A read failure is swallowed and leaves text null, which skips parsing entirely.
            text = kotlin.io.FilesKt.readText(new java.io.File("/sys/devices/system/cpu/present"), kotlin.text.Charsets.UTF_8);
        } catch (java.lang.Exception e) {
        } finally {
            android.os.StrictMode.setThreadPolicy(threadPolicy);
        }
        int i = 0;
        if (text != null) {
            java.lang.String t = kotlin.text.StringsKt.trim((java.lang.CharSequence)text).toString();
            if (t.length() != 0) {
                parse: {
                    // Each comma-separated part is trimmed and split on '-', giving either one
                    // number or a start-end pair.
                    java.util.Iterator it = kotlin.text.StringsKt.split((java.lang.CharSequence)t, new char[]{','}, false, 0).iterator();
                    int cpuCountFromPresentFile = 0;
                    while (it.hasNext()) {
                        java.util.List n = kotlin.text.StringsKt.split((java.lang.CharSequence)kotlin.text.StringsKt.trim((java.lang.CharSequence)((java.lang.String)it.next())).toString(), new char[]{'-'}, false, 0);
                        int size = n.size();
                        if (size == 1) {
                            // A single CPU number counts as one; a non-numeric part aborts
                            // parsing.
                            if (kotlin.text.StringsKt.toIntOrNull((java.lang.String)n.get(0)) == null) break parse;
                            cpuCountFromPresentFile++;
                            continue;
                        }
                        // Three or more pieces, e.g. "1-2-3", abort parsing.
                        if (size != 2) {
                            break parse;
                        } else {
                            java.lang.Integer num3 = kotlin.text.StringsKt.toIntOrNull((java.lang.String)n.get(0));
                            // A leading '-' as in "-1" yields an empty first piece, which fails
                            // toIntOrNull and aborts.
                            if (num3 == null) break parse;
                            int startCpu = num3;
                            java.lang.Integer num2 = kotlin.text.StringsKt.toIntOrNull((java.lang.String)n.get(1));
                            if (num2 == null) break parse;
                            int endCpu = num2;
                            // Reversed ranges such as "3-0" abort parsing.
                            if (endCpu < startCpu) break parse;
                            // Ranges are inclusive: for "0-3,6", the part "0-3" adds 3 - 0 + 1 = 4
                            // and "6" adds 1, giving 5.
                            cpuCountFromPresentFile += endCpu - startCpu + 1;
                        }
                    }
                    // A break skips this assignment, so a file malformed late still reports 0 even
                    // if earlier parts were counted.
                    if (cpuCountFromPresentFile > 0) {
                        i = cpuCountFromPresentFile;
                    }
                }
            }
        }
        // The int is boxed to Integer as the Object result.
        return i;
    case 11:
        boolean z = startup.StartupTimer.initialized;
        java.lang.Long mainAttachMs = android.os.SystemClock.uptimeMillis();
        // Records the current uptime as the start mark and returns the timer's snapshot; the
        // earlier read of initialized is discarded.
        startup.StartupTimer.markStart(mainAttachMs);
        return startup.StartupTimer.snapshot;
    case 12:
        return false;
    case 13:
        return kotlin.Unit.INSTANCE;
    case 14:
        return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode", com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.values());
    case 15:
        kotlinx.serialization.internal.StringSerializer objectSerializerHolder = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        // Kinds 15, 18 and 20 each build a new String-to-String LinkedHashMap serializer, with one
        // StringSerializer serving for both keys and values.
        return new kotlinx.serialization.internal.LinkedHashMapSerializer(objectSerializerHolder, objectSerializerHolder);
    case 16:
        return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.jalvarix.zeroandroid.data.model.StreamFormatHint", app.data.model.StreamFormatHint.values());
    case 17:
        return new kotlinx.serialization.internal.ArrayListSerializer(app.data.model.FormatSerializer.INSTANCE);
    case 18:
        kotlinx.serialization.internal.StringSerializer objectSerializerHolder2 = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        return new kotlinx.serialization.internal.LinkedHashMapSerializer(objectSerializerHolder2, objectSerializerHolder2);
    case 19:
        return ((com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.Companion)com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.Companion).serializer();
    case 20:
        kotlinx.serialization.internal.StringSerializer objectSerializerHolder3 = kotlinx.serialization.internal.StringSerializer.INSTANCE;
        return new kotlinx.serialization.internal.LinkedHashMapSerializer(objectSerializerHolder3, objectSerializerHolder3);
    case 21:
        return new kotlinx.serialization.internal.ArrayListSerializer(app.data.model.RefreshModeSerializer.INSTANCE);
    case 22:
        return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
    case 23:
        kotlinx.serialization.descriptors.StructureKind structureKind = kotlinx.serialization.descriptors.StructureKind.OBJECT.INSTANCE;
        kotlinx.serialization.descriptors.SerialDescriptor[] elements = new kotlinx.serialization.descriptors.SerialDescriptor[0];
        // These checks guard the serial name and kind; with the fixed name "kotlin.Unit" and the
        // OBJECT kind, neither can throw.
        if (kotlin.text.StringsKt.isBlank("kotlin.Unit")) { throw new java.lang.IllegalArgumentException("Blank serial names are prohibited"); }
        if (structureKind.equals(kotlinx.serialization.descriptors.StructureKind.CLASS.INSTANCE)) { throw new java.lang.IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"); }
        kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder builder = new kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder("kotlin.Unit");
        // No elements are added to the builder and the element array is empty, so the descriptor
        // has zero elements.
        return new kotlinx.serialization.descriptors.SerialDescriptorImpl("kotlin.Unit", structureKind, builder.getElementNames$kotlinx_serialization_core().size(), kotlin.collections.ArraysKt.toList(elements), builder);
    case 24:
        return kotlinx.serialization.json.JsonPrimitiveSerializer.INSTANCE.getDescriptor();
    case 25:
        return kotlinx.serialization.json.JsonNullSerializer.INSTANCE.getDescriptor();
    case 26:
        // Returns the element descriptor at index 2 of JsonElement's descriptor rather than that
        // whole descriptor.
        return kotlinx.serialization.json.JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
    case 27:
        return kotlinx.serialization.json.JsonObjectSerializer.INSTANCE.getDescriptor();
    case 28:
        return kotlinx.serialization.json.JsonArraySerializer.INSTANCE.getDescriptor();
    default:
        // Any kind not listed, including negative values or values above 28, reads baseValue,
        // discards it and returns Unit.
        int baseValue = config.AppConstants.baseValue;
        return kotlin.Unit.INSTANCE;
    }
  }
  
  /**
   * Selects the branch in invoke; it is not range-checked, so out-of-range values fall to the
   * default branch.
   */
  public final int kind;
  public OnboardingSingletonFactory(int kind) { this.kind = kind; }
  // Always builds the kotlin.Unit descriptor (kind 23).
  public OnboardingSingletonFactory(kotlinx.serialization.internal.ObjectSerializer source) { this.kind = 23; }
}
