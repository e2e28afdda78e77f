/*
 * Point keyframes kept as a list in BaseAnimatableValue; createAnimation builds a
 * PointKeyframeAnimation over them, while isStatic and toString follow the base list rules.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class PointKeyframes extends BaseAnimatableValue<PointF, PointF> {
    public PointKeyframes(List<Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // The double cast lets the raw PointKeyframeAnimation return as
        // PointF-typed.
        return (BaseKeyframeAnimation<PointF, PointF>) (BaseKeyframeAnimation) new PointKeyframeAnimation((List) this.values);
    }
}
