/*
 * Draws a straight segment between startPoint and endPoint, styled through the parent's width,
 * color, opacity and dash helpers, with optional arrow heads at either end. It starts not ready,
 * so both points must be assigned and ready set to true before draw renders anything.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Cap
import android.graphics.Paint.Style
import android.graphics.PointF

class OTLLectureDrawLine(drawNo: Int, var lineArrow: Int, var lineType: Int, var lineOpacity: Int, var lineColorIndex: Int, var lineThickness: Int) : OTLLectureDrawParent() {
    var startPoint: PointF? = null
    var endPoint: PointF? = null

    init {
        this.drawNo = drawNo
        drawType = DRAW_TYPE_LINE
        ready = false
    }

    override fun draw(canvas: Canvas, facePaint: Paint, linePaint: Paint) {
        if (!ready || isDeleted) return
        initPaint(facePaint, linePaint)

        linePaint.style = Style.STROKE

        linePaint.strokeWidth = getLineWidth(lineThickness)
        // lineColorIndex must be a valid index into colorArray, or the lookup throws.
        linePaint.color = colorArray[lineColorIndex]
        linePaint.alpha = getAlpha(lineOpacity)
        linePaint.pathEffect = getLineType(lineType, lineThickness)
        linePaint.strokeCap = Cap.ROUND
        canvas.drawLine(startPoint!!.x, startPoint!!.y, endPoint!!.x, endPoint!!.y, linePaint)
        // Arrow heads switch to square caps. START_CAP draws one head at startPoint by passing the
        // points reversed, END_CAP draws one at endPoint, and BOTH_CAP draws both.
        // LINE_ARROW_NORMAL or any other value draws no head.
        if (lineArrow == LINE_ARROW_START_CAP) {
            linePaint.strokeCap = Cap.SQUARE
            drawArrow(canvas, endPoint!!.x, endPoint!!.y, startPoint!!.x, startPoint!!.y, linePaint)
        } else if (lineArrow == LINE_ARROW_END_CAP) {
            linePaint.strokeCap = Cap.SQUARE
            drawArrow(canvas, startPoint!!.x, startPoint!!.y, endPoint!!.x, endPoint!!.y, linePaint)
        } else if (lineArrow == LINE_ARROW_BOTH_CAP) {
            linePaint.strokeCap = Cap.SQUARE
            drawArrow(canvas, endPoint!!.x, endPoint!!.y, startPoint!!.x, startPoint!!.y, linePaint)
            drawArrow(canvas, startPoint!!.x, startPoint!!.y, endPoint!!.x, endPoint!!.y, linePaint)
        }
    }

    override fun clear() {}
}
