package com.jalvarix.zeroandroid.data.entitlements;

/** Shared code pieces filed under this name; they hold no entitlement logic. */
public final class EntitlementStore {
    private EntitlementStore() {
    }

    /** Same as TextAppends.appendPair. */
    public static void appendFloats(StringBuilder sb, float f1, String s1, float f2, String s2) {
        TextAppends.appendPair(sb, f1, s1, f2, s2);
    }

    /** Writes a plain int setting (settings area: the reminder lead time and the minutes setting). */
    public static void write(int value, androidx.datastore.preferences.core.MutablePreferences prefs, androidx.datastore.preferences.core.Preferences.Key<Integer> key) {
        prefs.set(key, value);
    }

    /** A layout's last node step, [modifier] set by [setModifier], then a replace group [key] over [items] (the series screen's download rows). */
    public static java.util.Iterator iterateInGroup(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 setModifier, int key, java.util.List items) {
        androidx.compose.runtime.u_2.N(composer, modifier, setModifier);
        composer.startReplaceGroup(key);
        return items.iterator();
    }

    /** Whether keys holds the key code (KeyEventHandler2's keys a text field swallows). */
    public static boolean contains(int keyCode, java.util.Collection<Integer> keys) {
        return keys.contains(keyCode);
    }

    /** Hands a focus change on to [onChange] as whether the element is focused (SwitchedCallback 0, 3, 5, 6). */
    public static void onFocusChanged(androidx.compose.ui.focus.FocusState state, kotlin.jvm.functions.Function1 onChange) {
        onChange.invoke(state.isFocused());
    }

    /** Sets [state] to [value] (an update entry's int state). */
    public static void setIntState(androidx.compose.runtime.MutableIntState state, int value) {
        state.setIntValue(value);
    }

    /** A layout weight (onboarding's rail tiles): [value], or the largest float when [weight] is past it, filling when [fill]. */
    public static androidx.compose.ui.Modifier weight(float weight, float value, boolean fill) {
        return new androidx.compose.foundation.layout.LayoutWeightElement(weight > Float.MAX_VALUE ? Float.MAX_VALUE : value, fill);
    }

    /** Keeps in [hint] whether the focus is in the group (ScreenLambda 17). */
    public static void trackFocus(androidx.compose.ui.focus.FocusState state, androidx.compose.runtime.MutableState<Object> hint) {
        hint.setValue(state.getHasFocus());
    }

    /** Hands the focus that lands on a group to its first requester (ScreenLambda 17). */
    public static void applyFocus(androidx.compose.ui.focus.FocusState state, java.util.List<androidx.compose.ui.focus.FocusRequester> requesters) {
        if (state.isFocused() && !requesters.isEmpty()) androidx.compose.ui.focus.FocusPropertyAliasesKt.requestFocusOf(requesters.get(0));
    }

    /** Gives [target] its own focus requester in [map] (FocusGroup's areas). */
    public static void putEntry(java.util.Map map, Object target) {
        map.put(target, new androidx.compose.ui.focus.FocusRequester());
    }
}
