/*
 * Contract for catch-up sources, each exposing a one-argument Kotlin callback through getOnSaved.
 */
package app.data.model;

public interface CatchupSource {
    kotlin.jvm.functions.Function1 getOnSaved();
}
