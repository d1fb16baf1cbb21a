package com.jalvarix.zeroandroid.data.skip;

import id.r0_2;

import java.util.List;

public final class AniSkipResponseSerializer implements id.y_2 {
    public static final AniSkipResponseSerializer INSTANCE;
    private static final gd.f_2 descriptor;

    static {
        INSTANCE = new AniSkipResponseSerializer();
        // Fields are registered in index order: found is 0 and results is 1. The indices in a, b
        // and c must follow this order.
        final r0_2 generated = new r0_2("com.jalvarix.zeroandroid.data.skip.AniSkipResponse", INSTANCE, 2);
        generated.l("found", true);
        generated.l("results", true);
        descriptor = generated;
    }

    @Override
    public final void a(final hd.d encoder, final Object o) {
        final gd.f_2 descriptor = AniSkipResponseSerializer.descriptor;
        final hd.b_2 output = encoder.d(descriptor);
        final ac.h_2[] serializers = AniSkipResponse.childSerializers;
        final boolean encodeDefaults = output.E(descriptor);
        final boolean found = ((AniSkipResponse) o).found;
        // A false found is written only when output.E returns true; otherwise it is left out of
        // the output.
        if (encodeDefaults || found) {
            output.f(descriptor, 0, found);
        }
        // Null results are written only when output.E returns true.
        if (output.E(descriptor) || ((AniSkipResponse) o).results != null) {
            output.e(descriptor, 1, (ed.b_2) serializers[1].getValue(), ((AniSkipResponse) o).results);
        }
        output.a(descriptor);
    }

    @Override
    public final Object b(final hd.c_2 decoder) {
        final gd.f_2 descriptor = AniSkipResponseSerializer.descriptor;
        final hd.a_2 input = decoder.d(descriptor);
        final ac.h_2[] serializers = AniSkipResponse.childSerializers;
        List results = null;
        boolean reading = true;
        // Bit mask of the fields that were present.
        int seen = 0;
        boolean found = false;
        while (reading) {
            // Index -1 ends the loop, and any index other than 0 or 1 throws ed.f_2.
            final int index = input.k(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw new ed.f_2(index);
                    }
                    results = (List) input.r(descriptor, 1, (ed.a_2) serializers[1].getValue(), results);
                    seen |= 0x2;
                }
                else {
                    found = input.u(descriptor, 0);
                    // Bit 0 stands for found and bit 1 for results. For example, input holding
                    // only results gives seen = 0x2.
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.a(descriptor);
        return new AniSkipResponse(seen, results, found);
    }

    @Override
    public final ed.b_2[] c() {
        // Only results is wrapped by fd.a_2.k; found uses id.f_2.a directly.
        final ed.b_2 results = fd.a_2.k((ed.b_2) AniSkipResponse.childSerializers[1].getValue());
        return new ed.b_2[] { id.f_2.a, results };
    }

    @Override
    public final gd.f_2 d() {
        return AniSkipResponseSerializer.descriptor;
    }
}
