/*
 * Draws a bar chart of integer percentages handed in through setPoints, which copies the list and
 * asks for a redraw. onDraw splits the padded width into one slot per point. For each point it
 * draws a full-height rounded track, and on top of it a rounded bar whose height follows the
 * value. Colours come from the theme and are refreshed through the listener registered in the
 * constructor.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of bars, one for each point (a percentage, 0..100), oldest on the left: the track in
 * the disabled colour and the filled part in the theme colour, from the bottom up.
 */
public class MathItemView extends View implements ThemeManager.ThemeChangeListener {
    /**
     * May hold null entries, which onDraw draws as 0.
     */
    private final List<Integer> points = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public MathItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColors();
        ThemeManager.getInstance().registerListener(this);
    }

    /**
     * Shows these points; the list is copied.
     */
    public void setPoints(List<Integer> points) {
        this.points.clear();
        this.points.addAll(points);
        invalidate();
    }

    private void updateColors() {
        trackPaint.setColor(ColorUtil.getThemeColor(9));
        barPaint.setColor(ColorUtil.getThemeColor(2));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        if (count == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Each slot holds a bar and a gap half its width.
        float slot = width / count;
        // Example: width 300 with 5 points gives slots of 60, bars of 40, and a margin of 10 on
        // each side of a bar. The corner radius is half the bar width, so both ends of a bar are
        // fully round.
        float barWidth = slot * 2f / 3f;
        float radius = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + slot * i + (slot - barWidth) / 2f;
            rect.set(x, top, x + barWidth, bottom);
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            Integer value = points.get(i);
            // Values are clamped to 0..100, so 150 draws a full bar and -20 draws none.
            float percent = Math.max(0, Math.min(100, value == null ? 0 : value)) / 100f;
            if (percent > 0) {
                // Only the top moves. rect keeps the track's left, right and bottom, so the bar
                // grows up from the bottom of its track.
                rect.top = bottom - (bottom - top) * percent;
                canvas.drawRoundRect(rect, radius, radius, barPaint);
            }
        }
    }

    @Override
    public void onThemeChanged(String key) {
        updateColors();
    }

    @Override
    public void onDarkModeChanged(boolean isDark) {
    }

    @Override
    public void onThemeColorChanged(String name) {
    }
}
