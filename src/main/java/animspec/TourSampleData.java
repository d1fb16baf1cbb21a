/*
 * Fixed sample lists built once at class load: six channel names, four show names and six colour
 * values.
 */
package animspec;

import kotlin.collections.CollectionsKt;

public abstract class TourSampleData {
  @org.jetbrains.annotations.NotNull
  public static final java.util.List<java.lang.String> sampleChannels = CollectionsKt.listOf(new String[]{"Orbit News", "Apex Sports", "Cinema One", "Wild Earth", "Reality Row", "Harbour TV"});

  @org.jetbrains.annotations.NotNull
  public static final java.util.List<java.lang.String> sampleShows = CollectionsKt.listOf(new String[]{"News at Nine", "Cup Final", "Harbour Run", "Ocean Giants"});

  /**
   * Each literal is turned into a colour by Compose's Color function and kept boxed. The list has
   * six entries, the same count as sampleChannels.
   */
  @org.jetbrains.annotations.NotNull
  public static final java.util.List<Long> channelColors = CollectionsKt.listOf(new Long[]{androidx.compose.ui.graphics.ColorKt.Color(4278926737L), androidx.compose.ui.graphics.ColorKt.Color(4294538006L), androidx.compose.ui.graphics.ColorKt.Color(4294296856L), androidx.compose.ui.graphics.ColorKt.Color(4279673674L), androidx.compose.ui.graphics.ColorKt.Color(4292552567L), androidx.compose.ui.graphics.ColorKt.Color(4286331629L)});
}
