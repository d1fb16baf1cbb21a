package com.jalvarix.zeroandroid.ui.screens.onboarding;

/**
 * Returns a value chosen by kind; most kinds build a new object on every call to b(), and kinds 24
 * to 28 hand back existing static instances.
 */
public final class OnboardingSingletonFactory implements oc.a_2 {
  @Override public final Object b() {
    switch (this.kind) {
    case 0:
        androidx.compose.runtime.n3_2 defaults = com.jalvarix.zeroandroid.ui.screens.onboarding.ComposeDefaults.local;
        return null;
    case 1:
        return new com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingStepFactory();
    case 2:
        float f = com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingComposables.defaultSpacing;
        return ac.b0.a;
    case 3:
        return new id.c_2(com.jalvarix.zeroandroid.updater.UpdaterSingleton.INSTANCE, 0);
    case 4:
        return new id.c_2(com.jalvarix.zeroandroid.updater.UpdaterDefaults.INSTANCE, 0);
    case 5:
        return new id.c_2(com.jalvarix.zeroandroid.updater.UpdaterSingleton.INSTANCE, 0);
    case 6:
        return com.jalvarix.zeroandroid.zerocore.UniffiLib.Companion.loadInstance();
    case 7:
        return com.jalvarix.zeroandroid.zerocore.UniffiLib.Companion.createCleaner();
    case 8:
        // Hidden SQLiteDatabase method, looked up reflectively; null when unavailable.
        try {
            // The method is not public API, so it must be looked up by name and made accessible;
            // any failure yields null.
            java.lang.reflect.Method m = android.database.sqlite.SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            m.setAccessible(true);
            return (java.lang.Object)m;
        } catch (Throwable unused) { return null;
        }

    case 9:
        // beginTransaction on the session type returned by getThreadSession; null when unavailable.
        try {
            // Any failure here, including a null or non-Method value from the holder, is caught
            // and gives null.
            java.lang.Class t = ((java.lang.reflect.Method)((ac.h_2)d6.b_2.c).getValue()).getReturnType();
            if (t != null) {
                return (java.lang.Object)t.getDeclaredMethod("beginTransaction", new java.lang.Class[]{int.class, android.database.sqlite.SQLiteTransactionListener.class, int.class, android.os.CancellationSignal.class});
            } else { return null; }
        } catch (Throwable unused) { return null;
        }

    case 10:
        // Counts the CPUs listed as ranges such as "0-3,6"; 0 when the file is missing or malformed.
        android.os.StrictMode.ThreadPolicy threadPolicy = android.os.StrictMode.allowThreadDiskReads();
        java.lang.String text = null;
        try {
            text = kc.i_2.z(new java.io.File("/sys/devices/system/cpu/present"), wc.b_2.a);
        } catch (java.lang.Exception e) {
        } finally {
            android.os.StrictMode.setThreadPolicy(threadPolicy);
        }
        int i = 0;
        if (text != null) {
            java.lang.String t = wc.n_2.P1((java.lang.CharSequence)text).toString();
            if (t.length() != 0) {
                parse: {
                    // For "0-3,6" the total is 4 for the range plus 1 for the single entry, which
                    // gives 5.
                    java.util.Iterator it = wc.n_2.D1((java.lang.CharSequence)t, new char[]{','}, 6).iterator();
                    int cpuCountFromPresentFile = 0;
                    while (it.hasNext()) {
                        java.util.List n = wc.n_2.D1((java.lang.CharSequence)wc.n_2.P1((java.lang.CharSequence)((java.lang.String)it.next())).toString(), new char[]{'-'}, 6);
                        int size = n.size();
                        if (size == 1) {
                            // Any unparsable entry abandons the whole count, leaving 0 rather than
                            // a partial total.
                            if (wc.u_2.X0((java.lang.String)n.get(0)) == null) break parse;
                            cpuCountFromPresentFile++;
                            continue;
                        }
                        if (size != 2) {
                            break parse;
                        } else {
                            java.lang.Integer num3 = wc.u_2.X0((java.lang.String)n.get(0));
                            if (num3 == null) break parse;
                            int startCpu = num3;
                            java.lang.Integer num2 = wc.u_2.X0((java.lang.String)n.get(1));
                            if (num2 == null) break parse;
                            int endCpu = num2;
                            // A reversed range such as "3-0" counts as malformed.
                            if (endCpu < startCpu) break parse;
                            cpuCountFromPresentFile += endCpu - startCpu + 1;
                        }
                    }
                    // A total of 0 also returns 0.
                    if (cpuCountFromPresentFile > 0) {
                        i = cpuCountFromPresentFile;
                    }
                }
            }
        }
        return i;
    case 11:
        boolean z = startup.StartupTimer.initialized;
        java.lang.Long mainAttachMs = android.os.SystemClock.uptimeMillis();
        // The current uptime is recorded as the start before the snapshot is read.
        startup.StartupTimer.markStart(mainAttachMs);
        return startup.StartupTimer.snapshot;
    case 12:
        return false;
    case 13:
        return ac.b0.a;
    case 14:
        return id.p0_2.e("com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode", com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.values());
    case 15:
        id.b1_2 objectSerializerHolder = id.b1_2.a;
        return new id.g0_2(objectSerializerHolder, objectSerializerHolder);
    case 16:
        return id.p0_2.e("com.jalvarix.zeroandroid.data.model.StreamFormatHint", com.jalvarix.zeroandroid.data.model.StreamFormatHint.values());
    case 17:
        return new id.c_2(app.data.model.FormatSerializer.INSTANCE, 0);
    case 18:
        id.b1_2 objectSerializerHolder2 = id.b1_2.a;
        return new id.g0_2(objectSerializerHolder2, objectSerializerHolder2);
    case 19:
        return ((com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.Companion)com.jalvarix.zeroandroid.data.model.EpgFeedRefreshMode.Companion).serializer();
    case 20:
        id.b1_2 objectSerializerHolder3 = id.b1_2.a;
        return new id.g0_2(objectSerializerHolder3, objectSerializerHolder3);
    case 21:
        return new id.c_2(app.data.model.RefreshModeSerializer.INSTANCE, 0);
    case 22:
        return new id.c_2(id.b1_2.a, 0);
    case 23:
        gd.j_2 structureKind = gd.j_2.f;
        gd.f_2[] elements = new gd.f_2[0];
        // These checks apply the rules that reject blank serial names and the CLASS kind. The Unit
        // descriptor has no elements.
        if (wc.n_2.q1("kotlin.Unit")) { throw new java.lang.IllegalArgumentException("Blank serial names are prohibited"); }
        if (structureKind.equals(gd.j_2.c)) { throw new java.lang.IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"); }
        gd.a_2 builder = new gd.a_2("kotlin.Unit");
        return new gd.g_2("kotlin.Unit", structureKind, builder.b.size(), kotlin.collections.m_2.n0(elements), builder);
    case 24:
        return jd.g0_2.b;
    case 25:
        return jd.y_2.b;
    case 26:
        return jd.v_2.b;
    case 27:
        return jd.d0.b;
    case 28:
        return jd.h_2.b;
    default:
        int baseValue = config.AppConstants.baseValue;
        return ac.b0.a;
    }
  }
  
  public final int kind;
  /**
   * The kind selects the branch in b(); values outside 0 to 28 fall to the default.
   */
  public OnboardingSingletonFactory(int kind) { this.kind = kind; }
  // Always builds the kotlin.Unit descriptor (kind 23).
  public OnboardingSingletonFactory(id.o0_2 source) { this.kind = 23; }
}
