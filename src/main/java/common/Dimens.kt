package common

import app.presenter.factory.DimenUtil

/** value in the given TypedValue unit (1 = dp) as whole pixels, as DimenUtil.applyDimension. */
fun toPixels(unit: Int, value: Float): Int = DimenUtil.applyDimension(unit, value)
