package app.animation.keyframe;

import android.graphics.Path;

import java.util.List;

import animation.PathKeyframeAnimation;
import model.PathData;
import value.Keyframe;

/**
 * Keyframes hold PathData, but the animation produces android Path values.
 */
public class PathKeyframes extends BaseAnimatableValue<PathData, Path> {
    public PathKeyframes(List<Keyframe<PathData>> list) {
        super(list);
    }

    @Override
    public PathKeyframeAnimation createAnimation() {
        return new PathKeyframeAnimation((List) this.values);
    }
}
