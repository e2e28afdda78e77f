/*
 * Holds the animatable properties of a layer transform, each of which may be null, and supplies no
 * drawable content of its own, since toContent always returns null. Consumers read the public
 * fields directly and build animations from whichever are present.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class AnimatableTransform implements ContentModel {
    @Nullable
    public final AnimatablePathValue anchorPoint;
    @Nullable
    public final AnimatableValue<PointF, PointF> position;
    @Nullable
    public final FloatKeyframes rotation;
    /**
     * Scale uses ShapeKeyframes, whose createAnimation yields a ScaleKeyframeAnimation over
     * ScaleXY values.
     */
    @Nullable
    public final ShapeKeyframes scale;
    @Nullable
    public final ColorKeyframes opacity;
    @Nullable
    public final FloatKeyframes startOpacity;
    @Nullable
    public final FloatKeyframes endOpacity;
    @Nullable
    public final FloatKeyframes skew;
    @Nullable
    public final FloatKeyframes skewAngle;

    public AnimatableTransform() {
        // The no-argument form leaves every property null.
        this((AnimatablePathValue) null, (AnimatableValue<PointF, PointF>) null, (ShapeKeyframes) null, (FloatKeyframes) null, (ColorKeyframes) null, (FloatKeyframes) null, (FloatKeyframes) null, (FloatKeyframes) null, (FloatKeyframes) null);
    }

    @Override
    @Nullable
    public Content toContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer layer) {
        return null;
    }

    /**
     * Argument order differs from field order: scale comes before rotation, so callers must follow
     * this parameter order, not the field layout.
     */
    public AnimatableTransform(@Nullable AnimatablePathValue anchorPoint, @Nullable AnimatableValue<PointF, PointF> position, @Nullable ShapeKeyframes scale, @Nullable FloatKeyframes rotation, @Nullable ColorKeyframes opacity, @Nullable FloatKeyframes startOpacity, @Nullable FloatKeyframes endOpacity, @Nullable FloatKeyframes skew, @Nullable FloatKeyframes skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }
}
