package app.epg;

/**
 * Mutable holder for an EpgState model, null until assigned.
 */
public final class EpgStateHolder {
    public EpgState model;
}
