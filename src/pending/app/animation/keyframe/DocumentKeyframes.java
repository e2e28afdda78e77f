package app.animation.keyframe;

import com.airbnb.lottie.model.DocumentData;

import animation.DocumentKeyframeAnimation;
import animation.KeyframeAnimation;
import value.Keyframe;

import java.util.List;

/**
 * createAnimation returns a raw-typed DocumentKeyframeAnimation over the stored DocumentData list.
 */
public class DocumentKeyframes extends BaseAnimatableValue<DocumentData, DocumentData> {
    public DocumentKeyframes(List<Keyframe<DocumentData>> list) {
        super(list);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new DocumentKeyframeAnimation((List) this.values);
    }
}
