/*
 * Contract for playlist content exposing its items, a title and its PlaylistSource.
 */
package app.data.model;

import java.util.List;

public interface PlaylistContent {
    List getItems();

    String getTitle();

    PlaylistSource getSource();
}
