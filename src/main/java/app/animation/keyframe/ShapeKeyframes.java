/*
 * Keyframes of ScaleXY values animated by ScaleKeyframeAnimation, behaving the same as
 * ScaleKeyframes; AnimatableTransform stores its scale property in this type.
 */
package app.animation.keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

public class ShapeKeyframes extends BaseAnimatableValue<ScaleXY, ScaleXY> {
    public ShapeKeyframes(List<Keyframe<ScaleXY>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        // These keyframes hold the transform's scale, so they animate as ScaleKeyframeAnimation.
        return new ScaleKeyframeAnimation((List) this.values);
    }
}
