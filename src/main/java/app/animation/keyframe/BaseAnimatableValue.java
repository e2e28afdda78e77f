/*
 * Shared base for keyframe-backed values whose single values field is read either as a keyframe
 * List or as a bounded pool Queue, depending on which constructor ran. Subclasses supply
 * createAnimation over the list.
 */
package app.animation.keyframe;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import util.Util;
import com.airbnb.lottie.value.Keyframe;

// Mode 0 holds a keyframe list; mode 1 holds a queue of at most 20 pooled items.
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
   public final int mode;
   /**
    * Typed as Object so one field serves both modes; every method casts it, so list methods on a
    * pool-mode instance, or addToPool on a list-mode one, throw ClassCastException.
    */
   public final Object values;

    public BaseAnimatableValue(List<Keyframe<V>> list) {
        this.mode = 0;
        this.values = list;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return (List) this.values;
    }

    @Override
    public boolean isStatic() {
        // Static when there are no keyframes, or exactly one keyframe that is itself static; two
        // keyframes are never static, even if equal.
        return ((List) this.values).isEmpty() || (((List) this.values).size() == 1 && ((Keyframe) ((List) this.values).get(0)).isStatic());
    }

    public void addToPool(Object imageResolver) {
        // Offers beyond 20 queued items are dropped silently, so the pool never exceeds its
        // initial capacity.
        if (((Queue) this.values).size() < 20) {
            ((Queue) this.values).offer(imageResolver);
        }
    }

    @Override
    public String toString() {
        // List mode prints values=[...] for a non-empty list and an empty string otherwise; pool
        // mode falls back to Object's default.
        switch (this.mode) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                if (!((List) this.values).isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(((List) this.values).toArray()));
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

   public BaseAnimatableValue() {
        this.mode = 1;
        // read only; the value is not used
        char[] chars = Util.CHARS;
        this.values = new ArrayDeque<>(20);
    }
}
