package animspec;

import util.ListUtils;

public abstract class TourSampleData {
  @org.jetbrains.annotations.NotNull
  public static final java.util.List<java.lang.String> sampleChannels = ListUtils.listOf(new String[]{"Orbit News", "Apex Sports", "Cinema One", "Wild Earth", "Reality Row", "Harbour TV"});

  @org.jetbrains.annotations.NotNull
  public static final java.util.List<java.lang.String> sampleShows = ListUtils.listOf(new String[]{"News at Nine", "Cup Final", "Harbour Run", "Ocean Giants"});

  /**
   * Six colors, matching the six names in sampleChannels. Adding to one list without the other
   * breaks that count.
   */
  @org.jetbrains.annotations.NotNull
  public static final java.util.List<androidx.compose.ui.graphics.x_2> channelColors = ListUtils.listOf(new androidx.compose.ui.graphics.x_2[]{new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4278926737L)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4294538006L)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4294296856L)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4279673674L)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4292552567L)), new androidx.compose.ui.graphics.x_2(androidx.compose.ui.graphics.e0.d(4286331629L))});
}
