package app.epg;

/**
 * Mutable holder for a q8.b_2 model, null until assigned.
 */
public final class EpgStateHolder {
    public q8.b_2 model;
}
