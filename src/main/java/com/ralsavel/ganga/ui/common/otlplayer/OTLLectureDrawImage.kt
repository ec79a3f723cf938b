/*
 * Shows a bitmap read once from a file, stretched from its full source rectangle into bounds at an
 * opacity percentage converted by getAlpha. clear recycles the bitmap and drops the reference to
 * it.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class OTLLectureDrawImage(drawNo: Int, imageFilePath: String?, private val imageOpacity: Int) : OTLLectureDrawParent() {
    private var image: Bitmap?
    private var imageRect: Rect? = null

    init {
        this.drawNo = drawNo
        drawType = DRAW_TYPE_IMAGE
        // imageFilePath must not be null, since !! throws on null; if the loader returns null,
        // ready stays false and draw skips this item.
        image = OTLFileUtil.getBitmapSafety(imageFilePath!!)
        if(image != null) {
            imageRect = Rect(0, 0, image!!.width, image!!.height)
            ready = true
        }
        else ready = false
    }

    override fun draw(canvas: Canvas, facePaint: Paint, linePaint: Paint) {
        if (!ready || isDeleted) return
        initPaint(facePaint, linePaint)

        facePaint.alpha = getAlpha(imageOpacity)
        canvas.drawBitmap(image!!, imageRect, bounds!!, facePaint)
    }

    override fun clear() {
        if (image != null) {
            image!!.recycle()
            image = null
        }
    }
}
