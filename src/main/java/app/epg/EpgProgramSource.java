/*
 * Single-method source of a SectionSubmission programme.
 */
package app.epg;

public interface EpgProgramSource {
    SectionSubmission getProgram();
}
