/*
 * Shared constants for three DecisionKind values, each built from a distinct integer and a null
 * second argument.
 */
package app.input;

public abstract class DecisionKinds {
    public static final DecisionKind DEFER = new DecisionKind(7, null);
    public static final DecisionKind CONSUME = new DecisionKind(6, null);
    public static final DecisionKind PASS_THROUGH = new DecisionKind(3, null);
}
