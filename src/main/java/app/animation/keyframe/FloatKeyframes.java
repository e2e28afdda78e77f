/*
 * Float keyframes kept in list mode of BaseAnimatableValue; each createAnimation call builds a new
 * FloatKeyframeAnimation from the stored list.
 */
package app.animation.keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class FloatKeyframes extends BaseAnimatableValue<Float, Float> {
    public FloatKeyframes(List<Keyframe<Float>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation((List) this.values);
    }
}
