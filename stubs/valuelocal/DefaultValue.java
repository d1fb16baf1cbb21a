// Stand-in for the unidentified library default value that DeviceFrameFactory kind 7 returns.
package valuelocal;

public final class DefaultValue {
    public static final Object value = new Object();
}
