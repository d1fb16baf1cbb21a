package com.jalvarix.zeroandroid.data.remote;

/**
 * Serializer for RemoteCommandResult. All three elements are optional, and indices 0 to 2 must
 * match childSerializers, c() and the constructor order.
 */
public final class RemoteCommandResultSerializer implements id.y_2 {

    public static final RemoteCommandResultSerializer INSTANCE;

    private static final gd.f_2 descriptor;

    static {
        RemoteCommandResultSerializer remoteCommandResultSerializer = new RemoteCommandResultSerializer();
        INSTANCE = remoteCommandResultSerializer;
        id.r0_2 generatedDescriptor = new id.r0_2("com.jalvarix.zeroandroid.data.remote.RemoteCommandResult", remoteCommandResultSerializer, 3);
        generatedDescriptor.l("code", true);
        generatedDescriptor.l("revision", true);
        generatedDescriptor.l("panel", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        RemoteCommandResult value = (RemoteCommandResult) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 output = encoder.d(serialDescriptor);
        ac.h_2[] serializers = RemoteCommandResult.childSerializers;
        // code is omitted when it equals OK, and revision and panel when null, unless the format
        // encodes defaults.
        if (output.E(serialDescriptor) || value.code != RemoteResultCode.OK) {
            output.q(serialDescriptor, 0, (ed.b_2) serializers[0].getValue(), value.code);
        }
        if (output.E(serialDescriptor) || value.revision != null) {
            output.e(serialDescriptor, 1, id.k0_2.a, value.revision);
        }
        if (output.E(serialDescriptor) || value.panel != null) {
            output.e(serialDescriptor, 2, id.b1_2.a, value.panel);
        }
        output.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 input = decoder.d(serialDescriptor);
        ac.h_2[] serializers = RemoteCommandResult.childSerializers;
        RemoteResultCode code = null;
        // Bit per element that was present in the input
        int seenMask = 0;
        Long revision = null;
        String panel = null;
        boolean reading = true;
        while (reading) {
            int index = input.k(serialDescriptor);
            // An index of -1 ends reading, 0 to 2 fill a field, and any other index throws.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            throw new ed.f_2(index);
                        }
                        panel = (String) input.r(serialDescriptor, 2, id.b1_2.a, panel);
                        seenMask |= 4;
                    } else {
                        revision = (Long) input.r(serialDescriptor, 1, id.k0_2.a, revision);
                        seenMask |= 2;
                    }
                } else {
                    code = (RemoteResultCode) input.o(serialDescriptor, 0, (ed.a_2) serializers[0].getValue(), code);
                    seenMask |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.a(serialDescriptor);
        // An empty object yields a mask of 0, and an object holding only revision yields 2.
        return new RemoteCommandResult(seenMask, code, revision, panel);
    }

    @Override
    public final ed.b_2[] c() {
        // code's serializer is used unwrapped because code is never written as null.
        return new ed.b_2[]{(ed.b_2) RemoteCommandResult.childSerializers[0].getValue(), fd.a_2.k(id.k0_2.a), fd.a_2.k(id.b1_2.a)};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
