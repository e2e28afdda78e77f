/*
 * Shape keyframes stored in list mode; createAnimation narrows its return type to
 * ShapeKeyframeAnimation, so callers get the concrete class without casting.
 */
package app.animation.keyframe;

import android.graphics.Path;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

/**
 * Keyframes hold ShapeData, but the animation produces android Path values.
 */
public class PathKeyframes extends BaseAnimatableValue<ShapeData, Path> {
    public PathKeyframes(List<Keyframe<ShapeData>> list) {
        super(list);
    }

    @Override
    public ShapeKeyframeAnimation createAnimation() {
        return new ShapeKeyframeAnimation((List) this.values);
    }
}
