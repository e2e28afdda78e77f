/*
 * Keyframes of ScaleXY values stored as a list and fed to a ScaleKeyframeAnimation; ShapeKeyframes
 * in this package builds its animation the same way from the same value type.
 */
package app.animation.keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.value.ScaleXY;
import com.airbnb.lottie.value.Keyframe;

public class ScaleKeyframes extends BaseAnimatableValue<ScaleXY, ScaleXY> {
    public ScaleKeyframes(List<Keyframe<ScaleXY>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        // Scale keyframes go to ScaleKeyframeAnimation; PointKeyframes uses PointKeyframeAnimation.
        return new ScaleKeyframeAnimation((List) this.values);
    }
}
