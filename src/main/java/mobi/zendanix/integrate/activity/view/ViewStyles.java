/*
 * Nested helpers: a factory for rounded-rectangle GradientDrawables and a set of integer text-size
 * constants. Each factory call builds a new drawable and scales its corner radius, and any stroke
 * width, with DensityUtils.dip2px.
 */
package mobi.zendanix.integrate.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import mobi.zendanix.integrate.util.DensityUtils;

public class ViewStyles {

    public static class ShapeFactory {

        public static GradientDrawable createRoundedStrokeDrawable(Context context, int solidColor, int corner, int strokeColor, int strokeWidth) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(solidColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dip2px(context, corner));
            drawable.setStroke(DensityUtils.dip2px(context, strokeWidth), strokeColor);
            return drawable;
        }

        public static GradientDrawable createDefaultDrawable(Context context) {
            // White fill, square corners and a 1 dp light grey border.
            return createRoundedStrokeDrawable(context, Color.WHITE, 0, 0xFFEBEBEB, 1);
        }

        /**
         * Same as the stroked variant without the border; GradientButton uses it for its state
         * colours.
         */
        public static GradientDrawable createRoundedDrawable(Context context, int solidColor, int corner) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(solidColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dip2px(context, corner));
            return drawable;
        }

    }

    /**
     * Integer sizes whose names repeat their values.
     */
    public static final class TextSizes {
        public static final int TEXT_SIZE_12 = 12;
        public static final int TEXT_SIZE_14 = 14;
        public static final int TEXT_SIZE_16 = 16;
        public static final int TEXT_SIZE_18 = 18;
        public static final int TEXT_SIZE_20 = 20;
        public static final int TEXT_SIZE_22 = 22;
    }


}
