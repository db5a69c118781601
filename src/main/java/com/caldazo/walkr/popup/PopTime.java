/*
 * A pop-up with its own layout id, sized by DimenUtil.applyDimension(1, 22) for width and
 * DimenUtil.applyDimension(1, 146) for height. Its constructor passes null to PopBase.
 */
package com.caldazo.walkr.popup;

import app.presenter.factory.DimenUtil;

public final class PopTime extends PopBase {
    @Override
    public final int getWidthDp() {
        return DimenUtil.applyDimension(1, 22);
    }

    @Override
    public final int getHeightDp() {
        return DimenUtil.applyDimension(1, 146);
    }

    @Override
    public int getLayoutId() {
        return 2131427592;
    }

    protected PopTime() {
        super(null);
    }
}
