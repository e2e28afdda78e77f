package app.animation.keyframe;

import java.util.List;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import value.Keyframe;

/**
 * createAnimation hands the stored keyframe list to a new FloatKeyframeAnimation on every call.
 */
public class FloatKeyframes extends BaseAnimatableValue<Float, Float> {
    public FloatKeyframes(List<Keyframe<Float>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation((List) this.values);
    }
}
