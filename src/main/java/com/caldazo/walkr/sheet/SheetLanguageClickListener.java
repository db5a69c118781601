/*
 * Click listener for a SheetLanguage. Kind 0 passes the sheet's selectedLanguage to
 * onLanguageSelected and then dismisses the sheet; any other kind only dismisses it.
 */
package com.caldazo.walkr.sheet;

import android.view.View;

public final class SheetLanguageClickListener implements View.OnClickListener {
    public final int kind;
    public final SheetLanguage sheet;

    public SheetLanguageClickListener(SheetLanguage sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The choice is delivered before dismiss, while the sheet is still open.
                sheet.onLanguageSelected.invoke(sheet.selectedLanguage);
                sheet.dismiss();
                return;
            default:
                sheet.dismiss();
        }
    }
}
