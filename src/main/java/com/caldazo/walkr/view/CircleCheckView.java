/*
 * A round colour swatch drawn as two stacked ovals. The outer oval uses the normal colour, or the
 * accent colour at reduced alpha when checked. The inner oval uses the view's own colour and is
 * inset by inset pixels on every side. setCheck, onCheckChanged and the XML constructor each
 * rebuild the whole LayerDrawable and set it as the background, so a change to the AppConfig
 * colours shows up only after one of these calls.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import config.CheckListener;
import config.AppConfig;
import app.util.AppUtils;

import com.caldazo.walkr.R;

public class CircleCheckView extends View implements CheckListener {
    public boolean checked;
    public int size;
    public int color;
    public int inset;

    public ShapeDrawable createCircle(int color, int diameter) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public final void updateBackground() {
        // Checked state uses the accent color at 30% alpha.
        int bgColor = !this.checked ? AppConfig.normalColor : AppUtils.round(255.0F * 0.3F) << 24 | AppConfig.accentColor & 16777215;
        ShapeDrawable bgCircle = this.createCircle(bgColor, this.size);
        ShapeDrawable innerCircle = this.createCircle(this.color, this.size - this.inset);
        Drawable[] layers = new Drawable[]{bgCircle, innerCircle};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int inset = this.inset;
        // Layer 1 is the inner oval. Insetting it equally on all four sides leaves a ring of the
        // outer colour inset pixels wide, for example 4 px on a 40 px view leaves a 32 px inner
        // oval.
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        this.setBackground(layerDrawable);
    }

    @Override
    public final void onCheckChanged(boolean isDarkMode) {
        this.updateBackground();
    }

    public final void setCheck(boolean check) {
        this.checked = check;
        this.updateBackground();
    }

    /**
     * Used alone, this constructor leaves color and inset at 0 and sets no background until
     * setCheck or onCheckChanged runs.
     */
    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The XML constructor: the swatch colour and the ring width come from checkColor and
     * checkInset.
     */
    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleCheckView);
        // Missing attributes fall back to 0, which gives a transparent inner oval and no ring
        // inset.
        this.color = a.getColor(R.styleable.CircleCheckView_checkColor, 0);
        this.inset = a.getDimensionPixelSize(R.styleable.CircleCheckView_checkInset, 0);
        // recycle must come after the reads, because the TypedArray cannot be used once it is
        // recycled.
        a.recycle();
        this.updateBackground();
    }

    public int getColor() {
        return this.color;
    }
}
