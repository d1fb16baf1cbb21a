package app.input;

/** The kind of a remote-confirm decision (DecisionKinds holds the kinds). */
public interface ComposeStates {
}
