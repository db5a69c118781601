/*
 * Callback for a PopMenu that covers item clicks and item checks, and receives the item list when
 * the menu shows or refreshes.
 */
package com.caldazo.walkr.popup;

import java.util.ArrayList;

public interface PopMenuCallback {
    boolean onItemClick(PopItem item, PopMenu menu);

    void onMenuShow(ArrayList items, PopMenu menu);

    void onItemChecked(PopItem item, PopMenu menu);

    void onMenuRefresh(ArrayList items, PopMenu menu);
}
