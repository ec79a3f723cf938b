/*
 * Records freehand pen strokes as lists of points and keeps one Path that draw renders with the
 * stroke's color, thickness and opacity. Callers begin a stroke with prepareStroke and feed points
 * through addNewPoint, which extends the path with smoothed curves. addNewStroke then closes the
 * stroke by copying its points into the stroke list. prevDrawPoint and pointArray are shared by
 * both point-adding methods. deleteLastStroke rebuilds the path by replaying the remaining strokes
 * through addNewPoint.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

class OTLLectureDrawStrokes(drawNo:Int, var strokeOpacity:Int, var strokeColorIndex:Int, var strokeThickness:Int) : OTLLectureDrawParent() {
    private val strokePath = Path()
    private val pointArray = ArrayList<PointF>()
    private val strokeArray = ArrayList<ArrayList<PointF>>()

    init {
        this.drawNo = drawNo
        this.drawType = DRAW_TYPE_STROKES

        // ready starts false, so draw renders nothing until ready is set elsewhere.
        ready = false
    }

    override fun clear() {
        this.pointArray.clear()
        this.strokeArray.clear()
        this.strokePath.reset()
    }

    override fun draw(
        canvas: Canvas,
        facePaint: Paint,
        linePaint: Paint
    ) {
        if (this.ready == false) return
        if (this.isDeleted == true) return

        initPaint(facePaint, linePaint)

        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = getLineWidth(strokeThickness)
        linePaint.color = colorArray[strokeColorIndex]
        linePaint.alpha = getAlpha(strokeOpacity)

        canvas.drawPath(strokePath, linePaint)
    }

    /**
     * Holds the last point added; both point-adding methods use it as the start of the next
     * segment.
     */
    private val prevDrawPoint = PointF(0f, 0f)

    fun prepareStroke() {
        pointArray.clear()
    }

    fun addNewPoint(pointX: Float, pointY: Float) {
        // An empty pointArray marks the start of a stroke, so a new subpath is opened there.
        if(pointArray.size == 0) {
            strokePath.moveTo(pointX, pointY)
        } else if(pointX == prevDrawPoint.x && pointY == prevDrawPoint.y) {
            // A repeated point becomes a one-pixel line, so a tap in one place still leaves a
            // visible mark.
            strokePath.lineTo(pointX + 1, pointY)
        } else if(pointArray.size > 0) {
            // The previous point is the control point and the midpoint is the end point. For
            // example, prev (0,0) and new (10,4) give quadTo(0,0,5,2). This rounds corners, and
            // the path ends half a segment behind the latest point.
            strokePath.quadTo(
                prevDrawPoint.x,
                prevDrawPoint.y,
                (prevDrawPoint.x + pointX) / 2,
                (prevDrawPoint.y + pointY) / 2
            )
        }

        prevDrawPoint.x = pointX
        prevDrawPoint.y = pointY
        pointArray.add(PointF(pointX, pointY))
    }

    //draw at the same time
    fun addNewPointAndDrawPoint(pointX:Float, pointY:Float, canvas: Canvas, facePaint: Paint?, linePaint: Paint) {
        // Draws straight segments directly on the given canvas for immediate feedback and leaves
        // strokePath unchanged; facePaint must not be null.
        initPaint(facePaint!!, linePaint)

        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = getLineWidth(strokeThickness)
        linePaint.color = colorArray[strokeColorIndex]
        linePaint.alpha = getAlpha(strokeOpacity)
        if(pointArray.size == 0)
            canvas.drawPoint(pointX, pointY, linePaint)
        else
            canvas.drawLine(prevDrawPoint.x, prevDrawPoint.y, pointX, pointY, linePaint)

        prevDrawPoint.x = pointX
        prevDrawPoint.y = pointY
        pointArray.add(PointF(pointX, pointY))
    }

    fun addNewStroke() {
        if(this.pointArray.size == 0) return

        // A copy is stored because pointArray is cleared and reused for the next stroke.
        strokeArray.add(ArrayList(this.pointArray))
        this.prepareStroke()
    }

    fun getFirstStrokeFirstPoint(): PointF? {
        if(this.strokeArray.size > 0) {
            val p = this.strokeArray[0]
            if(p.size > 0) {
                val firstP = p[0]
                // A new PointF is returned so callers cannot change the stored point.
                val returnP = PointF()
                returnP.x = firstP.x
                returnP.y = firstP.y
                return returnP
            }
        }
        return null
    }

    fun getLastStrokeFirstPoint(): PointF? {
        if(this.strokeArray.size > 0) {
            val p = this.strokeArray[this.strokeArray.size - 1]
            if(p.size > 0) {
                val firstP = p[0]
                val returnP = PointF()
                returnP.x = firstP.x
                returnP.y = firstP.y
                return returnP
            }
        }
        return null
    }

    //return deleted stroke index
    fun deleteLastStroke():Int {
        if(this.strokeArray.size > 0) {
            val i = this.strokeArray.size - 1
            strokeArray.removeAt(i)
            // The path is built anew from the strokes that remain, and the one in progress.
            val inProgress = ArrayList(pointArray)
            strokePath.reset()
            for (stroke in strokeArray + listOf(inProgress)) {
                // Clearing before each stroke makes addNewPoint begin it with moveTo. After the
                // loop, pointArray and prevDrawPoint again hold the in-progress stroke.
                pointArray.clear()
                stroke.forEach { addNewPoint(it.x, it.y) }
            }
            return i
        }

        // -1 means there was no completed stroke to delete, and the stroke in progress is left as
        // it is.
        return -1
    }
}
