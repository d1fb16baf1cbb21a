package animspec;

/**
 * How the sync-tour scene shows: CHOOSE leaves a slot over the scene for the choice the stage asks
 * for (the scene waits behind it), PLAY just plays the stage.
 */
public enum TourSpec {
    CHOOSE,
    PLAY
}
