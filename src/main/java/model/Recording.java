package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import org.jetbrains.annotations.NotNull;

/**
 * One recording of a live channel: the channel's stream (url) written to filePath for a programme
 * from startSeconds to endSeconds (epoch seconds). bytes is what the file held when last read; a
 * failed recording keeps its reason in message.
 */
@Entity(tableName = "recordings")
public class Recording {
    @PrimaryKey
    @NotNull
    public String id = "";
    @NotNull
    public String sourceId = "";
    @NotNull
    public String channelId = "";
    @NotNull
    public String channelName = "";
    @NotNull
    public String title = "";
    public long startSeconds;
    public long endSeconds;
    public String url;
    @NotNull
    public String filePath = "";
    @NotNull
    public RecordingStatus status = RecordingStatus.SCHEDULED;
    public String message;
    public long bytes;
}
