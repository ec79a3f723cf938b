/*
 * Base for drawable items: it holds the state every drawable shares, the paint setup each draw
 * starts from, and helpers that turn stored codes into paint settings. Subclasses set drawType in
 * init and skip draw while not ready or deleted. They then call initPaint and adjust the paints
 * with getAlpha, getLineWidth, getLineType, colorArray and drawArrow. clear is the hook for
 * releasing held resources.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Paint.Cap
import android.graphics.Paint.Join
import android.graphics.Paint.Style
import android.graphics.PathEffect
import android.graphics.RectF

open class OTLLectureDrawParent {
    /**
     * Holds one of the DRAW_TYPE_ constants; each shown subclass assigns it in its init block.
     */
    var drawType = 0
    /**
     * The draw methods shown return without drawing while ready is false or isDeleted is true.
     */
    var ready = false
    var isDeleted = false
    var drawNo = 0
    /**
     * Target area in canvas coordinates: images are scaled into it, and pop blinkers are drawn at
     * its top-left corner.
     */
    var bounds: RectF? = null
    var resourceNo = 0
    var drawIndex = -1
    /**
     * Resets both paints to one baseline: anti-aliased, dithered and filtered, color entry 0 at
     * full alpha, no path effect, round caps and joins, and plain text. This keeps settings left
     * on the same Paint objects by an earlier draw, such as a dash effect or a lowered alpha, from
     * carrying into the next item. Subclass changes must come after this call.
     */
    open fun initPaint(facePaint: Paint, linePaint: Paint) {
        facePaint.isDither = true
        facePaint.isAntiAlias = true
        facePaint.isFilterBitmap = true
        facePaint.style = Style.FILL
        facePaint.color = colorArray[0]
        facePaint.alpha = 255
        facePaint.pathEffect = null
        facePaint.strokeCap = Cap.ROUND
        facePaint.strokeJoin = Join.ROUND
        facePaint.textScaleX = 1f
        facePaint.isFakeBoldText = false
        linePaint.isDither = true
        linePaint.isAntiAlias = true
        linePaint.isFilterBitmap = true
        linePaint.style = Style.STROKE
        linePaint.color = colorArray[0]
        linePaint.alpha = 255
        linePaint.pathEffect = null
        linePaint.strokeCap = Cap.ROUND
        linePaint.strokeJoin = Join.ROUND
        linePaint.textScaleX = 1f
        linePaint.isFakeBoldText = false
    }

    // Maps an opacity percentage (0..100) to a paint alpha (0..255)
    fun getAlpha(opacity: Int): Int {
        // Truncates rather than rounds: 50 gives about 127.5, stored as 127.
        return (opacity * 2.55f).toInt()
    }

    /**
     * Maps a LINE_THICKNESS_ code to a stroke width. Any other code gives 0, which Paint treats as
     * a hairline stroke.
     */
    fun getLineWidth(lineThickness: Int): Float {
        return when (lineThickness) {
            LINE_THICKNESS_VERY_THIN -> 1.6f
            LINE_THICKNESS_THIN -> 2.5f
            LINE_THICKNESS_THICK -> 4.5f
            LINE_THICKNESS_VERY_THICK -> 10f
            else -> 0f
        }
    }

    /**
     * LINE_TYPE_DASH gives dashes three stroke widths long with gaps one width long; for example,
     * THIN (2.5) gives 7.5 on and 2.5 off. LINE_TYPE_SOLID or any other code returns null, which
     * means a solid stroke.
     */
    fun getLineType(lineType: Int, lineThickness: Int): PathEffect? {
        if (lineType == LINE_TYPE_DASH) {
            return DashPathEffect(floatArrayOf(getLineWidth(lineThickness) * 3, getLineWidth(lineThickness)), 0f)
        }
        return null
    }

    // Draws the two arrow-head strokes at (tox, toy), pointing away from (fromx, fromy)
    fun drawArrow(canvas: Canvas, fromx: Float, fromy: Float, tox: Float, toy: Float, paint: Paint) {
        val arrowSize = 13f
        val theta = Math.PI.toFloat() / 7
        // angle is the direction from the from-point to the to-point. Each barb runs arrowSize
        // units back from the tip at angle minus or plus theta, whatever the stroke width. For
        // example, from (0,0) to (10,0) the angle is 0, and the barbs end near (-1.71, 5.64) and
        // (-1.71, -5.64).
        val angle = Math.atan2((toy - fromy).toDouble(), (tox - fromx).toDouble()).toFloat()
        val x_a = (tox - arrowSize * Math.cos((angle - theta).toDouble())).toFloat()
        val y_a = (toy - arrowSize * Math.sin((angle - theta).toDouble())).toFloat()
        val x_b = (tox - arrowSize * Math.cos((angle + theta).toDouble())).toFloat()
        val y_b = (toy - arrowSize * Math.sin((angle + theta).toDouble())).toFloat()
        canvas.drawLine(tox, toy, x_a, y_a, paint)
        canvas.drawLine(tox, toy, x_b, y_b, paint)
    }

    /**
     * No-op defaults: subclasses override draw to render themselves and clear to release what they
     * hold.
     */
    open fun draw(canvas: Canvas, facePaint: Paint, linePaint: Paint) {}
    open fun clear() {}

    companion object {
        /**
         * Values stored in drawType.
         */
        const val DRAW_TYPE_FLV = 1
        const val DRAW_TYPE_IMAGE = 2
        const val DRAW_TYPE_LINE = 3
        const val DRAW_TYPE_MP3 = 4
        const val DRAW_TYPE_RICHXML = 5
        const val DRAW_TYPE_SHAPE = 6
        const val DRAW_TYPE_STROKES = 7
        const val DRAW_TYPE_SWF = 8
        const val DRAW_TYPE_POPBLINKER = 9
        const val DRAW_TYPE_STICK_POINTER = 99
        /**
         * Codes the pop-blinker drawable uses to choose which shared bitmap it draws.
         */
        const val POPBLINKER_TYPE_FIREWORK = 1
        const val POPBLINKER_TYPE_IMPORTANT = 2
        const val POPBLINKER_TYPE_POPEYES = 3
        const val SHAPE_TYPE_NONE = 0
        const val SHAPE_TYPE_RECTANGLE = 1
        const val SHAPE_TYPE_ROUND_RECTANGLE = 2
        const val SHAPE_TYPE_ELLIPSE = 3
        const val SHAPE_TYPE_DIAMOND = 4
        const val SHAPE_TYPE_RB_RIGHT_ANGLED_TRIANGLE = 5
        const val SHAPE_TYPE_LB_RIGHT_ANGLED_TRIANGLE = 6
        const val SHAPE_TYPE_RT_RIGHT_ANGLED_TRIANGLE = 7
        const val SHAPE_TYPE_LT_RIGHT_ANGLED_TRIANGLE = 8
        const val SHAPE_TYPE_T_ISOSCELES_TRIANGLE = 9
        const val SHAPE_TYPE_B_ISOSCELES_TRIANGLE = 10
        const val SHAPE_TYPE_L_ISOSCELES_TRIANGLE = 11
        const val SHAPE_TYPE_R_ISOSCELES_TRIANGLE = 12
        const val SHAPE_TYPE_LT_PIE = 13
        const val SHAPE_TYPE_RT_PIE = 14
        const val SHAPE_TYPE_LB_PIE = 15
        const val SHAPE_TYPE_RB_PIE = 16
        const val SHAPE_TYPE_RB_BENT_SHAPE = 17
        const val SHAPE_TYPE_LB_BENT_SHAPE = 18
        const val SHAPE_TYPE_RT_BENT_SHAPE = 19
        const val SHAPE_TYPE_LT_BENT_SHAPE = 20
        const val SHAPE_TYPE_PARALLELOGRAM = 21
        const val SHAPE_TYPE_TRAPEZOID = 22
        const val SHAPE_TYPE_HEXAGON = 23
        const val SHAPE_TYPE_CROSS_SHAPE = 24
        const val SHAPE_TYPE_LEFT_FLOW = 25
        const val SHAPE_TYPE_RIGHT_FLOW = 26
        const val SHAPE_TYPE_TOP_FLOW = 27
        const val SHAPE_TYPE_BOTTOM_FLOW = 28
        const val SHAPE_TYPE_LEFT_ARROW = 29
        const val SHAPE_TYPE_RIGHT_ARROW = 30
        const val SHAPE_TYPE_TOP_ARROW = 31
        const val SHAPE_TYPE_BOTTOM_ARROW = 32
        const val SHAPE_TYPE_STAR = 33
        const val SHAPE_TYPE_DOUGHNUT = 34
        const val SHAPE_TYPE_LEFT_RIGHT_ARROW = 35
        const val SHAPE_TYPE_TOP_BOTTOM_ARROW = 36
        const val SHAPE_TYPE_HORZ_BEAM = 37
        const val SHAPE_TYPE_VERT_BEAM = 38
        const val SHAPE_TYPE_QUADRANT = 39
        const val SHAPE_TYPE_HALF_QUADRANT = 40
        const val SHAPE_TYPE_HEXAHEDRON = 41
        const val SHAPE_TYPE_TRIANGULAR_PYRAMID = 42
        const val SHAPE_TYPE_CONE = 43
        const val SHAPE_TYPE_CYLINDER = 44
        /**
         * Codes accepted by getLineWidth.
         */
        const val LINE_THICKNESS_VERY_THIN = 1
        const val LINE_THICKNESS_THIN = 2
        const val LINE_THICKNESS_THICK = 3
        const val LINE_THICKNESS_VERY_THICK = 4
        /**
         * Compared by getLineType; only DASH changes the stroke.
         */
        const val LINE_TYPE_SOLID = 1
        const val LINE_TYPE_DASH = 2
        /**
         * Arrow-head codes read by the line drawable; NORMAL draws no head.
         */
        const val LINE_ARROW_NORMAL = 1
        const val LINE_ARROW_START_CAP = 2
        const val LINE_ARROW_END_CAP = 3
        const val LINE_ARROW_BOTH_CAP = 4
        /**
         * Packed ARGB color ints for Paint.color, chosen by index. initPaint uses entry 0 as the
         * default color, and the line drawable indexes the table with lineColorIndex.
         */
        val colorArray = intArrayOf(
            -0x1,
            -0xd0d0e,
            -0x272728,
            -0x404041,
            -0x5a5a5b,
            -0x7f7f80,
            -0x1000000,
            -0x808081,
            -0xa6a6a7,
            -0xc0c0c1,
            -0xd9d9da,
            -0xf3f3f4,
            -0x11131f,
            -0x22263d,
            -0x3b4269,
            -0x6c76ad,
            -0xb6bbd7,
            -0xe2e4f0,
            -0xe0b683,
            -0x392610,
            -0x724c1e,
            -0xab722c,
            -0xe8c9a3,
            -0xf0dbc2,
            -0xb07e43,
            -0x241a0f,
            -0x47331c,
            -0x6a4c29,
            -0xc99f6e,
            -0xdbbf9f,
            -0x3fafb3,
            -0xd2325,
            -0x1a4649,
            -0x26696c,
            -0x6ac8cc,
            -0x9cdbdd,
            -0x6444a7,
            -0x140e23,
            -0x281c44,
            -0x3c2965,
            -0x896dc4,
            -0xb09ed8,
            -0x7f9b5e,
            -0x1a1f14,
            -0x333e27,
            -0x4d5d39,
            -0xa0b686,
            -0xc0ceaf,
            -0xb4533a,
            -0x24110d,
            -0x482218,
            -0x6d3224,
            -0xce7a65,
            -0xdfa799,
            -0x869ba,
            -0x21526,
            -0x42a4b,
            -0x53f71,
            -0x1c93f7,
            -0x68b7fa,
            -0x400000,
            -0x10000,
            -0x4000,
            -0x100,
            -0x6d2fb0,
            -0xff4fb0,
            -0xff4f10,
            -0xff8f40,
            -0xffdfa0,
            -0x8fcf60
        )
    }
}
