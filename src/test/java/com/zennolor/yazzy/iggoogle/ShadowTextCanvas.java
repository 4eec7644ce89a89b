package com.zennolor.yazzy.iggoogle;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Test helper: text drawn into a bitmap joins that bitmap's description as a line "[text] at (x,y)",
 * so a test can read what a drawn image says and where.
 */
@Implements(Canvas.class)
public class ShadowTextCanvas extends ShadowLegacyCanvas {

    @Implementation
    protected void drawText(String text, float x, float y, Paint paint) {
        record(text, x, y);
    }

    @Implementation
    protected void drawText(String text, int start, int end, float x, float y, Paint paint) {
        record(text.substring(start, end), x, y);
    }

    @Implementation
    protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        record(text.subSequence(start, end), x, y);
    }

    private void record(CharSequence text, float x, float y) {
        appendDescription("\n[" + text + "] at (" + (int) x + "," + (int) y + ")");
    }
}
