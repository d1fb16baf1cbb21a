/*
 * Key built from a PlaybackApi session, a b_2 api key and a string tag. The hash is computed once
 * at construction and reused, and equals compares the same three fields through
 * common.ObjectUtils.equal.
 */
package app.result;

import com.jalvarix.zeroandroid.playback.PlaybackApi;

import java.util.Arrays;

public final class ResultKey {
    public final int hash;
    public final String tag;
    public final PlaybackApi session;
    public final com.google.android.gms.common.api.b_2 apiKey;

    public ResultKey(PlaybackApi session, com.google.android.gms.common.api.b_2 apiKey, String str){
        this.session = session;
        this.apiKey = apiKey;
        this.tag = str;
        // Arrays.hashCode treats a null element as 0, so a null field does not throw here. Because
        // all three fields are final, the cached hash stays in step with equals.
        this.hash = Arrays.hashCode(new Object[]{session, apiKey, str});
    }

    public final boolean equals(Object obj) {
        if (obj == null) return false;
        else if (obj == this) return true;
        else {
            if (!(obj instanceof ResultKey)) return false;
            else {
                ResultKey other = (ResultKey) obj;
                return common.ObjectUtils.equal(this.session, other.session)
                        && common.ObjectUtils.equal(this.apiKey, other.apiKey)
                        && common.ObjectUtils.equal(this.tag, other.tag);
            }
        }
    }

    public final int hashCode() {
        return this.hash;
    }
}
