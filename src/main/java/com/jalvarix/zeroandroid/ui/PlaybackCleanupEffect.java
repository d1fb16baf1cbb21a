package com.jalvarix.zeroandroid.ui;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.data.sources.ContentDao;

/**
 * Resets state held by the app container when the effect is disposed.
 */
public final class PlaybackCleanupEffect implements androidx.compose.runtime.DisposableEffectResult {
public final int          type;
public final AppContainer holder;

    /**
     * fallbackKind is stored as type and picks the cleanup done in dispose.
     */
    public PlaybackCleanupEffect(AppContainer container, int fallbackKind) {
        this.type = fallbackKind;
        this.holder = container;
    }

    @Override
    public final void dispose() {
        // Type 0 clears the screen's active, open and focused flags. Type 1 clears only
        // detailsOpen. Any other value releases the session.
        switch (this.type) {
            case 0:
                ContentDao dao = this.holder.getContentDao();
                dao.setScreenActive(false);
                dao.screenOpen.set(false);
                dao.setScreenFocused(false);
                return;
            case 1:
                this.holder.getContentDao().detailsOpen.set(false);
                return;
            default:
                this.holder.getSession().release();
                return;
        }
    }
}
