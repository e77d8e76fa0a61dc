/*
 * EditText that always uses a bundled font and reports taps on its compound drawables to a
 * DrawableClickListener. setCompoundDrawables remembers each non-null drawable, and onTouchEvent
 * checks a down touch against the bottom, top, left and right drawables in that order. A hit on
 * the bottom or top drawable notifies the listener and still passes the event to the base class. A
 * hit on the left or right drawable, when a listener is set, notifies the listener, marks the
 * event as cancelled and returns false.
 */
package ir.elmevel.neoexam.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import app.common.core.listener.DrawableClickListener;

public class CustomEditText extends EditText {

    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableBottom;
    private Drawable drawableTop;
    /**
     * Coordinates of the latest down touch in view pixels, used by every hit test below.
     */
    int touchX, touchY;
    private DrawableClickListener clickListener;

    public CustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
        this.setTypeface(myTypeface);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Bottom and top hits are tested against the drawables' own bounds with no offset, and
            // the listener is optional.
            if (drawableBottom != null && drawableBottom.getBounds().contains(touchX, touchY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawableSide.BOTTOM);
                }
                return super.onTouchEvent(event);
            }

            if (drawableTop != null && drawableTop.getBounds().contains(touchX, touchY)) {
                if (clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawableSide.TOP);
                }
                return super.onTouchEvent(event);
            }

            if (drawableLeft != null) {
                Rect bounds = drawableLeft.getBounds();
                // 13 dp converted to pixels and rounded by adding 0.5; for example, at density 2.0
                // this gives 26 pixels.
                int padding = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                int x, y;
                x = touchX;
                y = touchY;

                // A touch outside the bounds is shifted up and left by the padding. A shift that
                // would reach zero or below is undone for that axis, and y then takes the smaller
                // of the two values. For example, touch (40, 60) with padding 26 becomes (14, 34),
                // and y then becomes 14.
                if (!bounds.contains(touchX, touchY)) {
                    x = touchX - padding;
                    y = touchY - padding;
                    if (x <= 0) x = touchX;
                    if (y <= 0) y = touchY;

                    if (x < y) y = x;
                }

                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawableSide.LEFT);
                    // The event is marked cancelled and false is returned, so this down touch is
                    // not passed on to the base EditText.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }

            if (drawableRight != null) {
                Rect bounds = drawableRight.getBounds();
                // Unlike the left side, this padding is in raw pixels and is not scaled by
                // density.
                int padding = 13;
                int x, y;

                // x becomes the distance from the shifted touch to the right edge, with the
                // padding added back when that distance is not positive. y moves up by the padding
                // unless that would reach zero or below. For example, width 300 and touch (280,
                // 40) give x = 300 - 293 = 7 and y = 27.
                x = touchX + padding;
                y = touchY - padding;

                int padLeft = getWidth() - x;
                x = (padLeft > 0) ? padLeft : padLeft + padding;
                y = (y > 0) ? y : touchY;

                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawableSide.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);

                    return false;
                }
            }
        }

        // Events other than a down touch, and down touches that hit no drawable, go through normal
        // EditText handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {
        // A null argument keeps the previously remembered drawable for that side, while the base
        // class receives all four values as given.
        if (left != null) {
            drawableLeft = left;
        }

        if (right != null) {
            drawableRight = right;
        }

        if (top != null) {
            drawableTop = top;
        }

        if (bottom != null) {
            drawableBottom = bottom;
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableClickListener(final DrawableClickListener listener) {
        // With a null listener, no drawable callbacks fire, and left and right touches fall
        // through to normal handling.
        clickListener = listener;
    }

    @Override
    public void setTypeface(final Typeface tf, final int style) {
        // The passed typeface is ignored, so the requested style is always applied on top of the
        // bundled font.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"), style);
    }
}
