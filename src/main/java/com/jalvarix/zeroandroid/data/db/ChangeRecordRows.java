package com.jalvarix.zeroandroid.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

/** Sync: the queries on the space's records (ChangeRecordDao hands ChangeRecords to them). */
@Dao
public interface ChangeRecordRows {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChangeRecordEntity record);
}
