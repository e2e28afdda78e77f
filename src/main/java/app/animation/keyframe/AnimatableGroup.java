/*
 * Immutable holder for up to two integer and two float keyframe sets, where any slot may be null;
 * the constructor stores each reference as given, with no validation.
 */
package app.animation.keyframe;

import androidx.annotation.Nullable;

public class AnimatableGroup {
    @Nullable
    public final IntegerKeyframes firstIntegerKeyframes;
    @Nullable
    public final IntegerKeyframes secondIntegerKeyframes;
    @Nullable
    public final FloatKeyframes firstFloatKeyframes;
    @Nullable
    public final FloatKeyframes secondFloatKeyframes;

    public AnimatableGroup(@Nullable IntegerKeyframes firstIntegerKeyframes, @Nullable IntegerKeyframes secondIntegerKeyframes, @Nullable FloatKeyframes firstFloatKeyframes, @Nullable FloatKeyframes secondFloatKeyframes) {
        this.firstIntegerKeyframes = firstIntegerKeyframes;
        this.secondIntegerKeyframes = secondIntegerKeyframes;
        this.firstFloatKeyframes = firstFloatKeyframes;
        this.secondFloatKeyframes = secondFloatKeyframes;
    }
}
