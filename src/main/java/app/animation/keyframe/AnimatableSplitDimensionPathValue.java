/*
 * Animates a point whose x and y come from two separate float keyframe sets: createAnimation
 * builds one float animation per axis and joins them in a SplitDimensionPathKeyframeAnimation.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class AnimatableSplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframes xAnimation;
    public final FloatKeyframes yAnimation;

    public AnimatableSplitDimensionPathValue(FloatKeyframes xAnimation, FloatKeyframes yAnimation) {
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(this.xAnimation.createAnimation(), this.yAnimation.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // No single keyframe list exists for the combined point, so this always throws and callers
        // must go through createAnimation.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static; one animated axis makes the whole point animated.
        return this.xAnimation.isStatic() && this.yAnimation.isStatic();
    }
}
