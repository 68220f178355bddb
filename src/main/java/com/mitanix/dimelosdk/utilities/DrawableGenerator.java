/*
 * Produces tinted drawables for the SDK's UI. The one-argument getTintedDrawable picks a color
 * from the host app or the theme and passes it to getTintedDrawableWithColorId or
 * getTintedDrawableWithColor. The last overload tints with a color state list instead of a single
 * color.
 */
package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mitanix.dimelosdk.R;

public class DrawableGenerator {

    /**
     * The tint color is tried in this order: a color named mitanix_toolbar_background_color in the
     * host app's package, then the theme's colorPrimary, then blue_500.
     */
    public static Drawable getTintedDrawable(Context context, int id)
    {
        // getIdentifier returns 0 when the host app defines no such color, which is what the check
        // below relies on.
        int bgColor = context.getResources().getIdentifier("mitanix_toolbar_background_color", "color", context.getPackageName());

        if (bgColor != 0) {
            return getTintedDrawableWithColorId(context, id, bgColor);
        }

        TypedValue typedValue = new TypedValue();

        // With resolveRefs true, typedValue.data holds the resolved color value itself, so it goes
        // to the raw-color variant rather than the resource-id one.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            return getTintedDrawableWithColor(context, id, typedValue.data);
        }

        return getTintedDrawableWithColorId(context, id, R.color.blue_500);
    }

    /**
     * Despite its name, colorId here is a packed ARGB color value, applied as one tint for every
     * drawable state.
     */
    public static Drawable getTintedDrawableWithColor(Context context, int drawableId, int colorId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId));
        DrawableCompat.setTint(drawable, colorId);

        return drawable;
    }

    public static Drawable getTintedDrawableWithColorId(Context context, int drawableId, int colorId) {
        int color = ContextCompat.getColor(context, colorId);

        return getTintedDrawableWithColor(context, drawableId, color);
    }

    /**
     * The tint comes from a ColorStateList, so it can change with the drawable's state.
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, int colorId)
    {
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, colorId);
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId));
        DrawableCompat.setTintList(drawable, colorStateList);

        return drawable;
    }
}
