/*
 * Paints one lecture drawing shape on an Android Canvas, picking one of several dozen fixed
 * figures by shapeType and fitting it into the bounds rectangle. draw returns early unless the
 * object is ready and not deleted. It then writes this shape's colors, opacity, border width and
 * line style into the two Paints the caller passes, and hands the left, top, width and height of
 * bounds to one private helper per figure. Most helpers build a Path from fractions of those four
 * numbers and paint it with the face Paint first and the line Paint second, while a few draw only
 * lines. lineIntersect serves drawStar alone.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

/**
 * A drawable shape whose look comes entirely from its constructor values. Every parameter except
 * drawNo, lineThickness and lineType stays a public var, so changing one alters what the next draw
 * call paints. faceColorIndex and borderColorIndex index colorArray, and shapeOpacity is turned
 * into an alpha by getAlpha.
 */
class OTLLectureDrawShape(
    drawNo: Int,
    var shapeType: Int,
    var fillFace: Boolean,
    var drawBorder: Boolean,
    var shapeOpacity: Int,
    var faceColorIndex: Int,
    var borderColorIndex: Int,
    lineThickness: Int,
    lineType: Int
) : OTLLectureDrawParent() {

    /**
     * Passed to getLineWidth for the outline stroke width. Together with borderType, it is also
     * passed to getLineType for the outline path effect.
     */
    var borderThickness = 0
    /**
     * Line style code handed to getLineType; it only affects linePaint, never the face.
     */
    var borderType = 0

    /**
     * drawType is DRAW_TYPE_SHAPE for every instance. lineThickness and lineType are stored as
     * borderThickness and borderType.
     */
    init {
        this.drawNo = drawNo
        drawType = DRAW_TYPE_SHAPE
        // draw paints nothing while this stays false, so ready has to be set elsewhere before the
        // shape appears.
        ready = false
        borderThickness = lineThickness
        borderType = lineType
    }

    /**
     * Sets up both Paints for this shape and draws it. The Paints are changed in place and not
     * restored, so the caller sees this shape's settings on them afterwards. Most helpers paint
     * the face before the outline, which keeps the border on top of the fill.
     */
    override fun draw(canvas: Canvas, facePaint: Paint, linePaint: Paint) {
        // An object not yet marked ready is skipped entirely, before any Paint is touched.
        if (!this.ready) {
            return
        }

        // Deleted objects are skipped here too, again without touching the Paints.
        if (this.isDeleted) {
            return
        }

        // Runs before the assignments below, so any property it sets that is also set here ends up
        // with the value chosen in this method.
        initPaint(facePaint, linePaint)

        /* 면 색깔 적용 */
        facePaint.color = colorArray[faceColorIndex]
        // Alpha is assigned after color because setting a Paint's color also replaces its alpha
        // with the color's own alpha channel. With fillFace false the face is still drawn, only
        // fully transparent.
        if (fillFace) {
            facePaint.alpha = getAlpha(shapeOpacity)
        } else {
            facePaint.alpha = 0
        }
        // FILL_AND_STROKE paints the interior and also strokes the edge with facePaint's own
        // stroke width, so the fill can reach slightly past the path edge.
        facePaint.style = Paint.Style.FILL_AND_STROKE

        /* 선 굵기/색깔/스타일 */
        linePaint.strokeCap = Paint.Cap.BUTT     // 초기화
        linePaint.strokeJoin = Paint.Join.BEVEL  // 초기화
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = (getLineWidth(borderThickness)).toFloat()
        linePaint.color = colorArray[borderColorIndex]
        // getLineType is given both the style code and the thickness. Its result becomes
        // linePaint's path effect, so any dash pattern applies to the outline only.
        linePaint.pathEffect = getLineType(borderType, borderThickness)
        // As with the face, alpha must follow the color assignment. With drawBorder false the
        // outline is drawn invisibly, and the two beam figures, which use only linePaint, then
        // show nothing at all.
        if (drawBorder) {
            linePaint.alpha = getAlpha(shapeOpacity)
        } else {
            linePaint.alpha = 0
        }

        // Every branch passes bounds as left, top, width, height, and each one dereferences bounds
        // with !!. Reaching a drawable branch with null bounds therefore throws a
        // NullPointerException. A shapeType that matches no constant draws nothing, just like
        // SHAPE_TYPE_NONE, because the when has no else branch.
        when (shapeType) {
            SHAPE_TYPE_NONE -> {}

            SHAPE_TYPE_RECTANGLE -> {
                drawRect(
                    canvas, bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint
                )
            }

            SHAPE_TYPE_ROUND_RECTANGLE -> {
                drawRoundRectAngle(
                    canvas, bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint
                )
            }

            SHAPE_TYPE_ELLIPSE -> {
                drawEllipse(
                    canvas, bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint
                )
            }

            SHAPE_TYPE_DIAMOND -> {
                drawDiamond(
                    canvas, bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint
                )
            }

            SHAPE_TYPE_RB_RIGHT_ANGLED_TRIANGLE -> {
                drawRBRightAngledTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LB_RIGHT_ANGLED_TRIANGLE -> {
                drawLBRightAngledTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RT_RIGHT_ANGLED_TRIANGLE -> {
                drawRTRightAngledTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LT_RIGHT_ANGLED_TRIANGLE -> {
                drawLTRightAngledTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_T_ISOSCELES_TRIANGLE -> {
                drawTIsoscelesTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_B_ISOSCELES_TRIANGLE -> {
                drawBIsoscelesTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_L_ISOSCELES_TRIANGLE -> {
                drawLIsoscelesTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_R_ISOSCELES_TRIANGLE -> {
                drawRIsoscelesTriangle(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LT_PIE -> {
                drawLTPie(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RT_PIE -> {
                drawRTPie(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LB_PIE -> {
                drawLBPie(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RB_PIE -> {
                drawRBPie(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RB_BENT_SHAPE -> {
                drawRBBentShape(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LB_BENT_SHAPE -> {
                drawLBBentShape(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RT_BENT_SHAPE -> {
                drawRTBentShape(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LT_BENT_SHAPE -> {
                drawLTBentShape(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_PARALLELOGRAM -> {
                drawParallelogram(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_TRAPEZOID -> {
                drawTrapezoid(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_HEXAGON -> {
                drawHexagon(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_CROSS_SHAPE -> {
                drawCrossShape(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LEFT_FLOW -> {
                drawLeftFlow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RIGHT_FLOW -> {
                drawRightFlow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_TOP_FLOW -> {
                drawTopFlow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_BOTTOM_FLOW -> {
                drawBottomFlow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LEFT_ARROW -> {
                drawLeftArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_RIGHT_ARROW -> {
                drawRightArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_TOP_ARROW -> {
                drawTopArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_BOTTOM_ARROW -> {
                drawBottomArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_STAR -> {
                drawStar(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_DOUGHNUT -> {
                drawDoughnut(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_LEFT_RIGHT_ARROW -> {
                drawLeftRightArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_TOP_BOTTOM_ARROW -> {
                drawTopBottomArrow(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_HORZ_BEAM -> {
                drawHorzBeam(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_VERT_BEAM -> {
                drawVertBeam(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_QUADRANT -> {
                drawQuadrant(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_HALF_QUADRANT -> {
                drawHalfQuadrant(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_HEXAHEDRON -> {
                drawHexahedron(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_TRIANGULAR_PYRAMID -> {
                drawTriangularPyramid(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_CONE -> {
                drawCone(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }

            SHAPE_TYPE_CYLINDER -> {
                drawCylinder(canvas,
                    bounds!!.left,
                    bounds!!.top,
                    bounds!!.width(),
                    bounds!!.height(),
                    facePaint,
                    linePaint)
            }
        } // when
    }

    /**
     * 두 선분의 교점을 구하는 함수이다.
     * @param l1p1  : 첫번째 선분의 시작점
     * @param l1p2  : 첫번째 선분의 끝점
     * @param l2p1  : 두번째 선분의 시작점
     * @param l2p2  ; 두번째 선분의 끝점
     * @return 교점 (정수로 잘린 좌표), 교차하지 않으면 (0, 0)
     */
    private fun lineIntersect(l1p1: PointF, l1p2: PointF, l2p1: PointF, l2p2: PointF): PointF {
        // Treats the segments as P = l1p1 + r·(l1p2 − l1p1) and Q = l2p1 + s·(l2p2 − l2p1). q is
        // the cross product of (l2p1 − l1p1) with the second direction, which is the numerator for
        // r.
        val q = (l1p1.y - l2p1.y) * (l2p2.x - l2p1.x) - (l1p1.x - l2p1.x) * (l2p2.y - l2p1.y)
        // d is the cross product of the two direction vectors. It is zero when the segments are
        // parallel or collinear, and also when either segment has zero length.
        val d = (l1p2.x - l1p1.x) * (l2p2.y - l2p1.y) - (l1p2.y - l1p1.y) * (l2p2.x - l2p1.x)

        // This is an exact zero test: nearly parallel segments pass it and can give very large r
        // and s, which the range check below then rejects.
        if (d == 0.0f) {
            return PointF(0.0f, 0.0f)
        }

        // Example: (0,0)-(10,0) against (5,-5)-(5,5) gives d = 100, q = 50 and q2 = 50, so r = s =
        // 0.5 and the result is (5,0).
        val r = q / d
        val q2 = (l1p1.y - l2p1.y) * (l1p2.x - l1p1.x) - (l1p1.x - l2p1.x) * (l1p2.y - l1p1.y)
        val s = q2 / d

        // Both parameters must lie in [0,1] for the crossing to sit on both segments. Endpoints
        // count, so segments that only touch return the shared point.
        if (!(s >= 0 && s <= 1 && r >= 0 && r <= 1)) {
            return PointF(0.0f, 0.0f)
        }
        // Coordinates are cut toward zero by toInt, so 36.67 becomes 36 and -3.4 becomes -3. The
        // result is always a new PointF with whole-number coordinates, never one of the inputs.
        return PointF((l1p1.x + r * (l1p2.x - l1p1.x)).toInt().toFloat(), (l1p1.y + r * (l1p2.y - l1p1.y)).toInt().toFloat())
    }

    /**
     * Builds a five-pointed star from five outer points on the bounds and five inner corners, then
     * paints the ten-point outline. Each inner corner is found by crossing two chords between
     * outer points with lineIntersect. The left and right points sit a third of the way down, the
     * top point is centered, and the two bottom points are inset by a tenth of the width.
     */
    private fun drawStar(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val path = Path()

        //별을 그릴때의 교점들을 구하기 위해 선분의 시작점과 끝점을 지정한다.
        val linePair1Pt1 = PointF()
        val linePair1Pt2 = PointF()
        val linePair2Pt1 = PointF()
        val linePair2Pt2 = PointF()

        // Example: width 100 at x 0 puts the bottom points at x 10 and x 90.
        val offset1 = width / 10.0f

        // 별의 바깥 꼭지점 좌표
        val centerY = height / 3.0f + y
        val topX = width / 2.0f + x
        val topY = y
        val rightX = x + width
        val bottomX = rightX - offset1
        val bottomY = y + height
        val bottomSubX = offset1 + x

        linePair1Pt1.x = x
        linePair1Pt1.y = centerY
        linePair1Pt2.x = rightX
        linePair1Pt2.y = centerY
        linePair2Pt1.x = topX
        linePair2Pt1.y = topY
        linePair2Pt2.x = bottomSubX
        linePair2Pt2.y = bottomY
        // The same four PointF objects are reused for every query, so all four coordinates are
        // rewritten before each call; lineIntersect only reads them and returns a fresh point.
        // Here the horizontal left-right chord meets the chord from the top to the bottom-left
        // point. With the example bounds, r is about 0.367, giving (36,30).
        var intsectPt = lineIntersect(linePair1Pt1, linePair1Pt2, linePair2Pt1, linePair2Pt2)
        val deflectPtX1 = intsectPt.x
        val deflectPtY1 = intsectPt.y

        linePair1Pt1.x = topX
        linePair1Pt1.y = topY
        linePair1Pt2.x = bottomX
        linePair1Pt2.y = bottomY
        linePair2Pt1.x = x
        linePair2Pt1.y = centerY
        linePair2Pt2.x = rightX
        linePair2Pt2.y = centerY
        // Mirror of the first query, using the chord to the bottom-right point instead; the
        // example gives (63,30).
        intsectPt = lineIntersect(linePair1Pt1, linePair1Pt2, linePair2Pt1, linePair2Pt2)
        val deflectPtX2 = intsectPt.x
        val deflectPtY2 = intsectPt.y

        linePair1Pt1.x = bottomSubX
        linePair1Pt1.y = bottomY
        linePair1Pt2.x = rightX
        linePair1Pt2.y = centerY
        linePair2Pt1.x = topX
        linePair2Pt1.y = topY
        linePair2Pt2.x = bottomX
        linePair2Pt2.y = bottomY
        // Crosses the bottom-left-to-right chord with the top-to-bottom-right chord, giving the
        // inner corner below the right point; the example gives (71,48).
        intsectPt = lineIntersect(linePair1Pt1, linePair1Pt2, linePair2Pt1, linePair2Pt2)
        val deflectPtX3 = intsectPt.x
        val deflectPtY3 = intsectPt.y

        linePair1Pt1.x = x
        linePair1Pt1.y = centerY
        linePair1Pt2.x = bottomX
        linePair1Pt2.y = bottomY
        linePair2Pt1.x = bottomSubX
        linePair2Pt1.y = bottomY
        linePair2Pt2.x = rightX
        linePair2Pt2.y = centerY
        // Crosses the two chords that run from the side points to the opposite bottom points,
        // giving the lowest inner corner; the example gives (50,63).
        intsectPt = lineIntersect(linePair1Pt1, linePair1Pt2, linePair2Pt1, linePair2Pt2)
        val deflectPtX4 = intsectPt.x
        val deflectPtY4 = intsectPt.y

        linePair1Pt1.x = topX
        linePair1Pt1.y = topY
        linePair1Pt2.x = bottomSubX
        linePair1Pt2.y = bottomY
        linePair2Pt1.x = x
        linePair2Pt1.y = centerY
        linePair2Pt2.x = bottomX
        linePair2Pt2.y = bottomY
        // Crosses the top-to-bottom-left chord with the left-to-bottom-right chord, giving the
        // inner corner below the left point; the example gives (28,48).
        intsectPt = lineIntersect(linePair1Pt1, linePair1Pt2, linePair2Pt1, linePair2Pt2)
        val deflectPtX5 = intsectPt.x
        val deflectPtY5 = intsectPt.y

        // The path alternates outer and inner points clockwise from the left point and returns to
        // it with lineTo, giving ten vertices. Because the inner corners are truncated to whole
        // numbers, each can sit up to one unit off the true crossing.
        path.moveTo(x, centerY)
        path.lineTo(deflectPtX1, deflectPtY1)
        path.lineTo(topX, topY)
        path.lineTo(deflectPtX2, deflectPtY2)
        path.lineTo(rightX, centerY)
        path.lineTo(deflectPtX3, deflectPtY3)
        path.lineTo(bottomX, bottomY)
        path.lineTo(deflectPtX4, deflectPtY4)
        path.lineTo(bottomSubX, bottomY)
        path.lineTo(deflectPtX5, deflectPtY5)
        path.lineTo(x, centerY)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Ten-point outline of a double-headed horizontal arrow. Each head takes an outer third of the
     * width at full height, and the shaft between them spans the middle half of the height.
     * Example at (0,0) with width 90 and height 40: (0,20), (30,0), (30,10), (60,10), (60,0),
     * (90,20), (60,40), (60,30), (30,30), (30,40).
     */
    private fun drawLeftRightArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        // All ten slots are filled straight away, so the !! reads below cannot meet null.
        val pt = arrayOfNulls<PointF?>(10)
        pt[0] = PointF()
        pt[1] = PointF()
        pt[2] = PointF()
        pt[3] = PointF()
        pt[4] = PointF()
        pt[5] = PointF()
        pt[6] = PointF()
        pt[7] = PointF()
        pt[8] = PointF()
        pt[9] = PointF()
        val rect = RectF(x, y, x + width, y + height)

        pt[0]!!.x = rect.left
        pt[0]!!.y = rect.top + rect.height() / 2.0f

        pt[1]!!.x = rect.left + rect.width() / 3.0f
        pt[1]!!.y = rect.top

        pt[2]!!.x = rect.left + rect.width() / 3.0f
        pt[2]!!.y = rect.top + rect.height() / 4.0f

        pt[3]!!.x = rect.right - rect.width() / 3.0f
        pt[3]!!.y = rect.top + rect.height() / 4.0f

        pt[4]!!.x = rect.right - rect.width() / 3.0f
        pt[4]!!.y = rect.top

        pt[5]!!.x = rect.right
        pt[5]!!.y = rect.top + rect.height() / 2.0f

        pt[6]!!.x = rect.right - rect.width() / 3.0f
        pt[6]!!.y = rect.bottom

        pt[7]!!.x = rect.right - rect.width() / 3.0f
        pt[7]!!.y = rect.bottom - rect.height() / 4.0f

        pt[8]!!.x = rect.left + rect.width() / 3.0f
        pt[8]!!.y = rect.bottom - rect.height() / 4.0f

        pt[9]!!.x = rect.left + rect.width() / 3.0f
        pt[9]!!.y = rect.bottom

        val path = Path()
        // Index 0 starts the contour and indexes 1 to 9 extend it. close then adds the edge from
        // (30,40) back to (0,20) in the example.
        for (i in 0..9) {
            if (i == 0) path.moveTo(pt[0]!!.x, pt[0]!!.y)
            else
                path.lineTo(pt[i]!!.x, pt[i]!!.y)
        }

        path.close()
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Vertical counterpart of the double arrow: heads take the top and bottom thirds of the height
     * at full width, and the shaft spans the middle half of the width. Example at (0,0) with width
     * 40 and height 90: (0,30), (20,0), (40,30), (30,30), (30,60), (40,60), (20,90), (0,60),
     * (10,60), (10,30).
     */
    private fun drawTopBottomArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val pt = arrayOfNulls<PointF?>(10)

        pt[0] = PointF()
        pt[1] = PointF()
        pt[2] = PointF()
        pt[3] = PointF()
        pt[4] = PointF()
        pt[5] = PointF()
        pt[6] = PointF()
        pt[7] = PointF()
        pt[8] = PointF()
        pt[9] = PointF()
        val rect = RectF(x, y, x + width, y + height)

        pt[0]!!.x = rect.left

        pt[0]!!.y = rect.top + rect.height() / 3.0f

        pt[1]!!.x = rect.left + rect.width() / 2.0f
        pt[1]!!.y = rect.top

        pt[2]!!.x = rect.right
        pt[2]!!.y = rect.top + rect.height() / 3.0f

        pt[3]!!.x = rect.right - rect.width() / 4.0f
        pt[3]!!.y = rect.top + rect.height() / 3.0f

        pt[4]!!.x = rect.right - rect.width() / 4.0f
        pt[4]!!.y = rect.bottom - rect.height() / 3.0f

        pt[5]!!.x = rect.right
        pt[5]!!.y = rect.bottom - rect.height() / 3.0f

        pt[6]!!.x = rect.left + rect.width() / 2.0f
        pt[6]!!.y = rect.bottom

        pt[7]!!.x = rect.left
        pt[7]!!.y = rect.bottom - rect.height() / 3.0f

        pt[8]!!.x = rect.left + rect.width() / 4.0f
        pt[8]!!.y = rect.bottom - rect.height() / 3.0f

        pt[9]!!.x = rect.left + rect.width() / 4.0f
        pt[9]!!.y = rect.top + rect.height() / 3.0f

        val path = Path()
        // Same walk as the horizontal arrow: move to point 0, draw lines through points 1 to 9,
        // then close back to point 0.
        for (i in 0..9) {
            if (i == 0)
                path.moveTo(pt[0]!!.x, pt[0]!!.y)
            else
                path.lineTo(pt[i]!!.x, pt[i]!!.y)
        }
        path.close()
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * A ring made of two ovals in one Path. The outer oval fills the bounds; the inner one is the
     * bounds shrunk by a quarter of the width and height on each side, so it is half as wide and
     * half as tall. Example width 100, height 60 at (0,0): inner oval (25,15)-(75,45).
     */
    private fun drawDoughnut(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val innerRect = RectF(x, y, x + width, y + height)
        val doughnutPath = Path()

        doughnutPath.addOval(innerRect, Path.Direction.CW)
        // innerRect first holds the full bounds and is then shrunk in place. The outer oval is
        // already in the path at this point, so shrinking the rect does not change it.
        innerRect.inset(width / 4.0f, height / 4.0f)

        doughnutPath.addOval(innerRect, Path.Direction.CCW)

        // EVEN_ODD treats points inside both ovals as outside, so the center stays unpainted
        // whatever the winding directions. The outline paint strokes both ovals.
        doughnutPath.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(doughnutPath, faceBrush)
        canvas.drawPath(doughnutPath, linePen)
    }

    /**
     * Face then outline over the same rectangle, so the border sits on top of the fill.
     */
    private fun drawRect(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val left = x
        val top = y
        val right = x + width
        val bottom = y + height

        canvas.drawRect(left, top, right, bottom, faceBrush)
        canvas.drawRect(left, top, right, bottom, linePen)
    }

    private fun drawRoundRectAngle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        // The corner radius is one fifteenth of the shorter side and is the same on both axes, so
        // the corners are circular arcs. Width 300 and height 150 give a radius of 10.
        val rx = if(width > height)  (height / 15.0f) else (width / 15.0f)
        val ry = if(width > height)  (height / 15.0f) else (width / 15.0f)
        val rect: RectF = RectF(x, y, x + width, y + height)

        canvas.drawRoundRect(rect, rx, ry, faceBrush)
        canvas.drawRoundRect(rect, rx, ry, linePen)
    }

    /**
     * The oval is inscribed in bounds, touching the middle of each edge.
     */
    private fun drawEllipse(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val rect = RectF(x, y, x + width, y + height)

        canvas.drawOval(rect, faceBrush)
        canvas.drawOval(rect, linePen)
    }

    /**
     * Vertices are the midpoints of the four bound edges. They are joined top, right, bottom, left
     * and back to top with lineTo rather than close.
     */
    private fun drawDiamond(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val path = Path()

        val tpX: Float = x + (width / 2)
        val tpY: Float = y
        val rX: Float = x + width
        val rY: Float = y + (height / 2)
        val bX: Float = x + (width / 2)
        val bY: Float = y + height
        val lX: Float = x
        val lY: Float = y + (height / 2)

        path.moveTo(tpX, tpY)
        path.lineTo(rX, rY)
        path.lineTo(bX, bY)
        path.lineTo(lX, lY)
        path.lineTo(tpX, tpY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    /**
     * Triangle with vertices at the bottom-left, top-right and bottom-right, so the right angle
     * sits in the bottom-right corner. Two extra lines draw a small square mark inside that
     * corner, with a side of one fifteenth of the shorter side. Width 150 and height 300 give a
     * side of 10.
     */
    private fun drawRBRightAngledTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val lby = y + height
        val lbx = x

        val rty = y
        val rtx = x + width

        val offset1 = if(width < height) (width / 15.0f) else (height / 15.0f)

        val lpX = (rtx - offset1)
        val lpY = (lby - offset1)  // 90도 꺾이는 부분의 위쪽

        val rpY = lby
        val rpX = rtx     // 90도 꺾이는 부분

        val path = Path()

        path.moveTo(lbx, lby)
        path.lineTo(rtx, rty)
        path.lineTo(rpX, rpY)
        path.lineTo(lbx, lby)

        // The face is drawn before the outline, as in the other shapes, so the border stays on top.
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        // The mark's vertical side rises from the bottom edge at offset1 left of the right edge.
        // Its horizontal side then runs from that point to the right edge.
        canvas.drawLine(lpX, lby, lpX, lpY, linePen) // 세로 선분

        canvas.drawLine(lpX, lpY, rtx, lpY, linePen) // 가로 선분
    }

    /**
     * Vertices at the top-left, bottom-right and bottom-left, so the right angle is in the
     * bottom-left corner; here lby and lbx hold the top-left corner. The square mark sits offset1
     * inside the right-angle corner.
     */
    private fun drawLBRightAngledTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val lby = y
        val lbx = x

        val rty = y + height
        val rtx = x + width

        val offset1 = if(width < height) (width / 15.0f) else (height / 15.0f)

        val lpX = (lbx + offset1)
        val lpY = (rty - offset1)  // 90도 꺾이는 부분의 위쪽

        val rpY = rty
        val rpX = lbx     // 90도 꺾이는 부분

        val path = Path()

        path.moveTo(lbx, lby)
        path.lineTo(rtx, rty)
        path.lineTo(rpX, rpY)
        path.lineTo(lbx, lby)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        canvas.drawLine(lbx, lpY, lpX, lpY, linePen) // 꺾이는 점 옆 선분
        canvas.drawLine(lpX, lpY, lpX, rpY, linePen) // 꺾이는 점 아래 선분
    }

    /**
     * Vertices at the top-left, top-right and bottom-right, with the right angle at the top-right.
     * The mark hangs down from the top edge, offset1 left of the right edge.
     */
    private fun drawRTRightAngledTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val lby = y
        val lbx = x

        val rty = y
        val rtx = x + width

        val offset1 = if(width < height) width / 15.0f else height / 15.0f

        val lpX = (rtx - offset1)
        val lpY = (y + offset1)  // 90도 꺾이는 부분의 아래쪽

        val rpY = y + height
        val rpX = rtx

        val path = Path()
        path.moveTo(lbx, lby)
        path.lineTo(rtx, rty)
        path.lineTo(rpX, rpY)
        path.lineTo(lbx, lby)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        canvas.drawLine(lpX, rty, lpX, lpY, linePen) // 세로 선분
        canvas.drawLine(lpX, lpY, rtx, lpY, linePen) // 가로 선분

    }

    /**
     * Vertices at the top-left, top-right and bottom-left, with the right angle at the top-left.
     * The path starts at that corner, (lbx, rty), and the mark lies offset1 right of the left edge
     * and offset1 below the top edge.
     */
    private fun drawLTRightAngledTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val lby = y + height
        val lbx = x

        val rty = y
        val rtx = x + width

        val offset1 = if(width < height) width / 15.0f else height / 15.0f

        val lpX = (lbx + offset1)
        val lpY = (rty + offset1)          // 90도 꺾이는 부분의 아래쪽

        val path = Path()
        path.moveTo(lbx, rty)
        path.lineTo(rtx, rty)
        path.lineTo(lbx, lby)

        path.lineTo(lbx, rty)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        canvas.drawLine(lpX, rty, lpX, lpY, linePen) // 세로 선분
        canvas.drawLine(lpX, lpY, lbx, lpY, linePen) // 가로 선분
    }

    /**
     * Apex at the middle of the top edge, base along the whole bottom edge.
     */
    private fun drawTIsoscelesTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val tpX = x + (width / 2.0f)
        val tpY = y


        val rX = x + width
        val rY = y + height

        val lX = x
        val lY = y + height

        val path = Path()
        path.moveTo(tpX, tpY)
        path.lineTo(rX, rY)
        path.lineTo(lX, lY)
        path.lineTo(tpX, tpY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Base along the whole top edge, apex at the middle of the bottom edge.
     */
    private fun drawBIsoscelesTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val tpX = x
        val tpY = y


        val rX = x + width
        val rY = y

        val lX = x + (width / 2.0f)
        val lY = y + height

        val path = Path()
        path.moveTo(tpX, tpY)
        path.lineTo(rX, rY)
        path.lineTo(lX, lY)
        path.lineTo(tpX, tpY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Apex at the middle of the left edge, base along the whole right edge.
     */
    private fun drawLIsoscelesTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val tpX = x
        val tpY = y + (height / 2.0f)


        val rX = x + width
        val rY = y

        val lX = x + width
        val lY = y + height

        val path = Path()
        path.moveTo(tpX, tpY)
        path.lineTo(rX, rY)
        path.lineTo(lX, lY)
        path.lineTo(tpX, tpY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Apex at the middle of the right edge, base along the whole left edge.
     */
    private fun drawRIsoscelesTriangle(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val tpX = x
        val tpY = y


        val rX = x + width
        val rY = y + (height / 2.0f)

        val lX = x
        val lY = y + height

        val path = Path()
        path.moveTo(tpX, tpY)
        path.lineTo(rX, rY)
        path.lineTo(lX, lY)
        path.lineTo(tpX, tpY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Quarter ellipse with its right-angle corner at the bottom-right of bounds. The arc's rect is
     * twice the width and height with its top-left at (x, y), so its center is (x+width,
     * y+height). The sweep from 180 to 270 degrees, measured clockwise from three o'clock, runs
     * from the left point (x, y+height) up to the top point (x+width, y). Example x 10, y 20,
     * width 40, height 30: rect (10,20)-(90,80), center (50,50).
     */
    private fun drawLTPie(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val rect = RectF(x, y, x + width * 2, y + height * 2)

        val b_lX = x
        val b_lY = y + height


        val b_rX = x + width
        val b_rY = y + height

        val path = Path()
        path.moveTo(b_lX, b_lY)

        path.addArc(rect, 180.0f, 90.0f)

        // From the arc's end, the path runs to the ellipse center and then back to the arc's
        // start, closing the wedge.
        path.lineTo(b_rX, b_rY)
        path.lineTo(b_lX, b_lY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    /**
     * Right-angle corner at the bottom-left. The doubled rect is shifted left by width, so its
     * center is (x, y+height), and the 270 to 360 degree sweep goes from the top point (x, y) to
     * the right point (x+width, y+height).
     */
    private fun drawRTPie(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val rectLeft = x - width
        val rect = RectF(rectLeft, y, width * 2 + rectLeft, y + height * 2)

        val t_lX = x
        val t_lY = y

        val b_lX = x
        val b_lY = y + height

        val path = Path()
        path.moveTo(t_lX, t_lY)
        path.addArc(rect, 270.0f, 90.0f)
        path.lineTo(b_lX, b_lY)
        path.lineTo(t_lX, t_lY)


        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Right-angle corner at the top-right. The doubled rect is shifted up by height, giving center
     * (x+width, y), and the 90 to 180 degree sweep goes from the bottom point (x+width, y+height)
     * to the left point (x, y).
     */
    private fun drawLBPie(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val rectTop = y - height
        val rect = RectF(x, rectTop, x + width * 2, height * 2 + rectTop)

        val b_lX = x + width
        val b_lY = y + height

        val t_lX = x + width
        val t_lY = y

        val path = Path()
        path.moveTo(b_lX, b_lY)
        path.addArc(rect, 90.0f, 90.0f)
        path.lineTo(t_lX, t_lY)
        path.lineTo(b_lX, b_lY)


        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Right-angle corner at the top-left. The doubled rect is shifted left and up, giving center
     * (x, y), and the 0 to 90 degree sweep goes from (x+width, y) to (x, y+height).
     */
    private fun drawRBPie(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val rectLeft = x - width
        val rectTop = y - height
        val rect = RectF(rectLeft, rectTop, width * 2 + rectLeft, height * 2 + rectTop)

        val b_lX = x + width
        val b_lY = y

        val b_rX = x
        val b_rY = y



        val path = Path()
        path.moveTo(b_lX, b_lY)
        path.addArc(rect, 0.0f, 90.0f)

        path.lineTo(b_rX, b_rY)
        path.lineTo(b_lX, b_lY)


        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * L-shaped outline covering three quarters of bounds: the whole bottom half plus the top-right
     * quarter, with the inner corner at the center point. Example 80 by 40 at (0,0): (0,40),
     * (0,20), (40,20), (40,0), (80,0), (80,40).
     */
    private fun drawRBBentShape(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val path = Path()
        /*
            ┌──┐
            │  │
        ┌───┘  │
        │      │
        └──────┘
        */

        val lbX = x
        val lbY = y + height

        val lX = x
        val lY = lbY - height / 2.0f

        val midX = x + (width / 2.0f)

        val rtX = x + width
        val rtY = y

        val rbX = x + width
        val rbY = y + height


        path.moveTo(lbX, lbY)

        path.lineTo(lX, lY)
        path.lineTo(midX, lY)
        path.lineTo(midX, rtY)
        path.lineTo(rtX, rtY)
        path.lineTo(rbX, rbY)
        path.lineTo(lbX, lbY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Bottom half plus top-left quarter. The path traces up the left edge, along the top to half
     * width, down to the center, out to the right edge at mid-height and down to the bottom-right
     * corner.
     */
    private fun drawLBBentShape(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val path = Path()
        /*
        ┌──┐
        │  │
        │  └───┐
        │      │
        └──────┘
        */

        val lbX = x
        val lbY = y + height

        val lX = x
        val lY = y

        val midX = x + (width / 2.0f)
        val midY = y + (height / 2.0f)

        val rtX = x + width
        val rtY = y + (height / 2.0f)

        val rbX = x + width
        val rbY = y + height


        path.moveTo(lbX, lbY)

        path.lineTo(lX, lY)
        path.lineTo(midX, lY)

        path.lineTo(midX, midY)
        path.lineTo(rtX, rtY)

        path.lineTo(rbX, rbY)
        path.lineTo(lbX, lbY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Top half plus bottom-right quarter. The inner corner is the center, reached after walking in
     * from the bottom edge at half width.
     */
    private fun drawRTBentShape(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val path = Path()
        /*
        ┌──────┐
        │      │
        └───┐  │
            │  │
            └──┘
        */

        val lX = x
        val lY = y

        val rtX = x + width
        val rtY = y

        val rbX = x + width
        val rbY = y + height

        val midX = rtX - width / 2.0f
        val midY = rbY - height / 2.0f


        path.moveTo(lX, lY)

        path.lineTo(rtX, rtY)
        path.lineTo(rbX, rbY)

        path.lineTo(midX, rbY)

        path.lineTo(midX, midY)

        path.lineTo(lX, midY)
        path.lineTo(lX, lY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Top half plus bottom-left quarter. The path runs along the top, down the right edge to
     * mid-height, in to the center, down to the bottom at half width, then left and back up.
     */
    private fun drawLTBentShape(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val path = Path()

        /*
        ┌──────┐
        │      │
        │  ┌───┘
        └──┘
        */

        val ltX = x
        val ltY = y

        val lbX = x
        val lbY = y + height

        val rtX = x + width
        val rtY = y

        val midX = rtX - width / 2.0f
        val midY = y + height / 2.0f


        path.moveTo(ltX, ltY)

        path.lineTo(rtX, rtY)
        path.lineTo(rtX, midY)

        path.lineTo(midX, midY)

        path.lineTo(midX, lbY)

        path.lineTo(lbX, lbY)
        path.lineTo(ltX, ltY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * The top edge runs from a third of the width to the right edge, and the bottom edge from the
     * left edge to two thirds. Both are therefore two thirds wide and the sides lean right. Width
     * 90 at x 0: top from 30 to 90, bottom from 0 to 60.
     */
    private fun drawParallelogram(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val offset = width / 3.0f

        val lX = x + offset
        val lY = y

        val tX = x + width
        val tY = y

        val taX = x + width - offset
        val taY = y + height

        val baX = x
        val baY = y + height

        val path = Path()
        /*      ─────────
         *     /         /
         *    /         /
         *   ─────────/
         */

        path.moveTo(lX, lY)
        path.lineTo(tX, tY)
        path.lineTo(taX, taY)
        path.lineTo(baX, baY)
        path.lineTo(lX, lY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * The top edge is inset by a quarter of the width on each side and the bottom edge spans the
     * full width; width 80 at x 0 gives a top from 20 to 60.
     */
    private fun drawTrapezoid(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {

        val offset = width / 4.0f

        val lX = x + offset
        val lY = y

        val tX = x + width - offset
        val tY = y

        val taX = x + width
        val taY = y + (height)

        val baX = x
        val baY = y + (height)

        /*
        *    _____________
        *   /             \
        *  /               \
        * -----------------
        */
        val path = Path()
        path.moveTo(lX, lY)
        path.lineTo(tX, tY)
        path.lineTo(taX, taY)
        path.lineTo(baX, baY)
        path.lineTo(lX, lY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    /**
     * Top and bottom edges span the middle half of the width, and the two side vertices sit at
     * mid-height on the left and right edges. The proportions follow the bounds, so the hexagon is
     * regular only when the height is about 0.866 of the width.
     */
    private fun drawHexagon(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val offset = width / 4.0f

        val aX = x + offset
        val aY = y

        val bX = x + width - offset
        val bY = y

        val cX = x + width
        val cY = y + (height / 2.0f)

        val dX = x + width - offset
        val dY = y + height

        val eX = x + offset
        val eY = y + height

        val fX = x
        val fY = y + (height / 2.0f)

        /*
        *     _______________
        *    /               \
        *   /                 \
        *   \                 /
        *    \_______________/
        */
        val path = Path()
        path.moveTo(aX, aY)
        path.lineTo(bX, bY)
        path.lineTo(cX, cY)
        path.lineTo(dX, dY)
        path.lineTo(eX, eY)
        path.lineTo(fX, fY)
        path.lineTo(aX, aY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    private fun drawCrossShape(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        // 가로, 세로를 각각 3등분한 십자 모양
        val path = Path()

        // Example 90 by 90 at (0,0): corners (30,0), (60,0), (60,30), (90,30), (90,60), (60,60),
        // (60,90), (30,90), (30,60), (0,60), (0,30), (30,30) and back to (30,0).
        val offsetX = width / 3.0f
        val x1 = x + offsetX
        val x1_1 = x1 + offsetX

        val offsetY = height / 3.0f
        val y2 = y + offsetY
        val x3 = x + width
        val y2_1 = y2 + offsetY
        // x3_1 and x4 land on the same columns as x1_1 and x1, and gY and dY on the same rows as
        // y2_1 and y2. They are reached by stepping back from the far edges instead of forward
        // from the near ones.
        val x3_1 = x3 - offsetX
        val bY = y2_1 + offsetY
        val x4 = x3_1 - offsetX

        val gY = bY - offsetY
        val dY = gY - offsetY



        path.moveTo(x1, y)
        path.lineTo(x1_1, y)
        path.lineTo(x1_1, y2)
        path.lineTo(x3, y2)
        path.lineTo(x3, y2_1)
        path.lineTo(x3_1, y2_1)
        path.lineTo(x3_1, bY)
        path.lineTo(x4, bY)
        path.lineTo(x4, gY)
        path.lineTo(x, gY)
        path.lineTo(x, dY)
        path.lineTo(x1, dY)
        path.lineTo(x1, y)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Two left-pointing chevrons side by side, each half the width; the second is the first
     * shifted right by half the width. Each chevron has its tip on its left edge at mid-height, a
     * notch a quarter width to the right, and arms reaching back to the half-width line.
     */
    private fun drawLeftFlow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val midY = height / 2.0f + y
        val offset = width / 4.0f

        var x1: Float = x + width / 2.0f
        var lY: Float = y
        var lX: Float = x
        var gX: Float = lX + offset
        var y3: Float = height + y
        var aX: Float = x + offset

        var path = Path()
        // 왼쪽을 향한 첫번째 갈매기 모양
        path.moveTo(lX, midY)
        // Example 80 by 40 at (0,0): (0,20), (20,0), (40,0), (20,20), (40,40), (20,40); the second
        // chevron adds 40 to every x.
        path.lineTo(gX, lY)
        path.lineTo(x1, lY)
        path.lineTo(aX, midY)
        path.lineTo(x1, y3)
        path.lineTo(gX, y3)
        path.lineTo(lX, midY)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)


        var x22 = gX + width / 2.0f
        var x33 = width / 2.0f + x1
        var y11 = lY
        var y33 = y3
        var a1X = offset + x1

        // 두번째 갈매기 모양
        path.reset()
        path.moveTo(x1, midY)
        path.lineTo(x22, y11)
        path.lineTo(x33, y11)
        path.lineTo(a1X, midY)
        path.lineTo(x33, y33)
        path.lineTo(x22, y33)
        path.lineTo(x1, midY)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Two right-pointing chevrons, each half the width. The tail notch is a quarter width in from
     * the left and the tip is at half width and mid-height. The second copy is shifted right by
     * half the width, so its tip lands on the right edge.
     */
    private fun drawRightFlow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val b1Y: Float = height / 2.0f + y
        val b3Y: Float = height + y
        val lX: Float = x
        val aX: Float = width / 4.0f + x
        val x1: Float = x + width / 2.0f
        var path = Path()

        // 오른쪽을 향한 첫번째 갈매기 모양
        path.moveTo(lX, y)
        path.lineTo(aX, y)
        path.lineTo(x1, b1Y)
        path.lineTo(aX, b3Y)
        path.lineTo(lX, b3Y)
        path.lineTo(aX, b1Y)
        path.lineTo(lX,y)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        // Example width 80: the first chevron spans x 0 to 40 with its notch at 20, and x11 and
        // x33 put the second one's notch at 60 and its tip at 80.
        var x11 = aX + width / 2.0f
        var x33 = width / 2.0f + x1
        var a = b1Y

        // 두번째 갈매기 모양
        path.reset()
        path.moveTo(x1, y)
        path.lineTo(x11, y)
        path.lineTo(x33, a)
        path.lineTo(x11, b3Y)
        path.lineTo(x1, b3Y)
        path.lineTo(x11, a)
        path.lineTo(x1, y)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Two upward chevrons stacked in the upper and lower halves, each the full width. Example 60
     * by 80 at (0,0): (0,40), (0,20), (30,0), (60,20), (60,40), (30,20), with the notch a quarter
     * height below the tip. The second chevron repeats this 40 lower.
     */
    private fun drawTopFlow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val lY: Float = y + height / 2.0f
        val g1Y: Float = lY - height / 4.0f
        val b1X: Float = width / 2.0f + x
        val b1Y: Float = y
        val rX: Float = width + x

        val path = Path()

        // 위를 향한 첫번째 갈매기 모양
        path.moveTo(x, lY)
        path.lineTo(x, g1Y)
        path.lineTo(b1X, b1Y)
        path.lineTo(rX, g1Y)
        path.lineTo(rX, lY)
        path.lineTo(b1X, y + height / 4.0f)
        path.lineTo(x, lY)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        // y2, gg1Y and b3Y are the first chevron's rows moved down by half the height. The second
        // chevron's tip therefore lands on the row of the first one's lower side corners.
        var y2 = height / 2.0f + lY
        var gg1Y = y2 - height / 4.0f
        var xx1 = b1X
        var m3X = rX
        var b3Y = height / 4.0f + lY

        // 두번째 갈매기 모양
        path.reset()
        path.moveTo(x, y2)
        path.lineTo(x, gg1Y)
        path.lineTo(xx1, lY)
        path.lineTo(m3X, gg1Y)
        path.lineTo(m3X, y2)
        path.lineTo(xx1, b3Y)
        path.lineTo(x, y2)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Two downward chevrons stacked in the upper and lower halves. Example 60 by 80 at (0,0):
     * first (0,0), (30,20), (60,0), (60,20), (30,40), (0,20); the second repeats it 40 lower.
     */
    private fun drawBottomFlow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val mX = width / 2.0f + x
        val lbY = y + height / 4.0f
        val tY = y
        val rX = width + x
        var path = Path()

        // 아래를 향한 첫번째 갈매기 모양
        path.moveTo(x, tY)
        path.lineTo(mX, lbY)
        path.lineTo(rX, tY)
        path.lineTo(rX, lbY)
        path.lineTo(mX, lbY + height / 4.0f)
        path.lineTo(x, lbY)
        path.lineTo(x, tY)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        // 두번째 갈매기 모양
        val lbY2 = y + height / 2.0f
        // lbY2 and lY2 are the first chevron's rows, y and y+height/4, moved down by half the
        // height.
        val lY2 = lbY2 + height / 4.0f
        path.reset()
        path.moveTo(x, lbY2)
        path.lineTo(mX, lY2)
        path.lineTo(rX, lbY2)
        path.lineTo(rX, lY2)
        path.lineTo(mX, height / 4.0f + lY2)
        path.lineTo(x, lY2)
        path.lineTo(x, lbY2)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Arrow pointing left: the head fills the left half at full height, and the shaft fills the
     * right half across the middle half of the height.
     */
    private fun drawLeftArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val m1Y: Float = y + height / 2
        val mX: Float = width / 2 + x
        // These sums reduce to tY = y, g1Y = y + height/4, g3Y = y + 3·height/4 and b3Y = y +
        // height. With height 40 at y 0, the shaft rows are 10 and 30.
        val tY: Float = y + height / 2 - height / 2
        val g1Y: Float = y + height / 2 - height / 2 + height / 4
        val rX: Float = width + x
        val g3Y: Float = y + height / 2 - height / 2 + height / 4 + height / 2
        val b3Y: Float = y + height / 2 - height /  2 + height / 4 + height / 2 + height / 4
        val path: Path = Path()

        path.moveTo(x, m1Y)
        path.lineTo(mX, tY)
        path.lineTo(mX, g1Y)
        path.lineTo(rX, g1Y)
        path.lineTo(rX, g3Y)
        path.lineTo(mX, g3Y)
        path.lineTo(mX, b3Y)
        path.lineTo(x, m1Y)

        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    /**
     * Arrow pointing right. The shaft lies in the left half, between a quarter and three quarters
     * of the height. The head fills the right half at full height, with its tip at mid-height on
     * the right edge. m1Y and g1Y hold the same row.
     */
    private fun drawRightArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val m1Y: Float = y + height / 4
        val mX: Float = width / 2 + x
        val tY: Float = y
        val rX: Float = width + x
        val m1Y2: Float = height / 2 + y
        val bY: Float = height + y
        val g3Y: Float = bY - height / 4
        val lX: Float = x
        val g1Y: Float = y + height / 4
        val path: Path = Path()

        path.moveTo(x, m1Y)
        path.lineTo(mX, g1Y)
        path.lineTo(mX, tY)
        path.lineTo(rX, m1Y2)
        path.lineTo(mX, bY)
        path.lineTo(mX, g3Y)
        path.lineTo(lX, g3Y)
        path.lineTo(lX, m1Y)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

    }

    /**
     * Arrow pointing up: the head fills the top half across the full width, and the shaft fills
     * the bottom half from a quarter to three quarters of the width. m1X works out to x + width/4,
     * and bY - height/2 to the row m1Y. Example 80 by 80 at (0,0): (0,40), (40,0), (80,40),
     * (60,40), (60,80), (20,80), (20,40).
     */
    private fun drawTopArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val m1Y: Float = y + height / 2
        val mX: Float = x + width / 2
        val rX: Float = x + width
        val m3X: Float = rX - width / 4
        val bY: Float = height + y
        val m1X: Float = m3X - width / 2
        val path: Path = Path()

        path.moveTo(x, m1Y)
        path.lineTo(mX, y)
        path.lineTo(rX, m1Y)
        path.lineTo(m3X, m1Y)
        path.lineTo(m3X, bY)
        path.lineTo(m1X, bY)
        path.lineTo(m1X, bY - height / 2)
        path.lineTo(x, m1Y)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Arrow pointing down: the shaft fills the top half from a quarter to three quarters of the
     * width, and the head fills the bottom half at full width, with its tip at the bottom middle.
     */
    private fun drawBottomArrow(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val m1Y: Float = height / 2 + y
        val mX: Float = width / 4 + x
        val m1X: Float = mX +  width / 2
        val mY1: Float = y

        val rX: Float = width + x

        val bY: Float = height + y
        val m3X: Float = width / 2 + x

        val path: Path = Path()
        path.moveTo(x, m1Y)
        path.lineTo(mX, m1Y)
        path.lineTo(mX, mY1)
        path.lineTo(m1X, mY1)
        path.lineTo(m1X, m1Y)
        path.lineTo(rX, m1Y)
        path.lineTo(m3X, bY)
        path.lineTo(x, m1Y)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)
    }

    /**
     * Only linePen strokes appear here: a full-width line at mid-height plus vertical end marks at
     * both side edges covering the middle half of the height. With drawBorder false, the whole
     * figure is therefore invisible.
     */
    private fun drawHorzBeam(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        canvas.drawLine(x, y + height / 4, x, y + height / 4 + height / 2, linePen)         // 왼쪽 세로선
        canvas.drawLine(x + width, y + height / 4, x + width, y + height / 4 + height / 2, linePen)     // 오른쪽 세로선
        canvas.drawLine(x, y + height / 2, x + width, y + height / 2, linePen)
    }

    /**
     * Turned version of the horizontal beam: a full-height line at mid-width plus horizontal end
     * marks on the top and bottom edges covering the middle half of the width, again drawn with
     * linePen only.
     */
    private fun drawVertBeam(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {


        canvas.drawLine(x + width / 4, y, (x + width / 4) + width / 2, y, linePen)                      // 위쪽 가로선
        canvas.drawLine(x + width / 4, y + height, (x + width / 4) + width / 2, y + height, linePen)    // 아래쪽 가로선
        canvas.drawLine(x + width / 2, y, x + width / 2, y + height, linePen)
    }

    /**
     * Draws a coordinate cross through the center of bounds. Both axes run the full length,
     * drawArrow is called once in each direction along each axis, and each axis gets eleven ticks.
     */
    private fun drawQuadrant(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val centerX = x + width / 2
        val centerY = y + height / 2

        // Ticks are spaced a twelfth of each side apart, so the ticks for i = -5 to 5 stop five
        // twelfths from the center, one twelfth short of each edge.
        val offsetX = width / 12
        val offsetY = height / 12

        val offset3 = if (offsetX > offsetY) offsetX / 4 else offsetY / 4 // 더 큰 쪽 오프셋 기준의 눈금 길이
        // offset4, half the tick length, shifts each tick back so it is centered on its axis.
        // Example width 240, height 120: offsetX 20, offsetY 10, tick length 5, so each x tick
        // runs from centerY - 2.5 to centerY + 2.5.
        val offset4 = offset3 / 2

        canvas.drawLine(x, y + height / 2, x + width, y + height / 2, linePen)          // x 축
        drawArrow(canvas, x, centerY, x + width, centerY, linePen)            // 화살표 : x 축 왼쪽 -> 오른쪽

        drawArrow(canvas, x + width, y + height / 2, x, y + height / 2, linePen)              // 화살표 : x 축 오른쪽 -> 왼쪽

        canvas.drawLine(x + width / 2, y, x + width / 2, y + height, linePen)           // y 축
        drawArrow(canvas, centerX, y, centerX, y + height, linePen)            // 화살표 : y 축 위 -> 아래

        drawArrow(canvas, centerX, y + height, centerX, y, linePen)            // 화살표 : y 축 아래 -> 위

        // The i = 0 ticks sit on the origin, where they cross the other axis.
        for (i: Int in -5..5) {   // x 축 눈금
            canvas.drawLine(centerX + (i * offsetX), centerY - offset4, centerX + (i * offsetX), centerY - offset4 + offset3, linePen)
        }

        for (i: Int in -5..5) {   // y 축 눈금
            canvas.drawLine(centerX - offset4, centerY + (offsetY * i), centerX - offset4 + offset3, centerY + (offsetY * i), linePen)
        }
    }

    /**
     * A first-quadrant chart. The origin sits one twelfth in from the left edge and one twelfth up
     * from the bottom, and the axes pass through it across the full width and height. drawArrow is
     * called once toward the right and once upward.
     */
    private fun drawHalfQuadrant(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val offsetX = width / 12
        val offsetY = height / 12

        val centerX = x + offsetX
        val centerY = y + height - offsetY

        val offset3 = if (offsetX > offsetY) offsetX / 4 else offsetY / 4 // 더 큰 쪽 오프셋 기준의 눈금 길이
        val offset4 = offset3 / 2

        canvas.drawLine(x, centerY, x + width, centerY, linePen)   // 기본 x 축
        drawArrow(canvas, x, centerY, x + width, centerY, linePen)    // 기본 왼쪽 -> 오른쪽

        canvas.drawLine(x + offsetX, y, x + offsetX, y + height, linePen)    // 기본 y 축
        drawArrow(canvas, centerX, y + height, centerX, y, linePen)              // 기본 아래 -> 위

        // Ten ticks per axis at i = 1 to 10, a twelfth of the side apart. The last x tick lands at
        // x + 11·width/12, and no tick is drawn at the origin.
        for (i: Int in 1..10) { // x 축 눈금
            canvas.drawLine(centerX + (offsetX * i), centerY - offset4, centerX + (offsetX * i), centerY - offset4 + offset3, linePen)
        }

        for (i: Int in 1..10) { // y 축 눈금
            canvas.drawLine(centerX - offset4, centerY - (offsetY * i), centerX - offset4 + offset3, centerY - (offsetY * i), linePen)
        }
    }

    /**
     * A box seen at an angle. The outline hexagon goes from (x, y+height/4) up the top-left slant,
     * along the top edge, down the right side and along the bottom. Three lines then meet at the
     * front face's top-right corner (rmX, lbY), three quarters across and a quarter down. Example
     * 80 by 80 at (0,0): outline (0,20), (20,0), (80,0), (80,60), (60,80), (0,80); inner corner
     * (60,20).
     */
    private fun drawHexahedron(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val offsetY = height / 4

        val lbX: Float = x
        val lbY: Float = y + offsetY

        val tmX: Float = x + width / 4
        val tmY: Float = y

        val rtX: Float = x + width
        val rtY: Float = y

        val rbX: Float = x + width
        val rbY: Float = y + height - offsetY

        val rmX: Float = x + width - width / 4
        val rmY: Float = y + height

        val lmX: Float = x
        val lmY: Float = y + height

        val path: Path = Path()

        path.moveTo(lbX, lbY)
        path.lineTo(tmX, tmY)
        path.lineTo(rtX, rtY)
        path.lineTo(rbX, rbY)
        path.lineTo(rmX, rmY)
        path.lineTo(lmX, lmY)
        path.lineTo(lbX, lbY)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        // These three edges link the inner corner with the left end of the front face's top edge,
        // with the top-right corner of bounds, and with the bottom of the front face's right edge.
        canvas.drawLine(lbX, lbY, rmX, lbY, linePen)
        canvas.drawLine(rtX, rtY, rmX, lbY, linePen)
        canvas.drawLine(rmX, rmY, rmX, lbY, linePen)
    }

    /**
     * The outline runs from the left corner to the bottom middle, the right corner and the apex,
     * then back to the left corner, since l3 equals lm. A back edge then joins the two side
     * corners a quarter above the bottom, and a front edge rises from the bottom middle to the
     * apex. Example 80 by 80 at (0,0): (0,60), (40,80), (80,60), (40,0).
     */
    private fun drawTriangularPyramid(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        val offsetY = height / 4

        val lmX: Float = x
        val lmY: Float = y + height - offsetY

        val bX: Float = x + width  / 2
        val bY: Float = y + height

        val rmX: Float = x + width
        val rmY: Float = y + height - offsetY

        val tX: Float = x + width / 2
        val tY: Float = y

        val l3X: Float = x
        val l3Y: Float = y + height - offsetY

        val b3X: Float = x + width / 2
        val b3Y: Float = y + height

        val path: Path = Path()

        path.moveTo(lmX, lmY)
        path.lineTo(bX, bY)
        path.lineTo(rmX, rmY)
        path.lineTo(tX, tY)
        path.lineTo(l3X, l3Y)
        canvas.drawPath(path, faceBrush)
        canvas.drawPath(path, linePen)

        canvas.drawLine(lmX, lmY, rmX, rmY, linePen)
        canvas.drawLine(b3X, b3Y, b3X, tY, linePen)
    }

    private fun drawCone(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        // offsetHeight, a quarter of the shorter side, is the height of the base ellipse, whose
        // rect spans the full width along the bottom of bounds. The triangle runs from the ends of
        // the ellipse's mid-line to the apex, and only its two slanted sides are stroked. Example
        // 80 by 120: offsetHeight 20, base rect from y+100 to y+120, with the sides meeting it at
        // y+110.
        val offsetHeight = if(width < height) (width / 4) else (height / 4)

        val tX = x + width / 2
        val tY = y

        val lmX = x
        val lmY = y + height - offsetHeight / 2

        val rmX = x + width
        val rmY = y + height - offsetHeight / 2

        val bmX = x + width
        val bmY = y + height - offsetHeight / 2

        val lbX = x
        val lbY = y + height - offsetHeight / 2

        val rect = RectF(x, y + height - offsetHeight, x + width, y + height)
        val path = Path()


        path.moveTo(lmX, lmY)

        path.lineTo(tX, tY)
        path.lineTo(rmX, rmY)

        path.lineTo(lmX, lmY)

        canvas.drawPath(path, faceBrush)
        canvas.drawLine(lbX, lbY, tX, tY, linePen)
        canvas.drawLine(tX, tY, bmX, bmY, linePen)

        // With useCenter false, the fill covers the region between the lower half arc (0 to 180
        // degrees, clockwise from the right end) and its chord. This fills the front of the base
        // under the triangle, and the whole base oval is then outlined.
        canvas.drawArc(rect, 0.0f,180.0f, false, faceBrush)
        canvas.drawOval(rect, linePen)
    }

    private fun drawCylinder(canvas: Canvas, x: Float, y: Float, width: Float, height: Float, faceBrush: Paint, linePen: Paint) {
        // oneThird, a quarter of the shorter side, is the height of both the top and bottom
        // ellipses. The body rectangle between their mid-lines is filled, and only its two
        // vertical sides are stroked. Example 60 by 100: oneThird 15, top ellipse from y to y+15,
        // bottom ellipse from y+85 to y+100, sides from y+7.5 to y+92.5.
        val oneThird = if(width < height) (width / 4) else (height / 4)

        val lmX: Float = x
        val lmY: Float = y + oneThird / 2

        val lbX: Float = x
        val lbY: Float = y + height - oneThird / 2

        val rmX: Float = x + width
        val rmY: Float = y + oneThird / 2

        val rbX: Float = x + width
        val rbY: Float = y + height - oneThird / 2

        val rect = RectF(x, y, x + width, y + oneThird)
        val rect2 = RectF(x, y + height - oneThird, x + width, y + height)

        val path = Path()

        path.moveTo(lmX, lmY)
        path.lineTo(lbX, lbY)

        path.lineTo(rbX, rbY)
        path.lineTo(rmX, rmY)
        path.lineTo(lmX, lmY)

        canvas.drawPath(path, faceBrush)
        canvas.drawLine(lmX, lmY, lbX, lbY, linePen)
        canvas.drawLine(rbX, rbY, rmX, rmY, linePen)

        // The upper half of the top ellipse (180 to 360 degrees) is filled to complete the lid
        // above the body, and the whole lid is outlined.
        canvas.drawArc(rect, 180.0f, 180.0f, false, faceBrush)
        canvas.drawOval(rect, linePen)

        // Only the lower half of the bottom ellipse is filled and stroked, so its back half stays
        // undrawn over the body.
        canvas.drawArc(rect2, 0.0f, 180.0f, false, faceBrush)
        canvas.drawArc(rect2, 0.0f, 180.0f, false, linePen)
    }

    override fun clear() {
    }
}
