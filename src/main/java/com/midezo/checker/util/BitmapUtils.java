/*
 * Drawing helpers that convert dp to pixels by screen density, build a two-stop vertical gradient
 * from one colour, and render a drawable resource into a new bitmap with white text centred on it.
 * dpToPx supplies the pixel sizes for the other two methods and for the dialog in this package.
 */
package com.midezo.checker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class BitmapUtils {

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 48 dp at density 2.75 gives 132 px, and 0.4 dp at density 1
        // gives 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A rectangle filled top to bottom from the colour to a slightly darker shade of it.
     */
    public static Drawable createSquareGradientDrawable(int colour, Context context) {
        // Each colour channel is multiplied by 0.8 and truncated while alpha is kept, so red 101,
        // green 200, blue 50 becomes 80, 160, 40.
        int darker = Color.argb(Color.alpha(colour), (int) (Color.red(colour) * 0.8F),
                (int) (Color.green(colour) * 0.8F), (int) (Color.blue(colour) * 0.8F));
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colour, darker});
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Draws the drawable at its intrinsic size (48 dp when it has none) and the text in white,
     * centred on it.
     */
    public static Bitmap drawTextOnDrawable(int drawableRes, String text, int textSizeDp, Context context) {
        // The theme resolves theme attributes inside the drawable; an id that is not a drawable
        // resource throws Resources.NotFoundException.
        Drawable drawable = context.getResources().getDrawable(drawableRes, context.getTheme());
        // Drawables without a fixed size report an intrinsic size of -1 or 0, which the 48 dp
        // fallback replaces.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : dpToPx(48, context);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : dpToPx(48, context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dpToPx(textSizeDp, context));
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved so the glyphs' vertical middle sits on the bitmap's middle.
        float baseline = height / 2F - (paint.descent() + paint.ascent()) / 2F;
        // With CENTER alignment the x given is the text's middle; text wider than the bitmap is
        // clipped at both edges, not shrunk.
        canvas.drawText(text, width / 2F, baseline, paint);
        return bitmap;
    }
}
