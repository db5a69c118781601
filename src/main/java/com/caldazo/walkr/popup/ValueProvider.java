package com.caldazo.walkr.popup;

import com.caldazo.ads.AdManager;
import com.caldazo.walkr.sheet.SheetBase;

import kotlin.Unit;
import kotlin.text.CharDirectionality;

import function.Action;

public final class ValueProvider implements Action {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 and 1 return Unit, kind 2 returns the value -> CharDirectionality map, and any
     * other kind returns Boolean.TRUE. Callers must cast by kind.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // The static reads below only make sure the classes are initialized.
        switch (this.kind) {
            case 0:
                int popValue = PopBase.DEFAULT_VALUE;
                return unit;
            case 1:
                int sheetValue = SheetBase.DEFAULT_VALUE;
                return unit;
            case 2:
                java.util.LinkedHashMap<Integer, CharDirectionality> map = new java.util.LinkedHashMap<>();
                for (CharDirectionality directionality : CharDirectionality.values()) {
                    map.put(directionality.getValue(), directionality);
                }
                return map;
            default:
                AdManager instance = AdManager.instance;
                return Boolean.TRUE;
        }
    }
}
