/*
 * Draws one blue rectangle outline, 4 pixels wide, over other content; setRect stores the
 * rectangle and asks for a redraw.
 */
package com.quatato.onetaptranslator.Service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RectOverlayView extends View {
    Paint paint;
    RectF rect;

    public RectOverlayView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setRect(RectF rect) {
        this.rect = rect;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setRect has been given a non-null rectangle.
        if (rect != null)
            canvas.drawRect(rect, paint);
    }
}
