package app.animation.keyframe;

import java.util.List;

import animation.ColorKeyframeAnimation;
import animation.KeyframeAnimation;
import value.Keyframe;

/**
 * Integer values like IntegerKeyframes, but animated by ColorKeyframeAnimation instead.
 */
public class ColorKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public ColorKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new ColorKeyframeAnimation((List) this.values);
    }
}
