package com.jalvarix.zeroandroid.data.sources;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.CoroutinesRoom;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import app.data.model.m4_2;
import app.data.model.DownloadStatus;
import app.data.model.Episode;
import app.data.model.MediaEntry;
import app.data.model.Season;
import app.data.model.WatchProgress;
import com.jalvarix.zeroandroid.data.db.DownloadEntity;
import com.jalvarix.zeroandroid.data.db.FavoriteEntity;
import com.jalvarix.zeroandroid.data.db.WatchProgressEntity;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity;
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity;
import com.jalvarix.zeroandroid.data.db.SourceEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import model.Recording;

/** The catalog's queries: sources, their live channels, films and series, and their guides' programmes. */
@Dao
public abstract class ContentDao {
    private final RoomDatabase database;

    protected ContentDao(RoomDatabase database) {
        this.database = database;
    }

    // Player: whether its screen is open, active and focused, and whether its details panel is
    // open; PlaybackCleanupEffect clears them when the screen goes.
    public final java.util.concurrent.atomic.AtomicBoolean screenOpen = new java.util.concurrent.atomic.AtomicBoolean();
    public final java.util.concurrent.atomic.AtomicBoolean detailsOpen = new java.util.concurrent.atomic.AtomicBoolean();
    private volatile boolean screenActive;
    private volatile boolean screenFocused;

    public void setScreenActive(boolean active) {
        screenActive = active;
    }

    public void setScreenFocused(boolean focused) {
        screenFocused = focused;
    }

    /** The sources, emitted again whenever the sources table changes. */
    public Flow<List<SourceEntity>> getSources() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"sources"}, this::listSources);
    }

    @Query("SELECT * FROM sources ORDER BY addedAt, id")
    public abstract List<SourceEntity> listSources();

    @Query("SELECT * FROM sources WHERE id = :id")
    public abstract SourceEntity findSource(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void upsertSource(SourceEntity source);

    @Query("UPDATE sources SET enabled = :enabled WHERE id = :id")
    public abstract void setSourceEnabled(String id, boolean enabled);

    // Settings: a source's new name.
    @Query("UPDATE sources SET name = :name WHERE id = :id")
    public abstract void renameSource(String id, String name);

    @Query("UPDATE sources SET syncPrimary = :primary, syncSecondary = :secondary WHERE id = :id")
    public abstract void setSourceSync(String id, boolean primary, boolean secondary);

    @Query("DELETE FROM sources WHERE id = :id")
    abstract void deleteSourceRow(String id);

    @Query("DELETE FROM catalog_items WHERE sourceId = :sourceId")
    abstract void deleteItems(String sourceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertItems(List<CatalogItemEntity> items);

    @Query("SELECT COUNT(*) FROM catalog_items WHERE sourceId = :sourceId AND kind = :kind")
    public abstract int countItems(String sourceId, String kind);

    @Query("SELECT * FROM catalog_items WHERE sourceId = :sourceId AND kind = :kind ORDER BY position")
    public abstract List<CatalogItemEntity> items(String sourceId, String kind);

    /**
     * The live channels of a section of the live screen, in source and playlist order: every enabled
     * source's for the all-channels section, else the channels of one source's playlist group.
     */
    public List<CatalogItemEntity> loadSection(app.data.model.LiveSection section) {
        boolean all = section.getKind() == app.data.model.SectionKind.ALL_CHANNELS;
        List<CatalogItemEntity> out = new ArrayList<>();
        for (SourceEntity source : listSources()) {
            if (!source.enabled || !all && !source.id.equals(section.getSourceId())) continue;
            for (CatalogItemEntity item : items(source.id, CatalogKind.LIVE.getKey())) {
                if (all || java.util.Objects.equals(item.groupTitle, section.getGroupTitle())) out.add(item);
            }
        }
        return out;
    }

    /** Deletes a source and its catalog. */
    public void removeSource(String id) {
        database.runInTransaction(() -> {
            deleteItems(id);
            deleteProgrammes(id);
            deleteSourceRow(id);
        });
    }

    /** Replaces a source's whole catalog. */
    public void replaceItems(String sourceId, List<CatalogItemEntity> items) {
        database.runInTransaction(() -> {
            deleteItems(sourceId);
            insertItems(items);
        });
    }

    @Query("SELECT * FROM catalog_items WHERE id = :id")
    public abstract CatalogItemEntity findItem(String id);

    @Query("UPDATE catalog_items SET position = :position WHERE id = :id")
    abstract void setPosition(String id, int position);

    /**
     * Moves item id beside the nearest of its neighbours (ids in the order the user sees them, id
     * among them) that is of the same source and kind: after the nearest one above it, else before
     * the nearest one below. The items of that source and kind keep the positions they held
     * between the source's other items. False when no neighbour is of the same list.
     */
    public boolean placeItem(String id, List<String> neighbours) {
        return database.runInTransaction(() -> {
            CatalogItemEntity item = findItem(id);
            int at = neighbours.indexOf(id);
            if (item == null || at < 0) {
                return false;
            }
            List<CatalogItemEntity> list = items(item.sourceId, item.kind);
            List<String> order = new ArrayList<>();
            List<Integer> positions = new ArrayList<>();
            for (CatalogItemEntity each : list) {
                positions.add(each.position);
                if (!each.id.equals(id)) {
                    order.add(each.id);
                }
            }
            int target = -1;
            for (int i = at - 1; i >= 0 && target < 0; i--) {
                int above = order.indexOf(neighbours.get(i));
                if (above >= 0) {
                    target = above + 1;
                }
            }
            for (int i = at + 1; i < neighbours.size() && target < 0; i++) {
                target = order.indexOf(neighbours.get(i));
            }
            if (target < 0) {
                return false;
            }
            order.add(target, id);
            for (int i = 0; i < order.size(); i++) {
                if (!order.get(i).equals(list.get(i).id)) {
                    setPosition(order.get(i), positions.get(i));
                }
            }
            return true;
        });
    }

    @Query("DELETE FROM programmes WHERE sourceId = :sourceId")
    abstract void deleteProgrammes(String sourceId);

    @Insert
    abstract void insertProgrammes(List<ProgrammeEntity> programmes);

    /** Replaces a source's guide. */
    public void replaceProgrammes(String sourceId, List<ProgrammeEntity> programmes) {
        database.runInTransaction(() -> {
            deleteProgrammes(sourceId);
            insertProgrammes(programmes);
        });
    }

    // Guide upkeep: the programmes kept, and those that ended too long ago.
    @Query("SELECT COUNT(*) FROM programmes")
    public abstract int countProgrammes();

    @Query("DELETE FROM programmes WHERE rowId IN (SELECT rowId FROM programmes WHERE endSeconds < :beforeSeconds LIMIT :limit)")
    public abstract int deleteEndedProgrammes(long beforeSeconds, int limit);

    /** The source's programmes that run at some time between fromSeconds and toSeconds, by channel and start. */
    @Query("SELECT * FROM programmes WHERE sourceId = :sourceId AND endSeconds > :fromSeconds AND startSeconds < :toSeconds ORDER BY channelKey, startSeconds")
    public abstract List<ProgrammeEntity> programmes(String sourceId, long fromSeconds, long toSeconds);

    /** Applies update to the source's active state and stores the result; null if there is no such source. */
    public ActiveState updateSource(String id, Function1<? super ActiveState, ? extends ActiveState> update) {
        return database.runInTransaction(() -> {
            SourceEntity source = findSource(id);
            if (source == null) {
                return null;
            }
            ActiveState next = update.invoke(source.enabled ? ActiveState.ACTIVE : ActiveState.INACTIVE);
            setSourceEnabled(id, next.getEnabled());
            return next;
        });
    }

    /** The source payload's JSON object as a map; lenient accepts unquoted keys and values. */
    public Map<String, Object> payloadToMap(m4_2 payload, boolean lenient) {
        return SourcePayloads.toMap(payload.json, lenient);
    }

    // Recordings: what the scheduler writes, the Recordings list's feed, its status marks and delete.
    /** The recordings, latest programme first, emitted again whenever the recordings table changes. */
    public Flow<List<Recording>> getRecordings() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"recordings"}, this::listRecordings);
    }

    @Query("SELECT * FROM recordings ORDER BY startSeconds DESC, id")
    public abstract List<Recording> listRecordings();

    @Query("SELECT * FROM recordings WHERE sourceId = :sourceId")
    public abstract List<Recording> recordings(String sourceId);

    @Query("SELECT * FROM recordings WHERE id = :id")
    public abstract Recording findRecording(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void applyBatch(List<Recording> items);

    @Query("UPDATE recordings SET status = :status, message = :message WHERE id = :id")
    public abstract void setRecordingStatus(String id, model.RecordingStatus status, String message);

    @Query("UPDATE recordings SET bytes = :bytes WHERE id = :id")
    public abstract void setRecordingBytes(String id, long bytes);

    public void markRecordingDone(String id) {
        setRecordingStatus(id, model.RecordingStatus.DONE, null);
    }

    public void markRecordingIdle(String id) {
        setRecordingStatus(id, model.RecordingStatus.IDLE, null);
    }

    @Query("DELETE FROM recordings WHERE id = :id")
    abstract void deleteRecordingRow(String id);

    /** Deletes the recording with id and its file. */
    public void deleteItem(String id) {
        Recording recording = findRecording(id);
        if (recording != null) {
            new java.io.File(recording.filePath).delete();
        }
        deleteRecordingRow(id);
    }

    // Films and series: watch progress, favourites, offline copies and the series' seasons.

    @Query("SELECT * FROM watch_progress WHERE id = :id")
    public abstract WatchProgressEntity progress(String id);

    @Query("SELECT * FROM watch_progress")
    public abstract List<WatchProgressEntity> allProgress();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveProgress(WatchProgressEntity progress);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveProgress(List<WatchProgressEntity> progress);

    @Query("DELETE FROM watch_progress WHERE id = :id")
    public abstract void clearProgress(String id);

    /** Every progress record by id, emitted again whenever one changes. */
    public Flow<Map<String, WatchProgress>> progressMap() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"watch_progress"}, () -> {
            Map<String, WatchProgress> map = new HashMap<>();
            for (WatchProgressEntity e : allProgress()) {
                map.put(e.id, new WatchProgress(e.positionMs, e.durationMs, e.watched, e.updatedAt));
            }
            return map;
        });
    }

    /** The progress of the series' episodes (in seasons) by episode id, emitted again whenever one changes. */
    public Flow<Map<String, WatchProgress>> watchProgress(String seriesId, List<Season> seasons) {
        Set<String> ids = new LinkedHashSet<>();
        for (Season season : seasons) {
            for (Episode episode : season.episodes) {
                ids.add(episode.getId());
            }
        }
        return CoroutinesRoom.createFlow(database, false, new String[]{"watch_progress"}, () -> {
            Map<String, WatchProgress> map = new HashMap<>();
            for (WatchProgressEntity e : allProgress()) {
                if (ids.contains(e.id)) {
                    map.put(e.id, new WatchProgress(e.positionMs, e.durationMs, e.watched, e.updatedAt));
                }
            }
            return map;
        });
    }

    @Query("SELECT id FROM favorites ORDER BY addedAt")
    public abstract List<String> listFavoriteIds();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void addFavorite(FavoriteEntity favorite);

    @Query("DELETE FROM favorites WHERE id = :id")
    public abstract void removeFavorite(String id);

    /** The favourite ids, emitted again whenever they change. */
    public Flow<Set<String>> getFavoriteIds() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"favorites"}, () -> new LinkedHashSet<>(listFavoriteIds()));
    }

    @Query("SELECT * FROM downloads ORDER BY addedAt")
    public abstract List<DownloadEntity> listDownloads();

    @Query("SELECT * FROM downloads WHERE id = :id")
    public abstract DownloadEntity findDownload(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveDownload(DownloadEntity download);

    @Query("UPDATE downloads SET status = :status, progress = :progress, path = :path WHERE id = :id")
    public abstract void updateDownload(String id, String status, float progress, String path);

    @Query("DELETE FROM downloads WHERE id = :id")
    public abstract void deleteDownload(String id);

    /** The offline downloads, emitted again whenever one changes. */
    public Flow<List<MediaEntry>> downloads() {
        return CoroutinesRoom.createFlow(database, false, new String[]{"downloads"}, () -> {
            List<MediaEntry> list = new ArrayList<>();
            for (DownloadEntity e : listDownloads()) {
                list.add(new MediaEntry(e.id, e.seriesId, e.id, e.title, "episode", DownloadStatus.valueOf(e.status),
                        e.progress < 0 ? null : e.progress, e.path));
            }
            return list;
        });
    }

    /** The series rows whose seasons name episode id (a text match, checked by the caller). */
    @Query("SELECT * FROM catalog_items WHERE kind = 'series' AND seasonsJson LIKE '%' || :episodeId || '%'")
    public abstract List<CatalogItemEntity> seriesWithEpisode(String episodeId);

    /** The series of that name in any source. */
    @Query("SELECT * FROM catalog_items WHERE kind = 'series' AND name = :name COLLATE NOCASE ORDER BY sourceId, position")
    public abstract List<CatalogItemEntity> seriesNamed(String name);

    @Query("UPDATE catalog_items SET seasonsJson = :seasonsJson WHERE id = :id")
    public abstract void setSeasons(String id, String seasonsJson);

    // Playlist edit: a playlist's address (its name: renameSource above).
    @Query("UPDATE sources SET url = :url WHERE id = :id")
    public abstract void setSourceUrl(String id, String url);

    // Discover: the library's films and series a search request names, newest first.
    public List<CatalogItemEntity> searchMovies(model.SearchRequest request, int limit) {
        return search("movie", request, limit);
    }

    public List<CatalogItemEntity> searchShows(model.SearchRequest request, int limit) {
        return search("series", request, limit);
    }

    private List<CatalogItemEntity> search(String kind, model.SearchRequest request, int limit) {
        List<String> groups = request.getLibraryIds();
        return searchItems(kind, request.getServerId(), groups == null, groups == null ? new ArrayList<>() : groups, request.getQuery(), limit);
    }

    @Query("SELECT c.* FROM catalog_items c JOIN sources s ON s.id = c.sourceId WHERE c.kind = :kind AND s.enabled = 1"
            + " AND (:sourceId IS NULL OR c.sourceId = :sourceId) AND (:anyGroup OR c.groupTitle IN (:groups))"
            + " AND (:name IS NULL OR c.name = :name COLLATE NOCASE) ORDER BY s.addedAt DESC, c.rowid DESC LIMIT :limit")
    abstract List<CatalogItemEntity> searchItems(String kind, String sourceId, boolean anyGroup, List<String> groups, String name, int limit);
}
