package com.jalvarix.zeroandroid.data.remote;

/**
 * Serializer for RemoteCommand. Element indices 0 to 7 must stay in the same order in the
 * descriptor, in childSerializers, in c() and in the constructor arguments.
 */
public final class RemoteCommandSerializer implements id.y_2 {

    public static final RemoteCommandSerializer INSTANCE;

    private static final gd.f_2 descriptor;

    static {
        RemoteCommandSerializer remoteCommandSerializer = new RemoteCommandSerializer();
        INSTANCE = remoteCommandSerializer;
        // The count 8 must equal the number of elements added below. Only operation is required;
        // the true flag marks the rest as optional.
        id.r0_2 generatedDescriptor = new id.r0_2("com.jalvarix.zeroandroid.data.remote.RemoteCommand", remoteCommandSerializer, 8);
        generatedDescriptor.l("operation", false);
        generatedDescriptor.l("key", true);
        generatedDescriptor.l("pressId", true);
        generatedDescriptor.l("fieldToken", true);
        generatedDescriptor.l("revision", true);
        generatedDescriptor.l("text", true);
        generatedDescriptor.l("action", true);
        generatedDescriptor.l("screen", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final void a(hd.d encoder, Object obj) {
        RemoteCommand value = (RemoteCommand) obj;
        gd.f_2 serialDescriptor = descriptor;
        hd.b_2 output = encoder.d(serialDescriptor);
        ac.h_2[] serializers = RemoteCommand.childSerializers;
        // operation is always written because it is the one required element.
        output.q(serialDescriptor, 0, (ed.b_2) serializers[0].getValue(), value.operation);
        // Each optional element is written only when it is non-null, or when the format asks for
        // defaults; a null optional is otherwise left out of the output.
        boolean encodeDefaults = output.E(serialDescriptor);
        RemoteKey key = value.key;
        if (encodeDefaults || key != null) {
            output.e(serialDescriptor, 1, (ed.b_2) serializers[1].getValue(), key);
        }
        String pressId = value.pressId;
        if (output.E(serialDescriptor) || pressId != null) {
            output.e(serialDescriptor, 2, id.b1_2.a, pressId);
        }
        String fieldToken = value.fieldToken;
        if (output.E(serialDescriptor) || fieldToken != null) {
            output.e(serialDescriptor, 3, id.b1_2.a, fieldToken);
        }
        Long revision = value.revision;
        if (output.E(serialDescriptor) || revision != null) {
            output.e(serialDescriptor, 4, id.k0_2.a, revision);
        }
        String text = value.text;
        if (output.E(serialDescriptor) || text != null) {
            output.e(serialDescriptor, 5, id.b1_2.a, text);
        }
        RemoteImeAction action = value.action;
        if (output.E(serialDescriptor) || action != null) {
            output.e(serialDescriptor, 6, (ed.b_2) serializers[6].getValue(), action);
        }
        RemoteScreenRequest screen = value.screen;
        if (output.E(serialDescriptor) || screen != null) {
            output.e(serialDescriptor, 7, RemoteScreenRequestSerializer.INSTANCE, screen);
        }
        output.a(serialDescriptor);
    }

    @Override
    public final Object b(hd.c_2 decoder) {
        gd.f_2 serialDescriptor = descriptor;
        hd.a_2 input = decoder.d(serialDescriptor);
        ac.h_2[] serializers = RemoteCommand.childSerializers;
        RemoteOperation operation = null;
        RemoteKey key = null;
        String pressId = null;
        String fieldToken = null;
        Long revision = null;
        String text = null;
        RemoteImeAction action = null;
        RemoteScreenRequest screen = null;
        // Bit per element that was present in the input
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            // Elements may arrive in any order. An index of -1 ends the object, and any index
            // outside 0 to 7 throws.
            int index = input.k(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    operation = (RemoteOperation) input.o(serialDescriptor, 0, (ed.a_2) serializers[0].getValue(), operation);
                    seenMask |= 1;
                    break;
                case 1:
                    key = (RemoteKey) input.r(serialDescriptor, 1, (ed.a_2) serializers[1].getValue(), key);
                    seenMask |= 2;
                    break;
                case 2:
                    pressId = (String) input.r(serialDescriptor, 2, id.b1_2.a, pressId);
                    seenMask |= 4;
                    break;
                case 3:
                    fieldToken = (String) input.r(serialDescriptor, 3, id.b1_2.a, fieldToken);
                    seenMask |= 8;
                    break;
                case 4:
                    revision = (Long) input.r(serialDescriptor, 4, id.k0_2.a, revision);
                    seenMask |= 16;
                    break;
                case 5:
                    text = (String) input.r(serialDescriptor, 5, id.b1_2.a, text);
                    seenMask |= 32;
                    break;
                case 6:
                    action = (RemoteImeAction) input.r(serialDescriptor, 6, (ed.a_2) serializers[6].getValue(), action);
                    seenMask |= 64;
                    break;
                case 7:
                    screen = (RemoteScreenRequest) input.r(serialDescriptor, 7, RemoteScreenRequestSerializer.INSTANCE, screen);
                    seenMask |= 128;
                    break;
                default:
                    throw new ed.f_2(index);
            }
        }
        input.a(serialDescriptor);
        // The mask records which elements were present, even as explicit nulls. For example, an
        // input holding only operation and text gives 1 | 32 = 33.
        return new RemoteCommand(seenMask, operation, key, pressId, fieldToken, revision, text, action, screen);
    }

    @Override
    public final ed.b_2[] c() {
        ac.h_2[] serializers = RemoteCommand.childSerializers;
        ed.b_2 operationSerializer = (ed.b_2) serializers[0].getValue();
        ed.b_2 keySerializer = fd.a_2.k((ed.b_2) serializers[1].getValue());
        id.b1_2 stringSerializer = id.b1_2.a;
        // The order must match descriptor indices 0 to 7. Only operation's serializer is used
        // unwrapped, matching its required, non-null write.
        return new ed.b_2[]{operationSerializer, keySerializer, fd.a_2.k(stringSerializer), fd.a_2.k(stringSerializer), fd.a_2.k(id.k0_2.a), fd.a_2.k(stringSerializer), fd.a_2.k((ed.b_2) serializers[6].getValue()), fd.a_2.k(RemoteScreenRequestSerializer.INSTANCE)};
    }

    @Override
    public final gd.f_2 d() {
        return descriptor;
    }
}
