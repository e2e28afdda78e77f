package app.animation.keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.TypedKeyframeAnimation;
import model.ScaleData;
import value.Keyframe;

public class ScaleKeyframes extends BaseAnimatableValue<ScaleData, ScaleData> {
    public ScaleKeyframes(List<Keyframe<ScaleData>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<ScaleData, ScaleData> createAnimation() {
        // Type 0 goes to TypedKeyframeAnimation; PointKeyframes and ShapeKeyframes pass 1 and 2.
        return new TypedKeyframeAnimation((List) this.values, 0);
    }
}
