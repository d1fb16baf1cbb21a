/*
 * Builds drawing data from a DeviceFrame at construction and keeps it alongside the other inputs,
 * which it stores unchanged. For each device in data.devices, it makes a Compose Path from the
 * device's cubic curve into pathsByShow. It also puts a copy of that curve with its points
 * reversed into keyframesByShow, with both maps keyed by device type. A separate empty Path is
 * created for path. All of this happens once in the constructor, so devices added to data later do
 * not appear in the maps.
 */
package animspec;

import java.util.LinkedHashMap;
import kotlin.Pair;

public final class TourState {
  public final @org.jetbrains.annotations.NotNull TourSpec spec;
  public final @org.jetbrains.annotations.NotNull DeviceFrame data;
  public final @org.jetbrains.annotations.NotNull TourCast cast;
  public final @org.jetbrains.annotations.NotNull SyncTourColors layout;
  public final @org.jetbrains.annotations.NotNull SyncTourState style;
  public final boolean enabled;
  public final @org.jetbrains.annotations.NotNull java.util.LinkedHashMap<DeviceType, androidx.compose.ui.graphics.Path> pathsByShow;
  public final @org.jetbrains.annotations.NotNull java.util.LinkedHashMap<DeviceType, SyncTourCurve> keyframesByShow;
  public final @org.jetbrains.annotations.NotNull androidx.compose.ui.graphics.Path path;

  public TourState(@org.jetbrains.annotations.NotNull TourSpec spec,
      @org.jetbrains.annotations.NotNull DeviceFrame data,
      @org.jetbrains.annotations.NotNull TourCast cast,
      @org.jetbrains.annotations.NotNull SyncTourColors layout,
      @org.jetbrains.annotations.NotNull SyncTourState style, boolean enabled) {
    this.spec = spec;
    this.data = data;
    this.cast = cast;
    this.layout = layout;
    this.style = style;
    this.enabled = enabled;
    Iterable<DeviceSpec> devices = data.devices;
    // Sizes the map for the device count under the default load factor, using 10 when devices is
    // not a Collection, but never goes below 16.
    int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(devices, 10));
    LinkedHashMap paths = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
    // Each path starts at (x0, y0) and runs one cubic segment with (x1, y1) and (x2, y2) as
    // control points, ending at (x3, y3).
    for (DeviceSpec device : devices) {
      DeviceType type = device.type;
      SyncTourCurve curve = device.curve;
      androidx.compose.ui.graphics.Path devicePath = androidx.compose.ui.graphics.AndroidPath_androidKt.Path();
      devicePath.moveTo(curve.x0, curve.y0);
      devicePath.cubicTo(curve.x1, curve.y1, curve.x2, curve.y2, curve.x3, curve.y3);
      Pair pair = new Pair(type, devicePath);
      // A repeated DeviceType overwrites the earlier entry, and the key keeps its first position
      // in the LinkedHashMap's order.
      paths.put(pair.getFirst(), pair.getSecond());
    }
    this.pathsByShow = paths;

    // Walks the same device list again, so both maps share the same insertion order and iterating
    // either one gives the device types in the same sequence.
    Iterable<DeviceSpec> reversedDevices = this.data.devices;
    int reversedCapacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(reversedDevices, 10));
    LinkedHashMap reversedCurves = new LinkedHashMap<>(reversedCapacity < 16 ? 16 : reversedCapacity);
    for (DeviceSpec device : reversedDevices) {
      DeviceType type = device.type;
      SyncTourCurve old = device.curve;
      // Same curve traced from its end back to its start.
      SyncTourCurve reversed = new SyncTourCurve(old.x3, old.y3, old.x2, old.y2, old.x1, old.y1, old.x0, old.y0);
      Pair pair = new Pair(type, reversed);
      reversedCurves.put(pair.getFirst(), pair.getSecond());
    }
    this.keyframesByShow = reversedCurves;
    // Starts empty; the constructor adds no segments to it.
    this.path = androidx.compose.ui.graphics.AndroidPath_androidKt.Path();
  }
}
