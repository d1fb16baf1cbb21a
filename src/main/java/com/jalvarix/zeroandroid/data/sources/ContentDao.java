package com.jalvarix.zeroandroid.data.sources;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.CoroutinesRoom;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import app.data.model.m4_2;
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity;
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity;
import com.jalvarix.zeroandroid.data.db.SourceEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/** The catalog's queries: sources, their live channels, films and series, and their guides' programmes. */
@Dao
public abstract class ContentDao {
    private final RoomDatabase database;

    protected ContentDao(RoomDatabase database) {
        this.database = database;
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
}
