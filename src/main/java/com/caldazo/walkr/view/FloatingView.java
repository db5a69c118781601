package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view shown in its own window over other apps, through the WindowManager. Its place is the
 * origin given to moveTo, read by the move direction: the view's centre for DIRECTION_CENTER, its
 * top-left corner otherwise. A draggable view follows the finger and stays where it is let go.
 */
public class FloatingView extends FrameLayout {
    public enum MoveDirection {
        DIRECTION_CENTER,
        DIRECTION_DEFAULT,
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_TOP,
        DIRECTION_NONE
    }

    public int originX;
    public int originY;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentLayout;
    private boolean draggable;
    private MoveDirection moveDirection = MoveDirection.DIRECTION_DEFAULT;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downParamX;
    private int downParamY;
    private boolean dragging;

    public FloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setContentView(View view) {
        removeAllViews();
        contentLayout = view;
        addView(view);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** A view that is not clickable lets every touch through to what lies under it. */
    public void setIsClickable(boolean clickable) {
        if (clickable) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
    }

    public void setMoveDirection(MoveDirection moveDirection) {
        this.moveDirection = moveDirection;
    }

    /** Sets the origin; the window follows on show or updatePosition. */
    public void moveTo(int x, int y) {
        originX = x;
        originY = y;
        applyOrigin();
    }

    /** Moves the shown window to the current origin. */
    public void updatePosition() {
        applyOrigin();
        if (getParent() != null) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /** A centred view that changes size (the crosshair when scaled) stays centred on its origin. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (moveDirection == MoveDirection.DIRECTION_CENTER && getParent() != null) {
            post(this::updatePosition);
        }
    }

    public void show() {
        if (getParent() == null) {
            applyOrigin();
            windowManager.addView(this, params);
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    private void applyOrigin() {
        switch (MoveDirectionMap.SWITCH_CASES[moveDirection.ordinal()]) {
            case 1:
                // The origin is the centre of the view.
                measureContent();
                params.x = originX - getMeasuredWidth() / 2;
                params.y = originY - getMeasuredHeight() / 2;
                break;
            default:
                params.x = originX;
                params.y = originY;
                break;
        }
    }

    private void measureContent() {
        if (getWidth() > 0 && getHeight() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        } else {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /** When let go, the view stays where it was dropped; the origin is kept in step. */
    private void snap() {
        originX = params.x;
        originY = params.y;
        windowManager.updateViewLayout(this, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!draggable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                params.x = downParamX + (int) (event.getRawX() - downX);
                params.y = downParamY + (int) (event.getRawY() - downY);
                if (getParent() != null) {
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && getParent() != null) {
                    snap();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        downParamX = params.x;
        downParamY = params.y;
        dragging = false;
    }
}
