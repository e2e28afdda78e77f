/*
 * Keyframes of text document data built through BaseAnimatableValue's list constructor, so the
 * keyframe list, the static check and toString all come from there and only the animation factory
 * is added.
 */
package app.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;

import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * createAnimation returns a raw-typed TextKeyframeAnimation over the stored DocumentData list.
 */
public class DocumentKeyframes extends BaseAnimatableValue<DocumentData, DocumentData> {
    public DocumentKeyframes(List<Keyframe<DocumentData>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation((List) this.values);
    }
}
