/*
 * Font-load callback shared by two kinds of target, selected by type. With type 0 a retrieved
 * typeface makes the Chip set its text again, request layout and redraw, and a failed retrieval
 * does nothing. With any other type the target is cast to i_2; a non-fallback typeface or a
 * failure sets its d field to true and calls a() on the h_2 obtained from e.get(), when that is
 * non-null.
 */
package app.ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.h_2;
import com.google.android.material.internal.i_2;

import app.font.FontCallback;

public final class ChipFontCallback extends FontCallback {
    // 0: target is a Chip; otherwise target is a text helper
    public final int type;
    public final Object target;

    public ChipFontCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private final void ignoreResult(int code) {}

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
        switch (this.type) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipContentDrawable chipDrawable = chip.g;
                // The drawable's text is used when shouldDrawText is set, otherwise the chip's
                // current text; layout and redraw are requested after the text is set.
                chip.setText(chipDrawable.shouldDrawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A fallback typeface leaves a target of non-zero type untouched.
                if (!isFallback) {
                    i_2 fontHelper = (i_2) this.target;
                    fontHelper.d = true;
                    h_2 callback = (h_2) fontHelper.e.get();
                    if (callback != null) {
                        callback.a();
                    }
                }
        }
    }


    @Override
    public final void onFontRetrievalFailed(int resultCode) {
        switch (this.type) {
            case 0:
                break;
            default:
                i_2 fontHelper = (i_2) this.target;
                fontHelper.d = true;
                h_2 callback = (h_2) fontHelper.e.get();
                if (callback != null) {
                    callback.a();
                }
                break;
        }
    }
}
