// Stand-in for the badge of the badge library the toolbar menus use (no registry serves it): a red dot
// drawn in the anchor view's overlay at its top-end corner.
package badges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import badge.MenuBadge;

public class Badge extends Drawable implements MenuBadge, View.OnLayoutChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    private Badge(Context context) {
        paint.setColor(Color.RED);
        size = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public static Badge create(Context context) {
        return new Badge(context);
    }

    public void attach(View anchor) {
        if (anchor == null) {
            return;
        }
        anchor.getOverlay().add(this);
        anchor.addOnLayoutChangeListener(this);
        place(anchor);
    }

    public void detach(View anchor) {
        anchor.getOverlay().remove(this);
        anchor.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        place(v);
    }

    private void place(View anchor) {
        int right = anchor.getWidth();
        setBounds(right - size, 0, right, size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
