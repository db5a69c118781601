/*
 * A ThemeTextView that uses colour mode 0 only while dark mode is on and disableDark is false, and
 * mode 5 otherwise. setDisableDark applies the rule immediately from AppConfig.darkMode, and
 * onDarkModeChanged applies it to the value it is given.
 */
package com.caldazo.walkr.view;

import config.AppConfig;

import com.caldazo.walkr.theme.ThemeTextView;

public final class DarkTextView extends ThemeTextView {
    public boolean disableDark;

    @Override
    public final void onDarkModeChanged(boolean isDarkMode) {
        if (isDarkMode && !this.disableDark) {
            this.setColorMode(0);
        } else {
            this.setColorMode(5);
        }
    }

    public final void setDisableDark(boolean disableDark) {
        this.disableDark = disableDark;
        if (!AppConfig.darkMode || disableDark) {
            this.setColorMode(5);
        } else {
            this.setColorMode(0);
        }
    }

    protected DarkTextView() {
        super(null, null);
    }
}
