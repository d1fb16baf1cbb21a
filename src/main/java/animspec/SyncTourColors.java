/*
 * Bundles nineteen colour values, each stored as a raw long, and gives them value equality,
 * hashing and a readable text form. equals checks the fields through a shared helper in
 * declaration order and stops at the first mismatch. hashCode folds every field into one int with
 * the multiplier 31, starting from ground. toString first turns each colour into text and then
 * splices the strings, with their names, into a builder in that same order.
 */
package animspec;

public final class SyncTourColors {
    /**
     * Colours are held as plain long values rather than objects, so an instance contains only
     * numbers and its fields cannot be null.
     */
    public final long ground;
    public final long bezel;
    public final long screen;
    public final long base;
    public final long background;
    public final long panel;
    public final long panelRaised;
    public final long accent;
    public final long accent2;
    public final long success;
    public final long warning;
    public final long text;
    public final long textSecondary;
    public final long textSoft;
    public final long inverse;
    public final long onAccent;
    public final long chipText;
    public final long fieldBorder;
    public final long offCover;

    /**
     * Arguments are stored in field order with no checks; since all nineteen share the type long,
     * swapping two of them at a call site still compiles and silently swaps the colours.
     */
    public SyncTourColors(long ground, long bezel, long screen, long base, long background, long panel, long panelRaised, long accent, long accent2, long success, long warning, long text, long textSecondary, long textSoft, long inverse, long onAccent, long chipText, long fieldBorder, long offCover) {
        this.ground = ground;
        this.bezel = bezel;
        this.screen = screen;
        this.base = base;
        this.background = background;
        this.panel = panel;
        this.panelRaised = panelRaised;
        this.accent = accent;
        this.accent2 = accent2;
        this.success = success;
        this.warning = warning;
        this.text = text;
        this.textSecondary = textSecondary;
        this.textSoft = textSoft;
        this.inverse = inverse;
        this.onAccent = onAccent;
        this.chipText = chipText;
        this.fieldBorder = fieldBorder;
        this.offCover = offCover;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and foreign types before the cast, so equals(null) returns false
        // instead of throwing.
        if (!(obj instanceof SyncTourColors)) {
            return false;
        }
        SyncTourColors syncTourColors = (SyncTourColors) obj;
        // Each colour goes through the same comparison helper, and the method returns false at the
        // first field that differs, so the later fields are not checked.
        if (!androidx.compose.ui.graphics.x_2.d(this.ground, syncTourColors.ground)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.bezel, syncTourColors.bezel)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.screen, syncTourColors.screen)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.base, syncTourColors.base)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.background, syncTourColors.background)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.panel, syncTourColors.panel)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.panelRaised, syncTourColors.panelRaised)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.accent, syncTourColors.accent)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.accent2, syncTourColors.accent2)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.success, syncTourColors.success)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.warning, syncTourColors.warning)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.text, syncTourColors.text)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.textSecondary, syncTourColors.textSecondary)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.textSoft, syncTourColors.textSoft)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.inverse, syncTourColors.inverse)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.onAccent, syncTourColors.onAccent)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.chipText, syncTourColors.chipText)) {
            return false;
        }
        if (!androidx.compose.ui.graphics.x_2.d(this.fieldBorder, syncTourColors.fieldBorder)) {
            return false;
        }
        // The last colour's comparison is the result once all eighteen earlier fields have
        // matched.
        return androidx.compose.ui.graphics.x_2.d(this.offCover, syncTourColors.offCover);
    }

    @Override
    public final int hashCode() {
        Object unused = androidx.compose.ui.graphics.Color.Companion;
        // The nesting is evaluated from the inside out: ground's hash times 31 is the seed, bezel
        // is folded in next, and so on through fieldBorder, and offCover's Long.hashCode is added
        // outermost; keep this chain in step with the fields in equals.
        return Long.hashCode(this.offCover) + a2.a_2.f(this.fieldBorder, a2.a_2.f(this.chipText, a2.a_2.f(this.onAccent, a2.a_2.f(this.inverse, a2.a_2.f(this.textSoft, a2.a_2.f(this.textSecondary, a2.a_2.f(this.text, a2.a_2.f(this.warning, a2.a_2.f(this.success, a2.a_2.f(this.accent2, a2.a_2.f(this.accent, a2.a_2.f(this.panelRaised, a2.a_2.f(this.panel, a2.a_2.f(this.background, a2.a_2.f(this.base, a2.a_2.f(this.screen, a2.a_2.f(this.bezel, Long.hashCode(this.ground) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Every colour is converted to text before the builder exists, so the splicing calls below
        // only join ready-made strings.
        String groundText = androidx.compose.ui.graphics.x_2.j(this.ground);
        String bezelText = androidx.compose.ui.graphics.x_2.j(this.bezel);
        String screenText = androidx.compose.ui.graphics.x_2.j(this.screen);
        String baseText = androidx.compose.ui.graphics.x_2.j(this.base);
        String backgroundText = androidx.compose.ui.graphics.x_2.j(this.background);
        String panelText = androidx.compose.ui.graphics.x_2.j(this.panel);
        String panelRaisedText = androidx.compose.ui.graphics.x_2.j(this.panelRaised);
        String accentText = androidx.compose.ui.graphics.x_2.j(this.accent);
        String accent2Text = androidx.compose.ui.graphics.x_2.j(this.accent2);
        String successText = androidx.compose.ui.graphics.x_2.j(this.success);
        String warningText = androidx.compose.ui.graphics.x_2.j(this.warning);
        String textText = androidx.compose.ui.graphics.x_2.j(this.text);
        String textSecondaryText = androidx.compose.ui.graphics.x_2.j(this.textSecondary);
        String textSoftText = androidx.compose.ui.graphics.x_2.j(this.textSoft);
        String inverseText = androidx.compose.ui.graphics.x_2.j(this.inverse);
        String onAccentText = androidx.compose.ui.graphics.x_2.j(this.onAccent);
        String chipTextText = androidx.compose.ui.graphics.x_2.j(this.chipText);
        String fieldBorderText = androidx.compose.ui.graphics.x_2.j(this.fieldBorder);
        String offCoverText = androidx.compose.ui.graphics.x_2.j(this.offCover);
        // The builder opens with the class name and the first two colours and ends on the ",
        // screen=" label, which the next call's first value fills.
        StringBuilder builder = androidx.work.impl.s_2.k("SyncTourColors(ground=", groundText, ", bezel=", bezelText, ", screen=");
        // Each call appends a value, a label, a value and the next label, pairing the fields two
        // at a time; a call that ends on the wrong label shifts every later name against its
        // value.
        androidx.compose.runtime.j_2.D(builder, screenText, ", base=", baseText, ", background=");
        androidx.compose.runtime.j_2.D(builder, backgroundText, ", panel=", panelText, ", panelRaised=");
        androidx.compose.runtime.j_2.D(builder, panelRaisedText, ", accent=", accentText, ", accent2=");
        androidx.compose.runtime.j_2.D(builder, accent2Text, ", success=", successText, ", warning=");
        androidx.compose.runtime.j_2.D(builder, warningText, ", text=", textText, ", textSecondary=");
        androidx.compose.runtime.j_2.D(builder, textSecondaryText, ", textSoft=", textSoftText, ", inverse=");
        androidx.compose.runtime.j_2.D(builder, inverseText, ", onAccent=", onAccentText, ", chipText=");
        androidx.compose.runtime.j_2.D(builder, chipTextText, ", fieldBorder=", fieldBorderText, ", offCover=");
        // Appends offCover's text and the closing parenthesis and returns the finished string.
        return a2.a_2.s(builder, offCoverText, ")");
    }
}
