package com.jalvarix.zeroandroid.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/** Sync: the queries on the links of copied sources (SourceLinkDao hands SourceRows to them). */
@Dao
public interface SourceLinkRows {
    @Query("DELETE FROM sync_source_links WHERE entityType = :entityType AND scope = :scope AND remoteId = :remoteId")
    void delete(String entityType, String scope, String remoteId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void upsert(SourceLinkEntity row);

    @Query("SELECT * FROM sync_source_links WHERE localType = :localType AND localId = :localId LIMIT 1")
    SourceLinkEntity byLocalId(String localType, String localId);
}
