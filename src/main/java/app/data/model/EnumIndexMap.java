/*
 * Builds ordinal-to-case tables for ErrorKind, UnavailableReason and StreamFormat once, at class
 * load, each sized by its enum's constant count. Every table stores a 1-based case number at a
 * constant's ordinal, and slots never assigned stay 0. Each assignment sits in its own try, so a
 * NoSuchFieldError skips just that slot. Any other exception, such as an index past the array end,
 * fails class initialization.
 */
package app.data.model;

// Ordinal lookup tables for switches over enum constants.
public abstract class EnumIndexMap {
    public static final int[] $SwitchMap$app$data$model$ErrorKind;

    static {
        // ErrorKind must have at least sixteen constants, since the highest slot written is
        // ordinal 15.
        int[] errorKindMap = new int[ErrorKind.values().length];
        try {
            // Ordinals 1 through 14 map to the same case numbers, so an error of ordinal 7 selects
            // case 7.
            errorKindMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[6] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[7] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[8] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[9] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[10] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[11] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[12] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[13] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            errorKindMap[14] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            // Ordinal 0 is placed out of sequence, as case 15, after ordinals 1 to 14.
            errorKindMap[0] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            ErrorKind errorKind = ErrorKind.NETWORK;
            // The last slot, ordinal 15, takes case 16.
            errorKindMap[15] = 16;
        } catch (NoSuchFieldError e) {
        }
        // UnavailableReason needs at least six constants. Ordinals 1 and 2 keep their number,
        // ordinal 0 becomes case 3, and ordinals 3, 4 and 5 become cases 4, 5 and 6.
        int[] reasonMap = new int[UnavailableReason.values().length];
        try {
            reasonMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            UnavailableReason unavailableReason = UnavailableReason.ITEM_TYPE;
            reasonMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            UnavailableReason unavailableReason = UnavailableReason.ITEM_TYPE;
            reasonMap[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            UnavailableReason unavailableReason = UnavailableReason.ITEM_TYPE;
            reasonMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            UnavailableReason unavailableReason = UnavailableReason.ITEM_TYPE;
            reasonMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            UnavailableReason unavailableReason = UnavailableReason.ITEM_TYPE;
            reasonMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // StreamFormat needs at least five constants; each ordinal n from 0 to 4 maps to case n
        // plus 1, so ordinal 2 selects case 3.
        int[] streamFormatMap = new int[StreamFormat.values().length];
        try {
            streamFormatMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            StreamFormat streamFormat = StreamFormat.HLS;
            streamFormatMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            StreamFormat streamFormat = StreamFormat.HLS;
            streamFormatMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            StreamFormat streamFormat = StreamFormat.HLS;
            streamFormatMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            StreamFormat streamFormat = StreamFormat.HLS;
            streamFormatMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        // The ErrorKind table is published through the public field only after all of its slots
        // are filled.
        $SwitchMap$app$data$model$ErrorKind = errorKindMap;
    }
}
