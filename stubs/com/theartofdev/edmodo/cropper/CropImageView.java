// Stand-in for the image cropper library (not served here): an ImageView whose crop window is the
// whole image until the user drags a rectangle over it, which it outlines.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * This extends ImageView and takes a new crop window from each drag, unlike the library's
 * CropImageView, which is a FrameLayout with a crop overlay moved by handles.
 */
public class CropImageView extends ImageView {
    private final Paint outline = new Paint();
    private Bitmap bitmap;
    /** The crop window in the bitmap's own pixels. */
    private final Rect crop = new Rect();
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4);
        outline.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        super.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
        } else {
            Rect dragged = new Rect((int) Math.min(startX, point[0]), (int) Math.min(startY, point[1]),
                    (int) Math.max(startX, point[0]), (int) Math.max(startY, point[1]));
            if (!dragged.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || dragged.isEmpty()) {
                dragged.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            crop.set(dragged);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF window = new RectF(crop);
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(window, outline);
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
