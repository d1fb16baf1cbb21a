/*
 * Supplies the starting value for one of many indexed call sites: the constructor fixes an index,
 * and each call to build runs the switch branch for that index. Most branches pass a constant
 * (null, false, 0, a string or a DetailTab) to u_2.C and return its result. Others return true,
 * Unit, a new HashMap or null directly. Three branches assemble RemoteLayout objects from lists of
 * RemoteButton entries, and one builds a 24-unit vector image named RemotePlayPause from a path.
 * The only instance state is the index, and every index outside 0 to 28 falls to the default
 * branch.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.ui.graphics.vector.ImageVector;
import arrays.ArrayHelpers;
import artwork.IconSet6;
import artwork.IconSet7;
import com.jalvarix.zeroandroid.data.settings.ColorOption;
import drawables.IconSet8;
import functional.Supplier;
import geometry.PackedPoint;
import glyphs.IconSet1;
import java.util.ArrayList;
import java.util.HashMap;
import pictograms.IconSet3;
import symbols.IconSet2;
import vectors.IconSet9;

// Builds the initial value for the call site selected by index.
public final class InitialValueSupplier implements Supplier {
   /**
    * Chosen once and never changed, so a given instance always yields the same kind of value;
    * callers must know which type their index produces, because the branches return unrelated
    * types.
    */
   public final int index;

   public InitialValueSupplier(int i) {
      this.index = i;
   }

   /**
    * Runs only the branch for index, and that branch's objects are constructed inside this call,
    * so each call yields new RemoteLayout, HashMap and vector builder instances rather than shared
    * ones.
    */
   @Override
   public final Object build() {
      // Held so that cases 25, 26 and 28 can return Unit, while cases 22 and 27 return true
      // instead.
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      switch(this.index) {
         case 0:
            return androidx.compose.runtime.u_2.C(null);
         case 1:
            return androidx.compose.runtime.u_2.C(0);
         case 2:
            return androidx.compose.runtime.u_2.C(null);
         case 3:
            return androidx.compose.runtime.u_2.C(null);
         case 4:
            return androidx.compose.runtime.u_2.C(false);
         case 5:
            var placeholder = Placeholders.EMPTY;
            // Case 5 yields null itself rather than the result of u_2.C.
            return null;
         case 6:
            return androidx.compose.runtime.u_2.C(false);
         case 7:
            return androidx.compose.runtime.u_2.C(false);
         case 8:
            return androidx.compose.runtime.u_2.C(false);
         case 9:
            return androidx.compose.runtime.u_2.C(false);
         case 10:
            return androidx.compose.runtime.u_2.C(DetailTab.DETAILS);
         case 11:
            return androidx.compose.runtime.u_2.C(false);
         case 12:
            return androidx.compose.runtime.u_2.C(false);
         case 13:
            // Fifteen buttons with absolute x and y positions; the last constructor argument, 256,
            // differs from the 384 and 128 used by the other two layouts.
            var layout = new RemoteLayout(
               56.0F,
               780.0F,
               78.0F,
               250.0F,
               98.0F,
               42.0F,
               // x in the high 32 bits, y in the low 32 bits
               new PackedPoint((long)Float.floatToRawIntBits(140.0F) << 32 | Float.floatToRawIntBits(38.0F) & 0xffffffffL),
               ArrayHelpers.asList(
                  new RemoteButton[]{
                     new RemoteButton(70.0F, 60.0F, ButtonStyle.Small, ButtonGroup.Tv, IconSet1.icon(), null, 0, null, null, 480),
                     new RemoteButton(140.0F, 110.0F, ButtonStyle.Round, ButtonGroup.Tv, IconSet2.icon(), null, 0, null, null, 480),
                     new RemoteButton(70.0F, 400.0F, ButtonStyle.Round, ButtonGroup.Moves, IconSet3.icon(), null, 0, null, null, 480),
                     new RemoteButton(140.0F, 400.0F, ButtonStyle.Round, ButtonGroup.Tv, coil3.network.h_2.l(), null, 0, null, null, 480),
                     new RemoteButton(210.0F, 400.0F, ButtonStyle.Round, ButtonGroup.Change, IconSet6.icon(), null, 82, null, null, 416),
                     new RemoteButton(70.0F, 474.0F, ButtonStyle.Round, ButtonGroup.Change, IconSet7.icon(), null, 89, null, null, 416),
                     new RemoteButton(140.0F, 474.0F, ButtonStyle.Round, ButtonGroup.Change, (ImageVector)LazyIcon.lazy.getValue(), null, 85, null, null, 416),
                     new RemoteButton(210.0F, 474.0F, ButtonStyle.Round, ButtonGroup.Change, IconSet6.iconAlt(), null, 90, null, null, 416),
                     new RemoteButton(70.0F, 585.0F, ButtonStyle.Rocker, ButtonGroup.Tv, null, null, 0, null, ButtonExtra.Volume, 240),
                     new RemoteButton(210.0F, 548.0F, ButtonStyle.Round, ButtonGroup.Tv, IconSet8.icon(), null, 0, null, null, 480),
                     new RemoteButton(210.0F, 622.0F, ButtonStyle.Round, ButtonGroup.Tv, androidx.room.g0_2.A(), null, 0, null, null, 480),
                     new RemoteButton(86.0F, 700.0F, ButtonStyle.App, ButtonGroup.Tv, null, null, 0, null, null, 496),
                     new RemoteButton(194.0F, 700.0F, ButtonStyle.App, ButtonGroup.Tv, null, null, 0, null, null, 496),
                     new RemoteButton(86.0F, 742.0F, ButtonStyle.App, ButtonGroup.Tv, null, null, 0, null, null, 496),
                     new RemoteButton(194.0F, 742.0F, ButtonStyle.App, ButtonGroup.Tv, null, null, 0, null, null, 496)
                  }
               ),
               256
            );
            // A new layout is created on each call for index 13, so changes made to one returned
            // layout do not reach later ones.
            return layout;
         case 14:
            // Unlike case 13, this layout passes null where case 13 passes a PackedPoint, and it
            // uses eight buttons on a two-column grid at x 88 and 192, with rows 76 apart from y
            // 286 to 514.
            var compactLayout = new RemoteLayout(
               150.0F,
               600.0F,
               78.0F,
               136.0F,
               98.0F,
               42.0F,
               null,
               ArrayHelpers.asList(
                  new RemoteButton[]{
                     new RemoteButton(88.0F, 286.0F, ButtonStyle.Round, ButtonGroup.Moves, IconSet3.icon(), null, 0, null, null, 480),
                     new RemoteButton(192.0F, 286.0F, ButtonStyle.Round, ButtonGroup.Tv, IconSet2.icon(), null, 0, null, null, 480),
                     new RemoteButton(88.0F, 362.0F, ButtonStyle.Round, ButtonGroup.Tv, coil3.network.h_2.l(), null, 0, null, null, 480),
                     new RemoteButton(192.0F, 362.0F, ButtonStyle.Round, ButtonGroup.Tv, androidx.room.g0_2.A(), null, 0, null, null, 480),
                     new RemoteButton(88.0F, 438.0F, ButtonStyle.Round, ButtonGroup.Tv, null, null, 0, null, null, 496),
                     new RemoteButton(192.0F, 438.0F, ButtonStyle.Round, ButtonGroup.Tv, null, null, 0, null, null, 496),
                     new RemoteButton(88.0F, 514.0F, ButtonStyle.Round, ButtonGroup.Tv, IconSet1.icon(), null, 0, null, null, 480),
                     new RemoteButton(192.0F, 514.0F, ButtonStyle.Round, ButtonGroup.Tv, coil3.network.h_2.m(), null, 0, null, null, 480)
                  }
               ),
               384
            );
            return compactLayout;
         case 15:
            // digit keys with their positions, x in the high 32 bits and y in the low 32 bits
            Iterable pairs = ArrayHelpers.asList(
               new kotlin.Pair[]{
                  new kotlin.Pair(1, new PackedPoint((long)Float.floatToRawIntBits(70.0F) << 32 | Float.floatToRawIntBits(122.0F) & 0xffffffffL)),
                  new kotlin.Pair(2, new PackedPoint((long)Float.floatToRawIntBits(140.0F) << 32 | Float.floatToRawIntBits(122.0F) & 0xffffffffL)),
                  new kotlin.Pair(3, new PackedPoint((long)Float.floatToRawIntBits(210.0F) << 32 | Float.floatToRawIntBits(122.0F) & 0xffffffffL)),
                  new kotlin.Pair(4, new PackedPoint((long)Float.floatToRawIntBits(70.0F) << 32 | Float.floatToRawIntBits(176.0F) & 0xffffffffL)),
                  new kotlin.Pair(5, new PackedPoint((long)Float.floatToRawIntBits(140.0F) << 32 | Float.floatToRawIntBits(176.0F) & 0xffffffffL)),
                  new kotlin.Pair(6, new PackedPoint((long)Float.floatToRawIntBits(210.0F) << 32 | Float.floatToRawIntBits(176.0F) & 0xffffffffL)),
                  new kotlin.Pair(7, new PackedPoint((long)Float.floatToRawIntBits(70.0F) << 32 | Float.floatToRawIntBits(230.0F) & 0xffffffffL)),
                  new kotlin.Pair(8, new PackedPoint((long)Float.floatToRawIntBits(140.0F) << 32 | Float.floatToRawIntBits(230.0F) & 0xffffffffL)),
                  new kotlin.Pair(9, new PackedPoint((long)Float.floatToRawIntBits(210.0F) << 32 | Float.floatToRawIntBits(230.0F) & 0xffffffffL)),
                  new kotlin.Pair(0, new PackedPoint((long)Float.floatToRawIntBits(140.0F) << 32 | Float.floatToRawIntBits(284.0F) & 0xffffffffL))
               }
            );
            // Kotlin's collectionSizeOrDefault returns the size when the iterable is a Collection
            // and 10 otherwise; the value only sets the list's starting capacity, so a wrong guess
            // costs resizing, not correctness.
            int pairCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(pairs, 10);
            ArrayList digitButtons = new ArrayList(pairCount);

            // Keeps the input order, so digitButtons runs 1 to 9 and then 0, and that order
            // carries into allButtons.
            for(kotlin.Pair digit : (Iterable<kotlin.Pair>)pairs) {
               int num = (Integer)digit.getFirst();
               long packedPosition = ((PackedPoint)digit.getSecond()).packedValue;
               // Shifting right by 32 and casting to int keeps the high word, which holds x; for
               // digit 5, whose point packs x 140 and y 176, this gives back 140.0.
               float x = Float.intBitsToFloat((int)(packedPosition >> 32));
               // Masking with the low 32 bits recovers y; for digit 5 that is 176.0. The grid has
               // columns at 70, 140 and 210 and rows 54 apart, with 0 alone at (140, 284).
               float y = Float.intBitsToFloat((int)(packedPosition & 4294967295L));
               // Digit keys carry no icon; the digit itself goes in the argument after the icon
               // slot, with 0 in the integer slot and 464 as the last argument.
               digitButtons.add(new RemoteButton(x, y, ButtonStyle.Small, ButtonGroup.Moves, null, num, 0, null, null, 464));
            }

            // Each Triple holds an x position, a ColorOption and an integer; all four keys share y
            // 338 and sit 54 apart, for example RED at x 59 with 183.
            Iterable colourKeys = ArrayHelpers.asList(
               new kotlin.Triple[]{
                  new kotlin.Triple(59.0F, ColorOption.RED, 183),
                  new kotlin.Triple(113.0F, ColorOption.GREEN, 184),
                  new kotlin.Triple(167.0F, ColorOption.YELLOW, 185),
                  new kotlin.Triple(221.0F, ColorOption.BLUE, 186)
               }
            );
            int colourCount = kotlin.collections.CollectionsKt.collectionSizeOrDefault(colourKeys, 10);
            ArrayList colourButtons = new ArrayList(colourCount);

            // The Triple's parts are reordered into the RemoteButton argument list: first becomes
            // x, third the integer argument and second the ColorOption slot, with icon and extra
            // left null.
            for(kotlin.Triple colourKey : (Iterable<kotlin.Triple>)colourKeys) {
               colourButtons.add(
                  new RemoteButton(
                     ((Number)colourKey.getFirst()).floatValue(),
                     338.0F,
                     ButtonStyle.Colour,
                     ButtonGroup.Change,
                     null,
                     null,
                     ((Number)colourKey.getThird()).intValue(),
                     (ColorOption)colourKey.getSecond(),
                     null,
                     304
                  )
               );
            }

            // Kotlin's plus on a collection returns a new ArrayList, which makes this cast hold.
            // Appending five segments in order gives 29 buttons: 2 top buttons, 10 digits, 2
            // Change buttons, 4 colour keys and 11 lower buttons.
            ArrayList allButtons = (ArrayList)kotlin.collections.CollectionsKt.plus(
               kotlin.collections.CollectionsKt.plus(
                  kotlin.collections.CollectionsKt.plus(
                     kotlin.collections.CollectionsKt.plus(
                        ArrayHelpers.asList(
                           new RemoteButton[]{
                              new RemoteButton(62.0F, 54.0F, ButtonStyle.Small, ButtonGroup.Tv, IconSet1.icon(), null, 0, null, null, 480),
                              new RemoteButton(218.0F, 54.0F, ButtonStyle.Small, ButtonGroup.Tv, coil3.network.h_2.m(), null, 0, null, null, 480)
                           }
                        ),
                        digitButtons
                     ),
                     ArrayHelpers.asList(
                        new RemoteButton[]{
                           new RemoteButton(70.0F, 284.0F, ButtonStyle.Small, ButtonGroup.Change, coil3.network.h_2.i(), null, 175, null, null, 416),
                           new RemoteButton(210.0F, 284.0F, ButtonStyle.Small, ButtonGroup.Change, IconSet9.icon(), null, 222, null, null, 416)
                        }
                     )
                  ),
                  colourButtons
               ),
               ArrayHelpers.asList(
                  new RemoteButton[]{
                     new RemoteButton(50.0F, 396.0F, ButtonStyle.Small, ButtonGroup.Change, IconSet8.icon(), null, 172, null, null, 416),
                     new RemoteButton(230.0F, 396.0F, ButtonStyle.Small, ButtonGroup.Change, RemoteIcons.info(), null, 165, null, null, 416),
                     new RemoteButton(50.0F, 562.0F, ButtonStyle.Small, ButtonGroup.Moves, IconSet3.icon(), null, 0, null, null, 480),
                     new RemoteButton(230.0F, 562.0F, ButtonStyle.Small, ButtonGroup.Tv, coil3.network.h_2.l(), null, 0, null, null, 480),
                     new RemoteButton(70.0F, 668.0F, ButtonStyle.Rocker, ButtonGroup.Tv, null, null, 0, null, ButtonExtra.Volume, 240),
                     new RemoteButton(140.0F, 640.0F, ButtonStyle.Small, ButtonGroup.Tv, androidx.room.g0_2.A(), null, 0, null, null, 480),
                     new RemoteButton(140.0F, 696.0F, ButtonStyle.Small, ButtonGroup.Change, IconSet1.iconAlt(), null, 229, null, null, 416),
                     new RemoteButton(210.0F, 668.0F, ButtonStyle.Rocker, ButtonGroup.Change, null, null, 166, null, ButtonExtra.Channel, 176),
                     new RemoteButton(70.0F, 792.0F, ButtonStyle.Small, ButtonGroup.Change, IconSet7.icon(), null, 89, null, null, 416),
                     new RemoteButton(140.0F, 792.0F, ButtonStyle.Small, ButtonGroup.Change, (ImageVector)LazyIcon.lazy.getValue(), null, 85, null, null, 416),
                     new RemoteButton(210.0F, 792.0F, ButtonStyle.Small, ButtonGroup.Change, IconSet6.iconAlt(), null, 90, null, null, 416)
                  }
               )
            );

            // The largest layout, with buttons running down to y 792; it passes null for the
            // PackedPoint slot, like case 14.
            return new RemoteLayout(26.0F, 868.0F, 64.0F, 478.0F, 84.0F, 36.0F, null, allButtons, 128);
         case 16:
            // The builder is made anew on each call for this index, named RemotePlayPause, with 24
            // passed for both size and viewport dimensions.
            var builder = androidx.compose.ui.graphics.vector.f_2.builder("RemotePlayPause", (float)24, (float)24, 24.0F, 24.0F, false);
            var fill = androidx.compose.ui.graphics.y0_2.create(androidx.compose.ui.graphics.x_2.b);
            int fillType = 0; // PathFillType.NonZero
            // The shapes below are relative to a 24 by 24 viewport, so coordinates stay within 0
            // to 24.
            androidx.compose.ui.graphics.vector.PathBuilder path = androidx.work.impl.s_2.u(3.0F, 7.0F, 11.0F, 12.0F);
            androidx.work.impl.s_2.D(path, 3.0F, 17.0F, 13.5F, 7.0F);
            // From the point the previous call leaves, these three moves reach x 16, y 17 and x
            // 13.5, and close then joins back to the start of the current subpath.
            path.horizontalLineTo(16.0F);
            path.verticalLineTo(17.0F);
            path.horizontalLineTo(13.5F);
            path.close();
            // moveTo starts a separate subpath, so this second shape is not joined to the first;
            // its corners (18.5, 7), (21, 7), (21, 17) and (18.5, 17) bound a bar 2.5 wide and 10
            // tall.
            path.moveTo(18.5F, 7.0F);
            path.horizontalLineTo(21.0F);
            path.verticalLineTo(17.0F);
            path.horizontalLineTo(18.5F);
            path.close();
            // The path's collected nodes and the fill made above are passed to the builder here,
            // before build, so the finished image includes this path.
            androidx.compose.ui.graphics.vector.f_2.a(builder, path.getNodes(), 0, fill, null, 0.0F, 0, 0, 4.0F);
            return builder.build();
         case 17:
            return androidx.compose.runtime.u_2.C(false);
         case 18:
            // This exact string is what index 18 starts with; other code that compares against it
            // must use the same spelling.
            return androidx.compose.runtime.u_2.C("__all_playlists__");
         case 19:
            return androidx.compose.runtime.u_2.C("");
         case 20:
            return androidx.compose.runtime.u_2.C(null);
         case 21:
            return androidx.compose.runtime.u_2.C(null);
         case 22:
            var smallSpacing = EpisodeListItems.getSmallSpacing();
            return true;
         case 23:
            // Each call returns a separate empty mutable map, so state put into one result is not
            // seen by another.
            var map = new HashMap();
            return map;
         case 24:
            return androidx.compose.runtime.u_2.C(null);
         case 25:
            var spacing = SettingsDefaults.DefaultSpacing;
            return unit;
         case 26:
            var defaultSpacing = SettingsDefaults.DefaultSpacing;
            return unit;
         case 27:
            var flag = DefaultFlags.Flag;
            return true;
         case 28:
            var defaultFlag = DefaultFlags.Flag;
            return unit;
         // Reached by every index not listed above, including negatives and values over 28, so an
         // out-of-range index yields this string case instead of failing.
         default:
            return androidx.compose.runtime.u_2.C("upcoming");
      }
   }
}
