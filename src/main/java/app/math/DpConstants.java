/*
 * Singleton holding pixel sizes derived once from dp at class initialization.
 */
package app.math;

import androidx.compose.runtime.internal.StabilityInferred;

import com.dratetia.support.clutils.utils.DimensionUtils;

@StabilityInferred(parameters = 0)
public final class DpConstants {

    public static final DpConstants INSTANCE = new DpConstants();

   public int current;

   public final int thirtyDp = DimensionUtils.dpToPx(30.0f);

   /**
    * Example: if 30dp is 90px, this is (int)(90 * 2.5) = 225; a 79px base truncates to 197.
    */
   public final int thirtyDpTimes2Point5 = ((int) (((double) thirtyDp) * 2.5d));
}
