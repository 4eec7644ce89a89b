/*
 * Adds a faint white vertical gradient over its area using additive blending. Rows nearer the top
 * of an enclosing screen get more white. onDraw passes the top and bottom of the parent's parent
 * to getShader. getShader turns each into a colour with computeColor and caches the resulting
 * gradient by that pair.
 */
package com.zennolor.yazzy.ui.screen.ios.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

public class MessagesOverlay extends View {

    /**
     * Peak alpha, out of 255, reached at position 0.
     */
    int alpha = 15;

    private LinkedHashMap<Point, Shader> shaderCache = new LinkedHashMap<>(50);

    private Paint paint;
    private Point tmpPoint = new Point(0, 0);

    public MessagesOverlay(Context context) {
        super(context);
        initPaint();
    }

    public MessagesOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MessagesOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // White with an alpha that fades out as the position moves down the enclosing screen
    private int computeColor(int yPosition) {
        // Positions below the ancestor's height are clamped, so the alpha never goes negative. For
        // example, with height 1000 and y 250, the alpha is 15*750/1000 = 11 after integer
        // division, and y 1200 gives 0. The height must be non-zero, or the division throws
        // ArithmeticException.
        yPosition = Math.min(yPosition, ((View) getParent().getParent().getParent()).getHeight());
        return Color.argb(alpha * (((View) getParent().getParent().getParent()).getHeight() - yPosition) / ((View) getParent().getParent().getParent()).getHeight(), 255, 255, 255);
    }

    private Shader getShader(int yPosition, int yPosition2) {
        // tmpPoint is reused as the lookup key. A copy is stored because tmpPoint changes on every
        // call and would corrupt a stored key.
        tmpPoint.set(yPosition, yPosition2);
        Shader res = null;

        if (shaderCache.containsKey(tmpPoint)) {
            res = shaderCache.get(tmpPoint);
        } else {
            // The gradient spans this view's own height, running from the colour for the top to
            // the colour for the bottom.
            LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), computeColor(yPosition), computeColor(yPosition2), Shader.TileMode.MIRROR);

            // The cache stops growing at 100 entries. Pairs not cached get a new gradient on each
            // draw.
            if (shaderCache.size() < 100) {
                shaderCache.put(new Point(tmpPoint), gradient);
            }
            res = gradient;
        }

        return res;
    }

    private void initPaint() {
        paint = new Paint();
        // ADD sums the paint colour with the pixels beneath, so it can only brighten.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Top and bottom are in the coordinates of the next ancestor up, the same view whose
        // height computeColor uses.
        View view = (View) this.getParent().getParent();
        paint.setShader(getShader(view.getTop(), view.getBottom()));

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
