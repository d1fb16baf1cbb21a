package animspec;

/** The tour's stages, after the roles of TourCast; CHANGE runs longer in halved mode. */
public enum SyncTourChoice {
    LINK,
    CHANGE,
    CATCH_UP,
    PRIVATE
}
