/*
 * Reads a text appearance style into fixed size, color, style, typeface and font fields, all set
 * once in the constructor. The TypedArray is obtained, queried and recycled inside init, so every
 * attribute must be read before the recycle call. loadColorStateList first tries to resolve a
 * color resource reference through AppCompatResources. If that fails, it falls back to the
 * TypedArray's own lookup, which also handles literal colors. Hint, link and shadow colors, shadow
 * offsets and radius, and all-caps are read but not stored.
 */
package com.dratetia.libraries.clui.resources

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface

import androidx.annotation.FontRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources

import com.dratetia.libraries.clui.R

class CLTextAppearance(context: Context, @StyleRes resId: Int) {

    /**
     * Mutable and never assigned by this class, so it stays null until a caller sets it.
     */
    var font: Typeface? = null

    public val textSize: Float
    public val textColor: ColorStateList?

    public val textStyle: Int

    public val typeface: Int

    @FontRes
    public val fontRes: Int
    public val fontFamily: String?

    init {
        val typedArray = context.obtainStyledAttributes(resId, R.styleable.CLTextAppearance)

        // A missing size yields 0f; getDimension returns a pixel value already scaled by the
        // display metrics.
        textSize = typedArray.getDimension(R.styleable.CLTextAppearance_android_textSize, 0f)
        textColor = loadColorStateList(
                context,
                typedArray,
                R.styleable.CLTextAppearance_android_textColor
        )
        loadColorStateList(
                context,
                typedArray,
                R.styleable.CLTextAppearance_android_textColorHint
        )
        loadColorStateList(
                context,
                typedArray,
                R.styleable.CLTextAppearance_android_textColorLink
        )

        textStyle = typedArray.getInt(R.styleable.CLTextAppearance_android_textStyle, 0)
        // When the attribute is absent, the enum index defaults to 1 rather than 0.
        typeface = typedArray.getInt(R.styleable.CLTextAppearance_android_typeface, 1)

        // The app-namespace fontFamily wins; the android: attribute is consulted only when the app
        // one has no value.
        var fontFamilyResourceId = R.styleable.CLTextAppearance_fontFamily

        if (!typedArray.hasValue(fontFamilyResourceId)) {
            fontFamilyResourceId = R.styleable.CLTextAppearance_android_fontFamily
        }

        // fontRes is 0 when the chosen attribute is absent or does not reference a resource.
        fontRes = typedArray.getResourceId(fontFamilyResourceId, 0)
        fontFamily = typedArray.getString(fontFamilyResourceId)

        typedArray.getBoolean(R.styleable.CLTextAppearance_textAllCaps, false)
        loadColorStateList(context, typedArray, R.styleable.CLTextAppearance_android_shadowColor)
        typedArray.getFloat(R.styleable.CLTextAppearance_android_shadowDx, 0f)

        typedArray.getFloat(R.styleable.CLTextAppearance_android_shadowDy, 0f)

        typedArray.getFloat(R.styleable.CLTextAppearance_android_shadowRadius, 0f)

        // Returns the array to the framework pool; the array must not be read after this.
        typedArray.recycle()
    }

    /**
     * Returns null only when the attribute is absent, or when no resource reference resolves and
     * the TypedArray holds no color either.
     */
    fun loadColorStateList(
            context: Context,
            typedArray: TypedArray,
            @StyleableRes index: Int
    ): ColorStateList? {
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)

            if (resourceId != 0) {
                val colorStateList = AppCompatResources.getColorStateList(context, resourceId)

                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        // Covers literal colors, and resource ids that AppCompatResources could not resolve.
        return typedArray.getColorStateList(index)
    }
}
