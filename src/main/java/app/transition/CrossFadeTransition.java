/*
 * Cross-fades from the drawable already shown in an ImageView to the new one, falling back to a
 * delegate transition when the view has none. The target must be an ImageViewLoadTarget or the
 * cast throws.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import g3.ImageViewLoadTarget;

public class CrossFadeTransition<T extends Drawable> implements Transition {

    public final Transition<T> delegate;
    public final int durationMs;

    public CrossFadeTransition(Transition<T> delegate, int durationMs){
        this.delegate = delegate;
        this.durationMs = durationMs;
    }

    @Override
    public boolean apply(Object current, Target target) {
        T after = (T)current;
        final ImageView view = (ImageView) ((ImageViewLoadTarget)target).view;
        Drawable drawable = view.getDrawable();
        boolean ret;
        if(drawable != null){
            // Old drawable is the first layer and new the second; with cross-fade enabled the old
            // fades out as the new fades in over durationMs.
            Drawable[] layers = new Drawable[] { drawable, after};
            TransitionDrawable result = new TransitionDrawable(layers);
            result.setCrossFadeEnabled(true);
            result.startTransition(durationMs);
            view.setImageDrawable(result);
            ret = true;
        }else{
            delegate.apply(after, target);
            // Returns true only when it set the drawable itself; after the delegate path it
            // returns false whatever the delegate returned.
            ret = false;
        }
        return ret;
    }
}
