/*
 * Draws a chart trend. drawPoints puts a circle of radius pointSize at each stored point.
 * drawTrend strokes the contour held by pathMeasure, then closes that same copy down to the rect's
 * bottom edge and fills it with the shadow paint.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.RectF

class TrendRenderer {
    var points: ArrayList<Point>? = null
    var pointCount = 0

    var pointIndex = 0
    val pathMeasure = PathMeasure()
    val path = Path()
    val shadowPath = Path()

    fun drawPoints(canvas: Canvas, paint: Paint, pointSize: Int) {
        points?.forEach {
            canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), pointSize.toFloat(), paint)
        }
    }

    fun drawTrend(canvas: Canvas, paintLine: Paint, paintShadow: Paint, rect: RectF) {
        val positions = points ?: return
        val pathLocal = path
        pathLocal.reset()
        // getSegment from 0 to the full length copies the measured contour into the freshly reset
        // path. It returns false for a zero-length contour, and then neither the line nor the
        // shadow is drawn.
        if (pathMeasure.getSegment(0f, pathMeasure.length, pathLocal, true)) {
            canvas.drawPath(pathLocal, paintLine)
            val last = positions.lastOrNull()
            if (last != null) {
                // Close the trend line along the bottom edge to fill the area below it
                pathLocal.lineTo(last.x.toFloat(), rect.top + rect.height())
                pathLocal.lineTo(positions.first().x.toFloat(), rect.top + rect.height())
                pathLocal.close()
                canvas.drawPath(pathLocal, paintShadow)
            }
        }
    }
}
