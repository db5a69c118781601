package com.caldazo.walkr.sheet;

import android.view.View;

public final class SheetLanguageClickListener implements View.OnClickListener {
    public final int kind;
    public final SheetLanguage language;

    public SheetLanguageClickListener(SheetLanguage language, int kind) {
        this.kind = kind;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        SheetLanguage language1 = this.language;
        switch (this.kind) {
            case 0:
                // Kind 0 passes the current selection to onLanguageSelected, then dismisses. Any
                // other kind only dismisses and reports nothing.
                language1.onLanguageSelected.invoke(language1.selectedLanguage);
                language1.dismiss();
                return;
            default:
                language1.dismiss();
        }
    }
}
