package com.jalvarix.zeroandroid.data.skip;

import id.k0_2;
import id.r0_2;

public final class IntroDbSegmentSerializer implements id.y_2 {
    public static final IntroDbSegmentSerializer INSTANCE;
    private static final gd.f_2 descriptor;

    static {
        INSTANCE = new IntroDbSegmentSerializer();
        // Indices run start_ms 0, end_ms 1, start_sec 2, end_sec 3. The branches in a and b and
        // the array in c all depend on this order.
        final r0_2 generated = new r0_2("com.jalvarix.zeroandroid.data.skip.IntroDbSegment", INSTANCE, 4);
        generated.l("start_ms", true);
        generated.l("end_ms", true);
        generated.l("start_sec", true);
        generated.l("end_sec", true);
        descriptor = generated;
    }

    @Override
    public final void a(final hd.d encoder, final Object o) {
        final gd.f_2 descriptor = IntroDbSegmentSerializer.descriptor;
        final hd.b_2 output = encoder.d(descriptor);
        // Millisecond fields equal to 0 are written only when output.E returns true, so 0 doubles
        // as "absent" on output.
        if (output.E(descriptor) || ((IntroDbSegment) o).startMs != 0L) {
            output.B(descriptor, 0, ((IntroDbSegment) o).startMs);
        }
        if (output.E(descriptor) || ((IntroDbSegment) o).endMs != 0L) {
            output.B(descriptor, 1, ((IntroDbSegment) o).endMs);
        }
        // Second fields equal to null are written only when output.E returns true.
        if (output.E(descriptor) || ((IntroDbSegment) o).startSec != null) {
            output.e(descriptor, 2, id.q_2.a, ((IntroDbSegment) o).startSec);
        }
        if (output.E(descriptor) || ((IntroDbSegment) o).endSec != null) {
            output.e(descriptor, 3, id.q_2.a, ((IntroDbSegment) o).endSec);
        }
        output.a(descriptor);
    }

    @Override
    public final Object b(final hd.c_2 decoder) {
        final gd.f_2 descriptor = IntroDbSegmentSerializer.descriptor;
        final hd.a_2 input = decoder.d(descriptor);
        Double startSec = null;
        Double endSec = null;
        long startMs = 0L;
        long endMs = 0L;
        boolean reading = true;
        int seen = 0;
        while (reading) {
            final int index = input.k(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                // Every index outside 0 to 3 throws ed.f_2.
                                throw new ed.f_2(index);
                            }
                            endSec = (Double) input.r(descriptor, 3, id.q_2.a, endSec);
                            seen |= 0x8;
                        }
                        else {
                            startSec = (Double) input.r(descriptor, 2, id.q_2.a, startSec);
                            seen |= 0x4;
                        }
                    }
                    else {
                        endMs = input.h(descriptor, 1);
                        seen |= 0x2;
                    }
                }
                else {
                    startMs = input.h(descriptor, 0);
                    // Each field sets its own bit, 0x1 through 0x8. For example, input holding
                    // only start_sec and end_sec gives seen = 0xC, and both ms fields stay 0.
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.a(descriptor);
        return new IntroDbSegment(seen, startMs, endMs, startSec, endSec);
    }

    @Override
    public final ed.b_2[] c() {
        final id.q_2 doubleSerializer = id.q_2.a;
        final ed.b_2 startSec = fd.a_2.k(doubleSerializer);
        final ed.b_2 endSec = fd.a_2.k(doubleSerializer);
        final k0_2 longSerializer = k0_2.a;
        // The order must match the indices: two longs, then two doubles wrapped by fd.a_2.k.
        return new ed.b_2[] { longSerializer, longSerializer, startSec, endSec };
    }

    @Override
    public final gd.f_2 d() {
        return IntroDbSegmentSerializer.descriptor;
    }
}
