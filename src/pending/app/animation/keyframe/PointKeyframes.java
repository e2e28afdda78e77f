package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import animation.KeyframeAnimation;
import animation.TypedKeyframeAnimation;
import value.Keyframe;

public class PointKeyframes extends BaseAnimatableValue<PointF, PointF> {
    public PointKeyframes(List<Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // Built with type 1; the double cast lets the raw TypedKeyframeAnimation return as
        // PointF-typed.
        return (KeyframeAnimation<PointF, PointF>) (KeyframeAnimation) new TypedKeyframeAnimation((List) this.values, 1);
    }
}
