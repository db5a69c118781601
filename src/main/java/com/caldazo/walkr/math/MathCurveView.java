/*
 * Draws a line chart of BigDecimal values fed in through addPoint or setPrimaryPoints. Both store
 * into primaryPoints, cut the list to maxCounts with trim, and ask for a redraw. onDraw turns each
 * value into a y through valueY and lays the points out from the right edge in equal steps. It
 * joins them with cubic segments and, when enabled, closes the curve down to the bottom to fill
 * the area beneath it. Paint colours are read from the theme in the constructor, and again
 * whenever the theme manager calls this view back, since it registers itself as a listener.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.ColorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A smooth curve through the last maxCounts points, oldest on the left, scaled so maxPoint
 * touches the top. Optional: axis lines, the area under the curve filled (the secondary layer),
 * and rounded top or bottom corners to fit the card it sits in.
 */
public class MathCurveView extends View implements ThemeManager.ThemeChangeListener {
    /**
     * Oldest first, because trim removes from index 0. After each setter the size is at most
     * maxCounts, or zero when maxCounts is zero or negative.
     */
    private final List<BigDecimal> primaryPoints = new ArrayList<>();
    /**
     * Also sets the horizontal spacing: with the default 40, the width is split into 39 steps even
     * when fewer points are present.
     */
    private int maxCounts = 40;
    /**
     * The value drawn at the top. Anything above it is clamped there, and a zero or negative
     * maximum puts every point on the bottom line.
     */
    private BigDecimal maxPoint = BigDecimal.valueOf(100);
    private boolean showAxis = true;
    private boolean showSecondary = true;
    private boolean topRound = false;
    private boolean bottomRound = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curvePath = new Path();
    private final Path fillPath = new Path();
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /**
     * Read once from resources and used only for the clip when topRound or bottomRound is set.
     */
    private final float cornerRadius;

    public MathCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = context.getResources().getDimension(R.dimen.corner_radius);
        linePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and converted to pixels for this display.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics()));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics()));
        // Colours are set before registering, so the first draw already uses the current theme.
        updateColors();
        ThemeManager.getInstance().registerListener(this);
    }

    /**
     * Appends a point; the oldest is dropped once there are more than maxCounts.
     */
    public void addPoint(BigDecimal point) {
        primaryPoints.add(point);
        trim();
        invalidate();
    }

    /**
     * Replaces all points; only the newest maxCounts are kept.
     */
    public void setPrimaryPoints(List<BigDecimal> points) {
        primaryPoints.clear();
        primaryPoints.addAll(points);
        trim();
        invalidate();
    }

    public void setMaxPoint(BigDecimal maxPoint) {
        this.maxPoint = maxPoint;
        invalidate();
    }

    public int getMaxCounts() {
        return maxCounts;
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
        trim();
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
        invalidate();
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        invalidate();
    }

    public boolean getTopRound() {
        return topRound;
    }

    public void setTopRound(boolean topRound) {
        this.topRound = topRound;
        invalidate();
    }

    public boolean getBottomRound() {
        return bottomRound;
    }

    public void setBottomRound(boolean bottomRound) {
        this.bottomRound = bottomRound;
        invalidate();
    }

    /**
     * Drops entries from the front, so the newest values survive. The isEmpty check ends the loop
     * when maxCounts is negative, since the size can never fall below it.
     */
    private void trim() {
        while (primaryPoints.size() > maxCounts && !primaryPoints.isEmpty()) {
            primaryPoints.remove(0);
        }
    }

    private void updateColors() {
        int color = ColorUtil.getThemeColor(2);
        linePaint.setColor(color);
        fillPaint.setColor(ColorUtil.alphaColor(color, 0.3f));
        axisPaint.setColor(ColorUtil.getThemeColor(9));
        invalidate();
    }

    /**
     * The y of a value: maxPoint at the top, 0 at the bottom, clamped to the view.
     */
    private float valueY(BigDecimal value, float top, float bottom) {
        // Example: with maxPoint 100, a value of 25, top 4 and bottom 196, ratio is 0.25 and y is
        // 196 - 192 × 0.25 = 148. Values are turned into floats, so any precision beyond a float
        // is lost here.
        float max = maxPoint.floatValue();
        float ratio = max > 0 ? value.floatValue() / max : 0f;
        ratio = Math.max(0f, Math.min(1f, ratio));
        return bottom - (bottom - top) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // Saving before the clip lets restoreToCount at the end drop the clip again, so it does
        // not carry into later drawing on the same canvas.
        int save = canvas.save();
        if (topRound || bottomRound) {
            float top = topRound ? cornerRadius : 0f;
            float bottom = bottomRound ? cornerRadius : 0f;
            clipPath.reset();
            clipRect.set(0, 0, width, height);
            // The radii array pairs x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners. So the first four values round only the top and the last four
            // only the bottom.
            clipPath.addRoundRect(clipRect, new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        // The plotted band is inset by the line's stroke width at top and bottom, so a curve at 0
        // or at maxPoint is not cut off by the view's edges.
        float half = linePaint.getStrokeWidth();
        float top = half;
        float bottom = height - half;

        if (showAxis) {
            // Five lines split the band into four equal parts, with the first on top and the last
            // on the bottom.
            for (int i = 0; i <= 4; i++) {
                float y = top + (bottom - top) * i / 4f;
                canvas.drawLine(0, y, width, y, axisPaint);
            }
        }

        int count = primaryPoints.size();
        if (count > 0) {
            // maxCounts slots across the width; the newest point sits at the right edge.
            float step = maxCounts > 1 ? width / (maxCounts - 1) : width;
            // Example: width 390 and maxCounts 40 give a step of 10, and with 5 points startX is
            // 390 - 40 = 350, so they sit at 350..390. With fewer points than maxCounts the curve
            // starts part way across. A maxCounts of 1 uses the whole width as the step.
            float startX = width - step * (count - 1);
            curvePath.reset();
            float lastX = startX;
            float lastY = valueY(primaryPoints.get(0), top, bottom);
            curvePath.moveTo(lastX, lastY);
            for (int i = 1; i < count; i++) {
                float x = startX + step * i;
                float y = valueY(primaryPoints.get(i), top, bottom);
                // Control points halfway across keep the curve flat at each point.
                float midX = (lastX + x) / 2;
                curvePath.cubicTo(midX, lastY, midX, y, x, y);
                lastX = x;
                lastY = y;
            }
            // With one point, startX already equals the width, so this segment has no length. The
            // fill below then runs its bottom edge to x 0, making a triangle from the point down
            // to both bottom corners.
            if (count == 1) {
                curvePath.lineTo(width, lastY);
                lastX = width;
            }
            // The fill copies the curve, drops to the view's bottom under the last point, runs
            // back along the bottom to under the first point, and closes.
            if (showSecondary) {
                fillPath.reset();
                fillPath.addPath(curvePath);
                fillPath.lineTo(lastX, height);
                fillPath.lineTo(count == 1 ? 0 : startX, height);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }
            // The line is drawn after the fill so it stays on top of the translucent area.
            canvas.drawPath(curvePath, linePaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void onThemeChanged(String key) {
        // Recolours all three paints and redraws. The dark-mode and colour-name callbacks below
        // are empty here.
        updateColors();
    }

    @Override
    public void onDarkModeChanged(boolean isDark) {
    }

    @Override
    public void onThemeColorChanged(String name) {
    }
}
