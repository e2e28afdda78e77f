package g3;

import android.widget.ImageView;

/**
 * A load target whose view is an ImageView.
 */
public class ImageViewLoadTarget extends ViewLoadTarget {

    public ImageViewLoadTarget(ImageView view) {
        super(view);
    }
}
