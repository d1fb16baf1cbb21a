/*
 * Reacts to edits on a playlist form: kind 0 applies a chosen option, and kind 1 applies text
 * typed into one playlist field. Both kinds update shared Compose state holders and start
 * coroutines rather than doing the work inline. In kind 1 the form state is written first. Then
 * the rename state is either cleared or a rename task is launched with the new name, and a save
 * task for the field is launched last in a separate scope. The constructor used fixes kind, and
 * with it the real type behind each Object field.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.data.sources.SourceNames;

import java.util.Map;

// The Object-typed fields hold different types depending on kind.
public final class PlaylistEditActions implements kotlin.jvm.functions.Function1 {
    /**
     * Set only by the constructors: 1 by the one taking a PlaylistField, 0 by the one taking a
     * ChoiceTarget. invoke casts the Object fields according to it, so a mismatch throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object source;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * For kind 1 this is the CoroutineScope for the save task; for kind 0 it is the first extra
     * state holder, set to null after a choice.
     */
    public final Object saveScope;
    public final androidx.compose.runtime.MutableState statusState;
    public final androidx.compose.runtime.MutableState formState;
    public final androidx.compose.runtime.MutableState renameState;
    public final androidx.compose.runtime.MutableState busyState;
    public final androidx.compose.runtime.MutableState pendingNameState;
    public final AppContainer container;
    /**
     * For kind 1 this is the Resources handed to the rename task; for kind 0 it is the second
     * extra state holder.
     */
    public final Object resources;
    public final androidx.compose.runtime.MutableState messageState;
    public final androidx.compose.runtime.MutableState resultState;
    /**
     * For kind 1 this is the Map passed to SaveFieldTask; for kind 0 it is the flag state set to
     * true after a choice.
     */
    public final Object savedFields;

    public PlaylistEditActions(PlaylistField target, h7.a_2 source, kotlinx.coroutines.CoroutineScope scope,
            kotlinx.coroutines.CoroutineScope saveScope, androidx.compose.runtime.MutableState statusState,
            androidx.compose.runtime.MutableState formState, androidx.compose.runtime.MutableState renameState,
            androidx.compose.runtime.MutableState busyState, androidx.compose.runtime.MutableState pendingNameState,
            AppContainer container, Resources resources, androidx.compose.runtime.MutableState messageState,
            androidx.compose.runtime.MutableState resultState, Map savedFields) {
        this.kind = 1;
        this.target = target;
        this.source = source;
        this.scope = scope;
        this.saveScope = saveScope;
        this.statusState = statusState;
        this.formState = formState;
        this.renameState = renameState;
        this.busyState = busyState;
        this.pendingNameState = pendingNameState;
        this.container = container;
        this.resources = resources;
        this.messageState = messageState;
        this.resultState = resultState;
        this.savedFields = savedFields;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
        case 0: {
            ChoiceTarget target = (ChoiceTarget) this.target;
            androidx.compose.runtime.State source = (androidx.compose.runtime.State) this.source;
            androidx.compose.runtime.MutableState firstExtraState = (androidx.compose.runtime.MutableState) this.saveScope;
            androidx.compose.runtime.MutableState secondExtraState = (androidx.compose.runtime.MutableState) this.resources;
            androidx.compose.runtime.MutableState flagState = (androidx.compose.runtime.MutableState) this.savedFields;
            ChoiceOption option = (ChoiceOption) obj;
            // The option is applied in a coroutine launched in scope, and the state resets below
            // run at once, without waiting for that task to finish.
            ChoiceApplyTask task = new ChoiceApplyTask(this.container, target, option, source, null);
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
            Boolean hidden = Boolean.FALSE;
            this.statusState.setValue(hidden);
            ScreenComponents.clearEditFields(this.formState, this.renameState, this.busyState,
                    this.pendingNameState, this.messageState, this.resultState);
            firstExtraState.setValue(null);
            secondExtraState.setValue(null);
            ScreenComponents.setFlag(flagState, true);
            break;
        }
        default: {
            PlaylistField field = (PlaylistField) this.target;
            h7.a_2 playlist = (h7.a_2) this.source;
            kotlinx.coroutines.CoroutineScope saveScope = (kotlinx.coroutines.CoroutineScope) this.saveScope;
            Resources resources = (Resources) this.resources;
            Map savedFields = (Map) this.savedFields;
            String input = (String) obj;
            this.statusState.setValue(null);
            PlaylistField nameField = PlaylistField.PLAYLIST_NAME;
            androidx.compose.runtime.MutableState formState = this.formState;
            FieldUpdate update;
            // Only the name field is normalized and can trigger a rename. Other fields yield no
            // FieldUpdate and are written as typed.
            if (field == nameField) {
                PlaylistForm current = (PlaylistForm) formState.getValue();
                String originalName = playlist.b;
                PlaylistForm edited = PlaylistForms.withField(current, nameField, input);
                String trimmed = kotlin.text.StringsKt.trim((CharSequence) edited.name).toString();
                // A blank name falls back to the default name.
                String normalized = SourceNames.normalize(kotlin.text.StringsKt.isBlank(trimmed) ? edited.type.defaultName() : trimmed);
                PlaylistForm normalizedForm = PlaylistForm.copyDefault(edited, normalized, null, null, null, null,
                        null, null, null, null, null, null, null, null, 16382);
                // A null newName means no rename. For example, if the stored name is "Movies", the
                // user types "  Movies " and normalize leaves "Movies" as it is, the values are
                // equal and no rename task starts.
                String changedName = normalized.equals(originalName) ? null : normalized;
                update = new FieldUpdate(normalizedForm, changedName);
            } else {
                update = null;
            }
            // For the name field the form receives the normalized copy, not the raw input, so the
            // stored name has already been trimmed.
            formState.setValue(update != null ? update.form
                    : PlaylistForms.withField((PlaylistForm) formState.getValue(), field, input));
            String newName;
            if (update != null) {
                newName = update.newName;
            } else {
                newName = null;
            }
            androidx.compose.runtime.MutableState renameState = this.renameState;
            androidx.compose.runtime.MutableState busyState = this.busyState;
            // With no new name, the rename state is reset and the busy flag cleared, so a name
            // typed back to its original leaves no rename status behind.
            if (newName == null) {
                renameState.setValue(null);
                EditStateUtils.setFlag(busyState, false);
            } else {
                String playlistId = playlist.a;
                // The timestamp is taken at the moment of the edit and given to the rename task
                // along with the id and the new name.
                long now = System.currentTimeMillis();
                androidx.compose.runtime.MutableState pendingNameState = this.pendingNameState;
                // The pending name is set before the task starts, so it holds the requested name
                // while the rename runs.
                pendingNameState.setValue(newName);
                RenamePlaylistTask task = new RenamePlaylistTask(this.container, playlistId, newName, now, resources,
                        pendingNameState, this.messageState, busyState, this.resultState, renameState, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
            }
            // The save task runs on every edit, for the name and for other fields alike, and it
            // runs in saveScope rather than scope.
            kotlinx.coroutines.BuildersKt.launch(saveScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveFieldTask(savedFields, field, null));
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }

    public PlaylistEditActions(kotlinx.coroutines.CoroutineScope scope, AppContainer container, ChoiceTarget target,
            androidx.compose.runtime.State source, androidx.compose.runtime.MutableState statusState,
            androidx.compose.runtime.MutableState formState, androidx.compose.runtime.MutableState renameState,
            androidx.compose.runtime.MutableState busyState, androidx.compose.runtime.MutableState pendingNameState,
            androidx.compose.runtime.MutableState messageState, androidx.compose.runtime.MutableState resultState,
            androidx.compose.runtime.MutableState firstExtraState, androidx.compose.runtime.MutableState secondExtraState,
            androidx.compose.runtime.MutableState flagState) {
        // Kind 0 reuses the kind-1 fields: the two extra states go into saveScope and resources,
        // and the flag state goes into savedFields.
        this.kind = 0;
        this.scope = scope;
        this.container = container;
        this.target = target;
        this.source = source;
        this.statusState = statusState;
        this.formState = formState;
        this.renameState = renameState;
        this.busyState = busyState;
        this.pendingNameState = pendingNameState;
        this.messageState = messageState;
        this.resultState = resultState;
        this.saveScope = firstExtraState;
        this.resources = secondExtraState;
        this.savedFields = flagState;
    }
}
