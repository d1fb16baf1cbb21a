/*
 * Value object bundling a Channel, a Program and an OnSavedAction callback as a CatchupSource,
 * with equality and hashing over all three. getOnSaved returns the stored callback through the
 * CatchupSource contract, which types it as a one-argument Kotlin function.
 */
package app.data.model;

import com.jalvarix.zeroandroid.data.channels.Channel;
import com.jalvarix.zeroandroid.ui.screens.OnSavedAction;
import model.Program;

public final class NewCatchup implements CatchupSource {
    public final Channel channel;
    public final OnSavedAction onSaved;
    public final Program program;

    /**
     * The screenActions argument is stored as the program.
     */
    public NewCatchup(Channel channel, Program screenActions, OnSavedAction onSavedAction) {
        this.channel = channel;
        this.program = screenActions;
        this.onSaved = onSavedAction;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getOnSaved() {
        return this.onSaved;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewCatchup)) {
            return false;
        }
        NewCatchup newCatchup = (NewCatchup) obj;
        // Calls equals on this object's own fields, so all three must be non-null here and in
        // hashCode.
        if (!this.channel.equals(newCatchup.channel)) {
            return false;
        }
        if (!this.program.equals(newCatchup.program)) {
            return false;
        }
        return this.onSaved.equals(newCatchup.onSaved);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.channel.hashCode();
        // Folds the fields in the order channel, program, onSaved: the channel hash times 31, plus
        // the program hash, all times 31, plus the onSaved hash.
        return this.onSaved.hashCode() + ((this.program.hashCode() + (hashCode * 31)) * 31);
    }

    @Override
    public final String toString() {
        Channel channelValue = this.channel;
        Program screenActions = this.program;
        return "NewCatchup(channel=" + channelValue + ", program=" + screenActions + ", onSaved=" + this.onSaved + ")";
    }
}
