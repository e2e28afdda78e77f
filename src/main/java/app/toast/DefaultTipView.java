/*
 * Builds the default toast view. It is a white 14sp TextView with 20dp horizontal and 16dp
 * vertical padding on a rounded-rectangle background. The toast is shown for the short duration,
 * centred, with zero margins.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.runtime.internal.StabilityInferred;

import com.dratetia.support.clutils.utils.DimensionUtils;

/**
 * 默认的 Toast 风格
 */
@StabilityInferred(parameters = 0)
public final class DefaultTipView implements TipView {

    @Override
    public View createView(Context context, String text) {
        TextView textView = new AppCompatTextView(context);
        textView.setTextSize(14f);
        textView.setTextColor(Color.WHITE);
        // The dip values are turned into pixel counts, so the padding looks the same on screens of
        // any density.
        int horizontalPadding = DimensionUtils.contextDipToPx(context, 20);
        int verticalPadding = DimensionUtils.contextDipToPx(context, 16);
        // The corner radius stays a float in pixels, e.g. 12dp becomes 36px at density 3.
        float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.getResources().getDisplayMetrics());
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The eight radii are x/y pairs for the four corners. A null inset gives a solid shape
        // with no inner cutout.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        textView.setBackground(shapeDrawable);
        textView.setText(text);
        return textView;
    }


    @Override
    public ToastWrapper.Duration getDuration() {
        return ToastWrapper.Duration.Short.INSTANCE;
    }

    @Override
    public int getHorizontalMargin() {
        return 0;
    }

    @Override
    public int getVerticalMargin() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
