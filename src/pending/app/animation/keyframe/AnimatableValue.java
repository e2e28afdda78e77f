package app.animation.keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import value.Keyframe;

/**
 * Keyframes of type K produce an animation whose output values are of type A.
 */
public interface AnimatableValue<K, A> {
   KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    boolean isStatic();
}
