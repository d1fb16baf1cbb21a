package com.jalvarix.zeroandroid.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import java.util.List;

/** Sync: the event log, the changes waiting to be pushed and the checkpoints of pushed ones. */
@Dao
public interface SyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvent(SyncEventRow event);

    @Query("SELECT * FROM sync_events ORDER BY createdAt DESC LIMIT :limit")
    List<SyncEventRow> recentEvents(int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertPending(PendingChange change);

    @Query("SELECT * FROM sync_pending ORDER BY eventAt")
    List<PendingChange> pending();

    @Query("SELECT * FROM sync_pending WHERE section = :section AND entityId = :entityId")
    PendingChange pendingFor(String section, String entityId);

    @Query("DELETE FROM sync_pending WHERE section = :section AND entityId = :entityId")
    void deletePending(String section, String entityId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsertCheckpoint(Checkpoint checkpoint);

    @Query("SELECT * FROM sync_checkpoints WHERE section = :section")
    List<Checkpoint> checkpoints(String section);

    @Query("SELECT * FROM sync_checkpoints WHERE section = :section AND entityId = :entityId")
    Checkpoint checkpoint(String section, String entityId);

    @Query("DELETE FROM sync_checkpoints WHERE section = :section AND entityId = :entityId")
    void deleteCheckpoint(String section, String entityId);

    /** Drops the stored records of the given record ids ("contracts" of the space that ended). */
    @Query("DELETE FROM sync_change_records WHERE recordId IN (:recordIds)")
    int deleteContracts(List<String> recordIds);

    /** Drops the links of local rows to the given remote ids. */
    @Query("DELETE FROM sync_source_links WHERE remoteId IN (:remoteIds)")
    int pruneContracts(List<String> remoteIds);

    @Query("DELETE FROM sync_pending")
    void clearPending();

    @Query("DELETE FROM sync_checkpoints")
    void clearCheckpoints();

    @Query("DELETE FROM sync_change_records")
    void clearRecords();

    @Query("DELETE FROM sync_source_links")
    void clearLinks();
}
