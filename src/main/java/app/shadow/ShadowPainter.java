/*
 * Shared paints and colors for drawing shadows. setBaseColor derives key, ambient and spot colors
 * from one base color by giving it alphas of 68, 20 and 0, then paints shadowPaint with the key
 * color. The static gradient color arrays start as zeros, while their stop positions are fixed.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public static final int[] PENUMBRA_COLORS = new int[4];
    public static final float[] PENUMBRA_POSITIONS = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] SHADOW_COLORS = new int[3];
    public static final float[] SHADOW_POSITIONS = {0.0f, 0.5f, 1.0f};
    public int ambientColor;
    public final Paint clearPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int keyColor;
    public final Paint shadowPaint = new Paint();
    public int spotColor;
    public final Path path = new Path();

    public ShadowPainter() {
        // Starts from opaque black, so the shadow colors are derived from black until changed.
        setBaseColor(Color.BLACK);
        // Color 0 is fully transparent.
        this.clearPaint.setColor(0);
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // The copy takes over cornerPaint's dither flag and FILL style.
        this.edgePaint = new Paint(this.cornerPaint);
    }

    public final void setBaseColor(int color) {
        this.keyColor = ColorUtils.setAlphaComponent(color, 68);
        this.ambientColor = ColorUtils.setAlphaComponent(color, 20);
        this.spotColor = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.keyColor);
    }
}
