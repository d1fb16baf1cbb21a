package com.jalvarix.zeroandroid.data.skip;

import id.e0;
import id.r0_2;

public final class ArmEntrySerializer implements id.y_2 {
    public static final ArmEntrySerializer INSTANCE;
    private static final gd.f_2 descriptor;

    static {
        INSTANCE = new ArmEntrySerializer();
        // Has a single field, myanimelist, at index 0.
        final r0_2 generated = new r0_2("com.jalvarix.zeroandroid.data.skip.ArmEntry", INSTANCE, 1);
        generated.l("myanimelist", true);
        descriptor = generated;
    }

    @Override
    public final void a(final hd.d encoder, final Object o) {
        final gd.f_2 descriptor = ArmEntrySerializer.descriptor;
        final hd.b_2 output = encoder.d(descriptor);
        // A null id is written only when output.E returns true.
        if (output.E(descriptor) || ((ArmEntry) o).myanimelist != null) {
            output.e(descriptor, 0, e0.a, ((ArmEntry) o).myanimelist);
        }
        output.a(descriptor);
    }

    @Override
    public final Object b(final hd.c_2 decoder) {
        final gd.f_2 descriptor = ArmEntrySerializer.descriptor;
        final hd.a_2 input = decoder.d(descriptor);
        int seen = 0;
        Integer myanimelist = null;
        boolean reading = true;
        while (reading) {
            final int index = input.k(descriptor);
            if (index != -1) {
                if (index != 0) {
                    // Every index other than 0 throws ed.f_2, so unknown field indices are
                    // rejected.
                    throw new ed.f_2(index);
                }
                myanimelist = (Integer) input.r(descriptor, 0, e0.a, myanimelist);
                // seen is 1 if the field appeared and 0 if not, and myanimelist stays null when it
                // is absent.
                seen = 1;
            }
            else {
                reading = false;
            }
        }
        input.a(descriptor);
        return new ArmEntry(seen, myanimelist);
    }

    @Override
    public final ed.b_2[] c() {
        // The one entry must stay at index 0 to match the descriptor.
        return new ed.b_2[] { fd.a_2.k(e0.a) };
    }

    @Override
    public final gd.f_2 d() {
        return ArmEntrySerializer.descriptor;
    }
}
