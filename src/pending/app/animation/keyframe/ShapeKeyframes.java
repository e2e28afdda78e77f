package app.animation.keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.TypedKeyframeAnimation;
import value.Keyframe;
import value.ShapeValue;

public class ShapeKeyframes extends BaseAnimatableValue<ShapeValue, ShapeValue> {
    public ShapeKeyframes(List<Keyframe<ShapeValue>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<ShapeValue, ShapeValue> createAnimation() {
        // Built with type 2; the double cast lets the raw TypedKeyframeAnimation return as
        // ShapeValue-typed.
        return (KeyframeAnimation<ShapeValue, ShapeValue>) (KeyframeAnimation) new TypedKeyframeAnimation((List) this.values, 2);
    }
}
