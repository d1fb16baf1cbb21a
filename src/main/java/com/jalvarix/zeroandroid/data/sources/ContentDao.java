package com.jalvarix.zeroandroid.data.sources;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.CoroutinesRoom;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import app.data.model.m4_2;
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity;
import com.jalvarix.zeroandroid.data.db.SourceEntity;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/** The catalog's queries: sources and their live channels, films and series. */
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

    /** Deletes a source and its catalog. */
    public void removeSource(String id) {
        database.runInTransaction(() -> {
            deleteItems(id);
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
