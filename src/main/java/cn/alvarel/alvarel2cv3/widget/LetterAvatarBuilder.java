/*
 * The object is both the builder and the Drawable. Setters change the paints and flags in place
 * and return the same object, and draw(String, int) stores the letter and tile colour and asks for
 * a redraw. When drawn, it fills its bounds as a rectangle, or as an oval after setRound, then
 * centres the letter on it. beginConfig, endConfig and build only return this.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A letter on a coloured tile: one builder, and the drawable it builds, for both call forms of the callers.
 */
public class LetterAvatarBuilder extends Drawable {
    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean round;
    /**
     * -1 means no size is set, and draw then uses half the shorter side of the bounds.
     */
    private int fontSize = -1;
    private String letter = "";

    private LetterAvatarBuilder() {
        // Centre alignment makes drawText's x the middle of the letter, so draw can pass the
        // centre of the bounds.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static LetterAvatarBuilder create() {
        return new LetterAvatarBuilder();
    }

    public static LetterAvatarBuilder builder() {
        return new LetterAvatarBuilder();
    }

    public LetterAvatarBuilder beginConfig() {
        return this;
    }

    public LetterAvatarBuilder endConfig() {
        return this;
    }

    public LetterAvatarBuilder build() {
        return this;
    }

    public LetterAvatarBuilder setRound() {
        // Nothing sets round back to false, so the same instance cannot return to a square tile.
        round = true;
        return this;
    }

    public LetterAvatarBuilder setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public LetterAvatarBuilder textColor(int color) {
        return setTextColor(color);
    }

    public LetterAvatarBuilder setTextSize(int size) {
        fontSize = size;
        return this;
    }

    public LetterAvatarBuilder fontSize(int size) {
        return setTextSize(size);
    }

    public LetterAvatarBuilder draw(String letter, int color) {
        this.letter = letter;
        tilePaint.setColor(color);
        invalidateSelf();
        return this;
    }

    public LetterAvatarBuilder buildRound(String letter, int color) {
        return setRound().draw(letter, color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (round) {
            canvas.drawOval(new RectF(r), tilePaint);
        } else {
            canvas.drawRect(r, tilePaint);
        }
        // For 120 by 80 px bounds with no font size set, the text is 40 px.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative and descent is positive, so subtracting their half-sum puts the
        // glyphs' vertical middle on the centre line of the bounds.
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(letter, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        tilePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        tilePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is reported as translucent, since an oval tile leaves its corners undrawn and
        // alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
