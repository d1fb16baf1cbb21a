package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One programme of a source's guide (the XMLTV its playlist names), for the live channels whose
 * guide id (tvg-id) is channelKey. Times are epoch seconds.
 */
@Entity(tableName = "programmes", indices = {@Index(value = {"sourceId", "channelKey", "startSeconds"})})
public class ProgrammeEntity {
    @PrimaryKey(autoGenerate = true)
    public long rowId;
    @NotNull
    public String sourceId = "";
    @NotNull
    public String channelKey = "";
    public long startSeconds;
    public long endSeconds;
    @NotNull
    public String title = "";
    public String description;
}
