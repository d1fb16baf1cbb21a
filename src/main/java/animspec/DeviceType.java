package animspec;

/** The devices of the sync tour scene. */
public enum DeviceType {
    TV,
    PHONE,
    COMPUTER
}
