package com.elvitec.tiantianlianzi.widget.signaturepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnolio.model.DigitalNotePoint;

/**
 * Drawing pad: strokes from pen points (myCanvas) or, when touch is on, from the finger are drawn
 * into a bitmap shown over the view's background. In erase mode the same movements clear it.
 */
public class SignaturePad extends View {
    /**
     * Pen units: the A5 page, the 5 x 3 practice grid (from X 2220, Y 8305; 5 cells of 1500 wide,
     * 3 rows of 1500 with 430 between them) and one cell.
     */
    public static final float PAGE_WIDTH = 14800, PAGE_HEIGHT = 21000;
    private static final float GRID_X = 2220, GRID_Y = 8305, GRID_WIDTH = 7500, GRID_HEIGHT = 5360;
    private static final float CELL = 1500;

    public boolean isErase = false;
    private boolean touch = true;
    /**
     * The eraser clears a disc of eraseSize across at each point and a line of eraseWidth between
     * points.
     */
    private int eraseWidth = 20;
    private int eraseSize = 50;
    private Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint eraseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint eraseDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean isDown = false;
    private float lastX, lastY;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(3);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        eraseLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraseLinePaint.setStyle(Paint.Style.STROKE);
        eraseLinePaint.setStrokeCap(Paint.Cap.ROUND);
        eraseDiscPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Draws one pen point scaled into a width x height px area. flag 1: the whole page; 3 and 6:
     * the practice grid; 2 and 5: one cell at the origin. P 0 means the pen is lifted and ends the
     * stroke. Before the first layout the strokes bitmap is made at the area size.
     */
    public void myCanvas(DigitalNotePoint point, int width, int height, int flag) {
        if (point.getP() == 0) {
            isDown = false;
            return;
        }
        float x, y;
        if (flag == 1) {
            x = point.getX() * width / PAGE_WIDTH;
            y = point.getY() * height / PAGE_HEIGHT;
        } else if (flag == 3 || flag == 6) {
            x = (point.getX() - GRID_X) * width / GRID_WIDTH;
            y = (point.getY() - GRID_Y) * height / GRID_HEIGHT;
        } else {
            x = point.getX() * width / CELL;
            y = point.getY() * height / CELL;
        }
        if (bitmap == null) {
            newBitmap(width, height);
        }
        if (isDown) {
            lineTo(x, y);
        } else {
            startAt(x, y);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                break;
        }
        invalidate();
        return true;
    }

    private void startAt(float x, float y) {
        isDown = true;
        lastX = x;
        lastY = y;
        if (isErase) {
            bitmapCanvas.drawCircle(x, y, eraseSize / 2f, eraseDiscPaint);
        } else {
            bitmapCanvas.drawPoint(x, y, penPaint);
        }
    }

    private void lineTo(float x, float y) {
        if (isErase) {
            eraseLinePaint.setStrokeWidth(eraseWidth);
            bitmapCanvas.drawLine(lastX, lastY, x, y, eraseLinePaint);
            bitmapCanvas.drawCircle(x, y, eraseSize / 2f, eraseDiscPaint);
        } else {
            bitmapCanvas.drawLine(lastX, lastY, x, y, penPaint);
        }
        lastX = x;
        lastY = y;
    }

    private void newBitmap(int width, int height) {
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            newBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void setPenWidth(int width) {
        penPaint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
    }

    /**
     * Finger drawing on or off; when off, touches go on to the views behind.
     */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void setErase(boolean erase) {
        isErase = erase;
    }

    public void setEraseWidth(int width) {
        eraseWidth = width;
    }

    public void setEraseSize(int size) {
        eraseSize = size;
    }

    public void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        isDown = false;
        invalidate();
    }

    public void clearView() {
        clear();
    }

    /**
     * The pad as drawn: white, the background, then the strokes, at the strokes bitmap's size (the
     * view's size once laid out).
     */
    public Bitmap getSignatureBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(0, 0, result.getWidth(), result.getHeight());
            background.draw(canvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
