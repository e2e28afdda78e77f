/*
 * Integer keyframes kept in list mode of BaseAnimatableValue; each createAnimation call builds a
 * new IntegerKeyframeAnimation from the stored list.
 */
package app.animation.keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class IntegerKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public IntegerKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation((List) this.values);
    }
}
