/*
 * Integer keyframes whose createAnimation hands the stored list to ColorKeyframeAnimation instead
 * of an integer animation; all other behavior comes from the list mode of BaseAnimatableValue.
 */
package app.animation.keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class ColorKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public ColorKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new ColorKeyframeAnimation((List) this.values);
    }
}
