/*
 * Shows a lecture page, drawn by OTLLectureDrawingManager, through a transform matrix that the
 * user can drag and pinch-zoom. onTouchEvent rebuilds matrix from a snapshot taken when the
 * gesture started, then matrixTuning clamps the pan to the page, reverts scales above 3, fits
 * oversized pages and recomputes viewportRect and its inset copy. onDraw first handles a pending
 * recentre request from the drawing manager, then applies the matrix and passes the canvas to it.
 * init must run before the view is touched or drawn, because it sets the drawing manager, the
 * screen size and the gesture detector.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Implements GestureDetector.OnGestureListener only to pass single taps on; dragging and zooming
 * are handled directly in onTouchEvent.
 */
class OTLLectureView @JvmOverloads constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle), GestureDetector.OnGestureListener {
    /**
     * 핀치줌 리스너
     */
    private var onPinchZoomStartListener: OTLLectureView.OnOTLLectureViewPinchZoomStartListener? = null
    /**
     * Called with the ratio of the current finger distance to the distance when the zoom started,
     * on each zoom move.
     */
    private var onPinchZoomMoveListener: OTLLectureView.OnOTLLectureViewPinchZoomMoveListener? = null
    /**
     * Called when a finger lifts while zooming, with the last ratio reported to the move listener.
     */
    private var onPinchZoomEndListener: OTLLectureView.OnOTLLectureViewPinchZoomEndListener? = null

    /**
     * 싱글 탭업 리스너
     */
    private var onSingleTapUpListener: OTLLectureView.OnOTLLectureViewSingleTapUpListener? = null

    interface OnOTLLectureViewPinchZoomStartListener {
        fun onPinchZoomStart(touchMode: Int)
    }

    interface OnOTLLectureViewPinchZoomMoveListener {
        /**
         * zoomScale is relative to the matrix saved when the pinch started, not an absolute page
         * scale.
         */
        fun onPinchZoomMove(touchMode: Int, zoomScale: Float)
    }

    interface OnOTLLectureViewPinchZoomEndListener {
        fun onPinchZoomEnd(touchMode: Int, zoomScale: Float)
    }

    interface OnOTLLectureViewSingleTapUpListener {
        /**
         * The result becomes the return value of this view's onSingleTapUp.
         */
        fun onSingleTapUp(e: MotionEvent): Boolean
    }

    companion object {
        const val TOUCH_MODE_NONE = 0
        const val TOUCH_MODE_DRAG = 1
        const val TOUCH_MODE_ZOOM = 2
        const val TOUCH_MODE_LEFT_CONTROL = 3
        const val TOUCH_MODE_RIGHT_CONTROL = 4
        /**
         * WH_WIDTH and WH_HEIGHT choose which page side matrixTuning fits to the screen.
         */
        private const val WH_WIDTH = 0
        private const val WH_HEIGHT = 1
        /**
         * Pixels cut from each side of viewportRect to form calcViewportRect.
         */
        private const val VIEWPORT_MARGIN = 80
    }

    private var touchMode = TOUCH_MODE_NONE
    private val matrix = Matrix()
    /**
     * Last matrix state that matrixTuning accepted; the scale and translation revert to it when
     * the scale exceeds 3.
     */
    private val prevMatrix = Matrix()
    private val clearMatrix = Matrix()
    /**
     * Snapshot taken when a drag or zoom starts; each move rebuilds from it, so deltas are
     * measured from the gesture start and do not pile up.
     */
    private val savedMatrix = Matrix()
    private val touchStartPoint = PointF()
    private val touchEndPoint = PointF()
    private val touchMiddlePoint = PointF()
    private var oldDistance = 0f
    private var controlWidth = 0     // 1cm

    private var drawingManager: OTLLectureDrawingManager? = null
    private lateinit var gestureScanner: GestureDetector

    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * viewportRect shrunk by VIEWPORT_MARGIN; setLectureCenterPoint only moves the view when the
     * target falls outside it.
     */
    private val calcViewportRect = RectF(0f, 0f, 0f, 0f)

    /**
     * The visible area in scaled-page pixels: left and top are the pan offset, and the size is the
     * screen size.
     */
    val viewportRect = RectF()

    /**
     * The screen size comes from currentWindowMetrics bounds on API 30 and later, and from the
     * default display's metrics before that; matrixTuning uses it as the viewport size.
     */
    fun init(context: Context, drawingManager: OTLLectureDrawingManager ) {
        this.drawingManager = drawingManager

        val dm = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val curWindowMetrics = wm.currentWindowMetrics
            screenWidth = curWindowMetrics.bounds.width()
            screenHeight = curWindowMetrics.bounds.height()
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            @Suppress("DEPRECATION")
            wm.getDefaultDisplay()?.getMetrics(dm)
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
        }
        controlWidth  = (1.0f * dm.xdpi / 2.54f).roundToInt()

        // gestureScanner is lateinit, so a touch event that arrives before init would fail.
        gestureScanner  =   GestureDetector(context, this)
        initView()

    }

    /**
     * Top-left of the visible area in unscaled page units; e.g. viewportRect.left 600 at zoomScale
     * 2 gives x = 300. resetZoomScale takes this point back after a zoom change.
     */
    val lecturePoint: PointF
        get() {
            val point = PointF()
            point.x = viewportRect.left / OTLLectureInfo.zoomScale
            point.y = viewportRect.top / OTLLectureInfo.zoomScale
            return point
        }

    /**
     * Resets the view to OTLLectureInfo.zoomScale with no gesture in progress; prevMatrix gets the
     * same scale, so a later revert has a valid state.
     */
    fun initView() {
        touchMode = TOUCH_MODE_NONE

        matrix.reset()
        matrix.setScale(OTLLectureInfo.zoomScale, OTLLectureInfo.zoomScale, 0f, 0f)
        matrix.postTranslate(-0.1f, -0.1f)
        prevMatrix.reset()
        prevMatrix.setScale(OTLLectureInfo.zoomScale, OTLLectureInfo.zoomScale, 0f, 0f)

        matrixTuning()

        invalidate()
    }

    /**
     * Reads the matrix values (index 0 and 4 are the x and y scale, 2 and 5 the x and y
     * translation), corrects them and writes them back. It returns the resulting x scale.
     */
    private fun matrixTuning(): Float {
        // matrix tuning
        val v = FloatArray(9)
        matrix.getValues(v)

        val prevV   = FloatArray(9)
        prevMatrix.getValues(prevV)

        val pageWidth = OTLLectureInfo.getPageWidth()
        val pageHeight = OTLLectureInfo.getPageHeight()

        // Size of the page in screen pixels at the current scale.
        val fakeWidth = (pageWidth * v[0]).toInt()
        val fakeHeight = (pageHeight * v[4]).toInt()

        val viewportWidth = screenWidth
        val viewportHeight = screenHeight

        // Keeps the translation between (screen size minus scaled page size) and 0; e.g. page 1000
        // wide at scale 2 is 2000 wide, so on a 1080 screen the x translation is held within -920
        // to 0.
        if (v[2] < viewportWidth - fakeWidth) v[2] = (viewportWidth - fakeWidth).toFloat()
        if (v[5] < viewportHeight - fakeHeight) v[5] = (viewportHeight - fakeHeight).toFloat()
        if (v[2] > 0f) v[2] = 0f
        if (v[5] > 0f) v[5] = 0f

        // Going over 3 on either axis puts back the scale and translation last accepted, so a
        // pinch past 3 stops at the last valid state.
        if (v[0] > 3f || v[4] > 3f) {
//            1＊배율은 3이상 올려지지 않음
            v[0] = prevV[0]
            v[4] = prevV[4]
            v[2] = prevV[2]
            v[5] = prevV[5]
        }

        // Runs when the page is bigger than the screen on one side but, at the current scale,
        // smaller on both. A page narrower than it is tall fits its height, otherwise its width,
        // and the other side is then shrunk if it would overflow. E.g. page 2000x1000, screen
        // 1080x1920: width is fitted, giving 1080/2000 = 0.54.
        if ((pageWidth > viewportWidth || pageHeight > viewportHeight) && fakeWidth < viewportWidth && fakeHeight < viewportHeight) {
//            2＊전체화면보기 구현(Content 가 화면보다 크면서, 전체화면보기할 경우...)
            val whState = if (pageWidth < pageHeight) WH_HEIGHT else WH_WIDTH

            if (whState == WH_WIDTH) {
                v[0] = viewportWidth / pageWidth.toFloat()
                v[4] = viewportWidth / pageWidth.toFloat()
            }
            if (whState == WH_HEIGHT) {
                v[0] = viewportHeight / pageHeight.toFloat()
                v[4] = viewportHeight / pageHeight.toFloat()
            }

            val fakeWidthNew = (pageWidth * v[0]).toInt()
            val fakeHeightNew = (pageHeight * v[4]).toInt()

            if (fakeWidthNew > viewportWidth) {
                v[0] = viewportWidth / pageWidth.toFloat()
                v[4] = viewportWidth / pageWidth.toFloat()
            }
            if (fakeHeightNew > viewportHeight) {
                v[0] = viewportHeight / pageHeight.toFloat()
                v[4] = viewportHeight / pageHeight.toFloat()
            }
        }

        // Applied after every other step, so no scale below 1 is ever stored.
        if (v[0] < 1f) v[0] = 1f
        if (v[4] < 1f) v[4] = 1f
        // The translation is 0 or less at this point, so its size is the scroll offset into the
        // scaled page.
        viewportRect.left = abs(v[2])
        viewportRect.top = abs(v[5])
        viewportRect.right = viewportRect.left + viewportWidth
        viewportRect.bottom = viewportRect.top + viewportHeight

        calcViewportRect.left = viewportRect.left
        calcViewportRect.top = viewportRect.top
        calcViewportRect.right = viewportRect.right
        calcViewportRect.bottom = viewportRect.bottom
        // E.g. a viewport from 0 to 1080 becomes 80 to 1000.
        calcViewportRect.inset(VIEWPORT_MARGIN.toFloat(), VIEWPORT_MARGIN.toFloat())
        matrix.setValues(v)
        // Records the accepted state for the next revert.
        prevMatrix.set(matrix)
        return v[0]
    }

    /**
     * Rebuilds the matrix at the current zoomScale with the unscaled oldLecturePoint at the
     * top-left; e.g. point (300, 100) at zoomScale 1.5 translates by (-450, -150). matrixTuning
     * then clamps that to the page.
     */
    fun resetZoomScale(oldLecturePoint: PointF) {
        touchMode = TOUCH_MODE_NONE

        val lx = oldLecturePoint.x * OTLLectureInfo.zoomScale
        val ly = oldLecturePoint.y * OTLLectureInfo.zoomScale

        matrix.reset()
        matrix.setScale(OTLLectureInfo.zoomScale, OTLLectureInfo.zoomScale, 0f, 0f)
        matrix.postTranslate(-lx, -ly)
        prevMatrix.reset()
        prevMatrix.setScale(OTLLectureInfo.zoomScale, OTLLectureInfo.zoomScale, 0f, 0f)

        matrixTuning()
        invalidate()
    }

    /**
     * Straight-line distance between pointers 0 and 1; needs at least two pointers.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * Writes into the given point instead of returning a new one.
     */
    private fun midPoint(point: PointF, event: MotionEvent) {
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * Holds the last pinch ratio so the end listener gets the same value that the move listener
     * last got.
     */
    private var lastChangedZoomScale  =   0f
    private var lastChangedVolumeScale = 0f
    private var lastChangedSpeedScale = 0f

    /**
     * Always returns true, so the view gets the whole gesture; every event is also passed to
     * gestureScanner to detect single taps.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touchMode = TOUCH_MODE_DRAG
                savedMatrix.set(matrix)
                touchStartPoint[event.x] = event.y
            }

            // A second finger starts a zoom only during a drag; zero spacing is ignored, which
            // keeps the later division by oldDistance from dividing by zero.
            MotionEvent.ACTION_POINTER_DOWN -> if (touchMode == TOUCH_MODE_DRAG) {
                oldDistance = spacing(event)
                if (oldDistance > 0f) {
                    touchMode = TOUCH_MODE_ZOOM
                    // The snapshot and midpoint are taken again here, so the zoom pivots on where
                    // the two fingers started.
                    savedMatrix.set(matrix)
                    midPoint(touchMiddlePoint, event)
                    onPinchZoomStartListener?.onPinchZoomStart(touchMode)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchMode == TOUCH_MODE_DRAG) {
                    val deltaX = event.x - touchStartPoint.x
                    val deltaY = event.y - touchStartPoint.y


                    matrix.set(savedMatrix)
                    matrix.postTranslate(deltaX, deltaY)
                    matrixTuning()
                    invalidate()
                }
                else if (touchMode == TOUCH_MODE_ZOOM) {
                    val newDistance = spacing(event)
                    if (newDistance > 0f) {
                        // E.g. fingers 200 px apart at the start and now 300 px give 1.5, applied
                        // to the saved matrix around the starting midpoint.
                        val scale    =   newDistance / oldDistance
                        lastChangedZoomScale  = scale
                        matrix.set(savedMatrix)
                        matrix.postScale(scale, scale, touchMiddlePoint.x, touchMiddlePoint.y)
                        matrixTuning()
                        invalidate()
                        onPinchZoomMoveListener?.onPinchZoomMove(touchMode, lastChangedZoomScale)
                    }
                }
            }

            // Lifting any finger ends the zoom and the drag; the remaining finger does not pan
            // again until a new ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> {
                if (touchMode == TOUCH_MODE_ZOOM) {
                    onPinchZoomEndListener?.onPinchZoomEnd(touchMode, lastChangedZoomScale)
                }

                touchMode = TOUCH_MODE_NONE
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                touchMode = TOUCH_MODE_NONE
                invalidate()
            }
        }
        gestureScanner.onTouchEvent(event)
        return true
    }


    /**
     * Converts an unscaled page point to scaled pixels. When the point is outside the inner zone,
     * the view centres on it, unless the page edge on that side is already at the viewport edge.
     * E.g. a 1080x1920 viewport at (0,0), scale 1, target (1200, 500): offsetX = 1200 - 540 - 0 =
     * 660, so the view shifts to left 660 before clamping.
     */
    private fun setLectureCenterPoint(lectureX: Float, lectureY: Float) {

        val x = lectureX * OTLLectureInfo.zoomScale
        val y = lectureY * OTLLectureInfo.zoomScale

        var mustTranslate   = false
        if (!calcViewportRect.contains(x, y)) {
            run {
                // 1. viewportRect 계산된 값으로, (centerPoint)
                val leftSpace = calcViewportRect.left - x
                val topSpace = calcViewportRect.top - y
                val rightSpace = x - calcViewportRect.right
                val bottomSpace = y - calcViewportRect.bottom
                val pageWidth = OTLLectureInfo.getPageWidth()
                val pageHeight = OTLLectureInfo.getPageHeight()
                // 2. 네 모퉁이
                if (leftSpace > 0 && viewportRect.left.compareTo(0f) == 0 && topSpace > 0 && viewportRect.top.compareTo(0f) == 0) return@run
                if (rightSpace > 0 && viewportRect.right.compareTo(pageWidth * OTLLectureInfo.zoomScale) == 0 && topSpace > 0 && viewportRect.top.compareTo(0f) == 0) return@run
                if (leftSpace > 0 && viewportRect.left.compareTo(0f) == 0 && bottomSpace > 0 && viewportRect.bottom.compareTo(pageHeight * OTLLectureInfo.zoomScale) == 0) return@run
                if (rightSpace > 0 && viewportRect.right.compareTo(pageWidth * OTLLectureInfo.zoomScale) == 0 && bottomSpace > 0 && viewportRect.bottom.compareTo(pageHeight * OTLLectureInfo.zoomScale) == 0) return@run
                // 3. 네 변의 중심
                if (leftSpace > 0 && viewportRect.left.compareTo(0f) == 0 && y > calcViewportRect.top && y < calcViewportRect.bottom) return@run
                if (topSpace > 0 && viewportRect.top.compareTo(0f) == 0 && x > calcViewportRect.left && x < calcViewportRect.right) return@run
                if (rightSpace > 0 && viewportRect.right.compareTo(pageWidth * OTLLectureInfo.zoomScale) == 0 && y > calcViewportRect.top && y < calcViewportRect.bottom) return@run
                if (bottomSpace > 0 && viewportRect.bottom.compareTo(pageHeight * OTLLectureInfo.zoomScale) == 0 && x > calcViewportRect.left && x < calcViewportRect.right) return@run
                // Reached only when none of the corner or side cases above applied.
                mustTranslate = true
            }
            if (mustTranslate) {
                val offsetX = x - viewportRect.width() / 2 - viewportRect.left
                val offsetY = y - viewportRect.height() / 2 - viewportRect.top

                matrix.postTranslate(-offsetX, -offsetY)
                matrixTuning()
            }
        }
    }

    /**
     * Needs init to have run, because drawingManager is dereferenced with !! outside edit mode.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isInEditMode) {
            if (drawingManager!!.nowNeedMoveCenter) {
                setLectureCenterPoint( drawingManager!!.nowCenterPointX, drawingManager!!.nowCenterPointY)
                // Clearing the flag makes each recentre request run only once.
                drawingManager!!.nowNeedMoveCenter = false

            }

            canvas.setMatrix(matrix)

            drawingManager!!.drawAllDraw(canvas)

            // 터치 중에는 캔버스 행렬 초기화
            if (touchMode == TOUCH_MODE_ZOOM || touchMode == TOUCH_MODE_DRAG || touchMode == TOUCH_MODE_LEFT_CONTROL || touchMode == TOUCH_MODE_RIGHT_CONTROL) {
                clearMatrix.reset()
                canvas.setMatrix(clearMatrix)
            }
        }
    }

    /**
     * Returns false when no listener is set.
     */
    public override fun onSingleTapUp(e: MotionEvent): Boolean {
        return onSingleTapUpListener?.onSingleTapUp(e) ?: false
    }

    /**
     * The remaining gesture callbacks do nothing, because drag and zoom are already handled in
     * onTouchEvent.
     */
    public override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    public override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    public override fun onLongPress(e: MotionEvent) {
    }

    public override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    public override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Passing null removes the listener; the same holds for the setters below.
     */
    fun setOnOTLLectureViewSingleTapUpListener(listener: OTLLectureView.OnOTLLectureViewSingleTapUpListener?) {
        onSingleTapUpListener = listener
    }

    fun setOnOTLLectureViewPinchZoomStartListener(listener: OTLLectureView.OnOTLLectureViewPinchZoomStartListener?) {
        onPinchZoomStartListener = listener
    }

    fun setOnOTLLectureViewPinchZoomMoveListener(listener: OTLLectureView.OnOTLLectureViewPinchZoomMoveListener?) {
        onPinchZoomMoveListener = listener
    }

    fun setOnOTLLectureViewPinchZoomEndListener(listener: OTLLectureView.OnOTLLectureViewPinchZoomEndListener?) {
        onPinchZoomEndListener = listener
    }

}
