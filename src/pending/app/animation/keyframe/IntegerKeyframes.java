package app.animation.keyframe;

import java.util.List;

import animation.IntegerKeyframeAnimation;
import animation.KeyframeAnimation;
import value.Keyframe;

/**
 * createAnimation hands the stored keyframe list to a new IntegerKeyframeAnimation on every call.
 */
public class IntegerKeyframes extends BaseAnimatableValue<Integer, Integer> {
    public IntegerKeyframes(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation((List) this.values);
    }
}
