/*
 * Styles a given view as a rounded, optionally bordered card with an elevation shadow. The
 * constructor reads CLShadowLayout attributes into fields, then updateShadow builds a
 * GradientDrawable background, sets outline clipping, elevation and shadow colour, and installs
 * that drawable on the view. Each setter changes one field, then either edits the shared drawable
 * directly or calls applyElevation to redo the elevation and outline provider. The outline
 * provider is handed this object, so the fields here are state it shares with the view.
 */
package ad.shadow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.dratetia.support.shadowlayout.R;

/**
 * Shadow layout implementation.
 */
public final class ShadowLayoutImpl implements ShadowLayoutWrapper {

    /**
     * The view being styled; every visual change in this class is applied to it.
     */
    public final View view;

    public int paddingBeforeL;

    /**
     * Eight floats in GradientDrawable order, an x and a y radius for each corner from top-left
     * clockwise; stays null while only a uniform radius has been used.
     */
    public float[] cornerRadii;

    /**
     * One drawable instance is kept for the object's life, so setters that edit it change the
     * view's background in place once updateShadow has installed it.
     */
    public GradientDrawable background;

    /**
     * A value above zero wins over the four per-corner radii and also turns on outline clipping.
     */
    public int radius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;
    public int shadowElevation;
    public float shadowAlpha;
    public int shadowColor;

    public int solidColor;
    public int borderColor;
    public int borderWidth;
    //仅仅在5.0以下显示边框
    public boolean showBorderOnlyBeforeL;

    public ShadowLayoutImpl(Context context, AttributeSet attrs, int defStyle, View view) {
        this.view = view;

        background = new GradientDrawable();

        // 默认值
        this.solidColor = Color.WHITE;
        // Raw pixels, not dp; an XML clsl_borderWidth replaces it with a converted pixel size.
        this.borderWidth = 1;
        // True by default, so updateShadow draws no stroke unless the attribute turns this off.
        this.showBorderOnlyBeforeL = true;
        this.shadowAlpha = 0.6f;
        this.shadowColor = Color.BLACK;
        // Radius and elevation stay in locals here and reach the fields only through updateShadow
        // below.
        int radius = 0;
        int shadowElevation = 0;

        // With neither attributes nor a style there is nothing to read, and the defaults above
        // stand.
        if (attrs != null || defStyle != 0) {
            TypedArray a =
                    context.obtainStyledAttributes(
                            attrs, R.styleable.CLShadowLayout, defStyle, 0);

            // getIndexCount covers only attributes that were actually given, so any attribute left
            // out keeps its default instead of being overwritten.
            int n = a.getIndexCount();
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    int attr = a.getIndex(i);
                    if (attr == R.styleable.CLShadowLayout_clsl_solidColor) {
                        solidColor = a.getColor(attr, solidColor);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_borderColor) {
                        borderColor = a.getColor(attr, borderColor);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_borderWidth) {
                        borderWidth = a.getDimensionPixelSize(attr, borderWidth);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_showBorderOnlyBeforeL) {
                        showBorderOnlyBeforeL = a.getBoolean(attr, showBorderOnlyBeforeL);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_paddingBeforeL) {
                        paddingBeforeL = a.getDimensionPixelSize(attr, paddingBeforeL);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_shadowElevation) {
                        shadowElevation = a.getDimensionPixelSize(attr, shadowElevation);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_shadowAlpha) {
                        shadowAlpha = a.getFloat(attr, shadowAlpha);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_radius) {
                        // Goes to the local radius, not the field, because it is passed to
                        // updateShadow at the end.
                        radius = a.getDimensionPixelSize(attr, 0);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_topLeftRadius) {
                        topLeftRadius = a.getDimensionPixelSize(attr, 0);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_topRightRadius) {
                        topRightRadius = a.getDimensionPixelSize(attr, 0);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_bottomLeftRadius) {
                        bottomLeftRadius = a.getDimensionPixelSize(attr, 0);
                    } else if (attr == R.styleable.CLShadowLayout_clsl_bottomRightRadius) {
                        bottomRightRadius = a.getDimensionPixelSize(attr, 0);
                    }
                }
            }
            // A TypedArray must be recycled once read; every value has been copied out by this
            // point.
            a.recycle();
        }

        updateShadow(radius, shadowElevation);
    }

    /**
     * Re-applies the current elevation and a fresh outline provider, then invalidates the outline
     * so the view asks the provider for it again; used after alpha, elevation or the border flag
     * change.
     */
    public final void applyElevation() {
        view.setElevation(shadowElevation != 0 ? shadowElevation : 0);
        view.setOutlineProvider(new ShadowOutlineProvider(shadowElevation, this));
        view.invalidateOutline();
    }

    public void updateShadow(int radius, int shadowElevation) {
        int shadowColor = this.shadowColor;

        this.shadowElevation = shadowElevation;
        this.shadowColor = shadowColor;
        this.radius = radius;
        // 背景
        if (radius > 0) {
            background.setCornerRadius(radius);
        } else {
            // Each corner needs an x and a y radius, so each per-corner value fills two slots, in
            // top-left, top-right, bottom-right, bottom-left order.
            float[] radii = new float[8];
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            cornerRadii = radii;
            background.setCornerRadii(radii);
        }
        background.setColor(solidColor);
        // 边框
        if (borderColor != Color.TRANSPARENT && !showBorderOnlyBeforeL) {
            background.setStroke(borderWidth, borderColor);
        }

        // Shadow colours can only be set from API 28 on; older versions keep the platform's
        // default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
        // Clipping follows only a uniform radius; with per-corner radii the content is not clipped
        // to the outline.
        view.setClipToOutline(radius > 0);
        view.setElevation(shadowElevation != 0
                ? shadowElevation
                : 0);
        view.setOutlineProvider(new ShadowOutlineProvider(shadowElevation, this));

        // ViewCompat.setBackground works across API levels, including those without
        // View.setBackground.
        ViewCompat.setBackground(view, background);
    }

    @Override
    public float[] getCornerRadii() {
        // Returns an empty array rather than null when only a uniform radius has been set, so
        // callers must check the length before indexing.
        return cornerRadii != null ? cornerRadii : new float[0];
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public float getShadowAlpha() {
        return shadowAlpha;
    }

    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public int getShadowElevation() {
        return shadowElevation;
    }

    @Override
    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
        // Applies the stroke at once, without the showBorderOnlyBeforeL check that updateShadow
        // makes.
        background.setStroke(borderWidth, borderColor);
    }

    @Override
    public void setBorderWidth(int width) {
        this.borderWidth = width;
        background.setStroke(borderWidth, borderColor);
    }

    @Override
    public void setCornerRadii(float[] radii) {
        // Expects GradientDrawable's eight-value layout; only the x radius of each pair (indices
        // 0, 2, 4, 6) is copied to the int fields, truncated, so 8.7 becomes 8. Radius is zeroed
        // so a later updateShadow uses these corners. A null array clears the drawable's radii but
        // leaves the fields as they were.
        cornerRadii = radii;
        if (radii != null) {
            radius = 0;
            topLeftRadius = (int) radii[0];
            topRightRadius = (int) radii[2];
            bottomRightRadius = (int) radii[4];
            bottomLeftRadius = (int) radii[6];
        }
        background.setCornerRadii(radii);
    }

    @Override
    public void setRadius(int radius) {
        // Only a changed radius runs the full rebuild in updateShadow, which also reapplies fill,
        // stroke, clipping and the outline provider.
        if (this.radius != radius) {
            updateShadow(radius, shadowElevation);
        }
    }

    @Override
    public void setShadowAlpha(float alpha) {
        // Exact float comparison; an equal value skips the outline refresh.
        if (this.shadowAlpha == alpha) return;
        this.shadowAlpha = alpha;
        applyElevation();
    }

    @TargetApi(Build.VERSION_CODES.P)
    @Override
    public void setShadowColor(int color) {
        if (this.shadowColor == color) return;
        this.shadowColor = color;
        // Below API 28 the colour is only stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    @Override
    public void setShadowElevation(int elevation) {
        if (this.shadowElevation == elevation) return;
        this.shadowElevation = elevation;
        applyElevation();
    }

    @Override
    public void setShowBorderOnlyBeforeL(boolean flag) {
        // The flag is read again only when updateShadow runs; here only the elevation and outline
        // are refreshed.
        this.showBorderOnlyBeforeL = flag;
        applyElevation();
    }

    @Override
    public void setSolidColor(int color) {
        this.solidColor = color;
        // Changes only the fill; corners, stroke and shadow stay as they are.
        background.setColor(solidColor);
    }

    @Override
    public ShadowLayoutWrapper getShadowLayoutWrapper() {
        // This object is itself the wrapper, so it returns itself.
        return this;
    }
}
