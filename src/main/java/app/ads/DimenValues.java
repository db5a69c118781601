/*
 * Converts a series of dp sizes to pixels once, in the class initializer, and exposes four of the
 * results as static int fields. Each conversion calls TypedValue.applyDimension with
 * COMPLEX_UNIT_DIP against Resources.getSystem() display metrics, so results follow the system
 * display rather than any Context's configuration. dimenHeaderPadding and dimenCompactPadding take
 * the float result through v_2.D, while dimenSmallPadding and dimenMarginPadding go through
 * DimenUtil.toPixelSize. The first read of any field runs the whole block, every conversion
 * included, and the values then stay fixed for the life of the class even if display metrics
 * change later.
 */
package app.ads;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.reflect.v_2;

import app.presenter.factory.DimenUtil;

/**
 * Abstract with only static members, so it cannot be instantiated directly and serves as a holder
 * for the computed values.
 */
public abstract class DimenValues {
    /**
     * Computed from 6 dp through DimenUtil.toPixelSize in the initializer below.
     */
    public static final int dimenSmallPadding;
    /**
     * Computed from 16 dp through DimenUtil.toPixelSize; it is the last assignment in the block.
     */
    public static final int dimenMarginPadding;
    /**
     * Computed from 10 dp via applyDimension, with the float result passed to v_2.D.
     */
    public static final int dimenHeaderPadding;
    /**
     * Built from the same 10 dp input by the same calls as dimenHeaderPadding.
     */
    public static final int dimenCompactPadding;

    static {
        // Java requires each static final field of this class to be assigned exactly once on every
        // path through this block; adding a second assignment or dropping one fails compilation.
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics()));
        // Passes the unit and value to DimenUtil, unlike most lines here, which call
        // applyDimension themselves.
        dimenSmallPadding = DimenUtil.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 6);
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem().getDisplayMetrics()));
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, so 10 dp at
        // density 2.0 yields 20.0f before it is passed to v_2.D, whose int result is stored.
        dimenHeaderPadding = v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, Resources.getSystem().getDisplayMetrics()));

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics()));

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics()));

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Resources.getSystem().getDisplayMetrics());

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics());

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, Resources.getSystem().getDisplayMetrics());

        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics()));
        v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics()));
        // At density 2.625 applyDimension gives 26.25f for this 10 dp value, which goes to v_2.D
        // just as for dimenHeaderPadding.
        dimenCompactPadding = v_2.D(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics()));
        // Runs after every other conversion; an exception on any earlier line fails class
        // initialization with ExceptionInInitializerError, and later accesses to the class throw
        // NoClassDefFoundError.
        dimenMarginPadding = DimenUtil.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }
}
