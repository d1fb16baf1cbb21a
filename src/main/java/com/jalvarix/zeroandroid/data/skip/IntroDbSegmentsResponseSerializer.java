package com.jalvarix.zeroandroid.data.skip;

import id.r0_2;

public final class IntroDbSegmentsResponseSerializer implements id.y_2 {
    public static final IntroDbSegmentsResponseSerializer INSTANCE;
    private static final gd.f_2 descriptor;

    static {
        INSTANCE = new IntroDbSegmentsResponseSerializer();
        // Indices run intro 0, recap 1, outro 2, and each one uses IntroDbSegmentSerializer.
        final r0_2 generated = new r0_2("com.jalvarix.zeroandroid.data.skip.IntroDbSegmentsResponse", INSTANCE, 3);
        generated.l("intro", true);
        generated.l("recap", true);
        generated.l("outro", true);
        descriptor = generated;
    }

    @Override
    public final void a(final hd.d encoder, final Object o) {
        final gd.f_2 descriptor = IntroDbSegmentsResponseSerializer.descriptor;
        final hd.b_2 output = encoder.d(descriptor);
        // A null segment is written only when output.E returns true.
        if (output.E(descriptor) || ((IntroDbSegmentsResponse) o).intro != null) {
            output.e(descriptor, 0, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).intro);
        }
        if (output.E(descriptor) || ((IntroDbSegmentsResponse) o).recap != null) {
            output.e(descriptor, 1, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).recap);
        }
        if (output.E(descriptor) || ((IntroDbSegmentsResponse) o).outro != null) {
            output.e(descriptor, 2, IntroDbSegmentSerializer.INSTANCE, ((IntroDbSegmentsResponse) o).outro);
        }
        output.a(descriptor);
    }

    @Override
    public final Object b(final hd.c_2 decoder) {
        final gd.f_2 descriptor = IntroDbSegmentsResponseSerializer.descriptor;
        final hd.a_2 input = decoder.d(descriptor);
        IntroDbSegment intro = null;
        IntroDbSegment recap = null;
        boolean reading = true;
        int seen = 0;
        IntroDbSegment outro = null;
        while (reading) {
            final int index = input.k(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // Every index outside 0 to 2 throws ed.f_2.
                            throw new ed.f_2(index);
                        }
                        outro = (IntroDbSegment) input.r(descriptor, 2, IntroDbSegmentSerializer.INSTANCE, outro);
                        seen |= 0x4;
                    }
                    else {
                        recap = (IntroDbSegment) input.r(descriptor, 1, IntroDbSegmentSerializer.INSTANCE, recap);
                        seen |= 0x2;
                    }
                }
                else {
                    intro = (IntroDbSegment) input.r(descriptor, 0, IntroDbSegmentSerializer.INSTANCE, intro);
                    // Bits are 0x1 for intro, 0x2 for recap and 0x4 for outro. For example, intro
                    // with outro gives seen = 0x5, and recap stays null.
                    seen |= 0x1;
                }
            }
            else {
                reading = false;
            }
        }
        input.a(descriptor);
        return new IntroDbSegmentsResponse(seen, intro, recap, outro);
    }

    @Override
    public final ed.b_2[] c() {
        final IntroDbSegmentSerializer instance = IntroDbSegmentSerializer.INSTANCE;
        final ed.b_2 intro = fd.a_2.k(instance);
        final ed.b_2 recap = fd.a_2.k(instance);
        final ed.b_2 outro = fd.a_2.k(instance);
        // Each segment is wrapped by fd.a_2.k, in the same order as the descriptor indices.
        return new ed.b_2[] { intro, recap, outro };
    }

    @Override
    public final gd.f_2 d() {
        return IntroDbSegmentsResponseSerializer.descriptor;
    }
}
