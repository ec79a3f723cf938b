/*
 * Draws one of three shared bitmaps held in OTLLectureInfo, chosen by popBlinkerType and drawn
 * unscaled with its top-left at the corner of bounds. It is ready as soon as it is constructed. It
 * draws nothing when the chosen bitmap or bounds is null, or when the type matches none of the
 * three codes.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class OTLLectureDrawPopBlinker(drawNo: Int, private val popBlinkerType: Int) : OTLLectureDrawParent() {

    init {
        this.drawNo = drawNo
        drawType = DRAW_TYPE_POPBLINKER
        ready = true
    }

    override fun draw(canvas: Canvas, facePaint: Paint, linePaint: Paint) {
        if (!ready || isDeleted) return
        initPaint(facePaint, linePaint)
        linePaint.alpha = 200
        val r: RectF? = bounds
        if (popBlinkerType == POPBLINKER_TYPE_FIREWORK) {
            if (OTLLectureInfo.popBlinkerImage1 != null && r != null) {
                canvas.drawBitmap(OTLLectureInfo.popBlinkerImage1!!, r.left, r.top, facePaint)
            }
        } else if (popBlinkerType == POPBLINKER_TYPE_IMPORTANT) {
            if (OTLLectureInfo.popBlinkerImage2 != null && r != null) {
                canvas.drawBitmap(OTLLectureInfo.popBlinkerImage2!!, r.left, r.top, facePaint)
            }
        } else if (popBlinkerType == POPBLINKER_TYPE_POPEYES) {
            if (OTLLectureInfo.popBlinkerImage3 != null && r != null) {
                canvas.drawBitmap(OTLLectureInfo.popBlinkerImage3!!, r.left, r.top, facePaint)
            }
        }
    }

    /**
     * Holds no bitmap of its own, so nothing is released here; the shared images stay in
     * OTLLectureInfo.
     */
    override fun clear() {}
}
