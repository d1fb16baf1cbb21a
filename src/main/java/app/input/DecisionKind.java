package app.input;

/** One decision kind: its code and an optional label. */
public final class DecisionKind implements ComposeStates {
    public final int code;
    public final String label;

    public DecisionKind(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
