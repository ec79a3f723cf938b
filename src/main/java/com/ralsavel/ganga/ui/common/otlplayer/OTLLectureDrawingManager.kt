/*
 * Replays a recorded lecture page onto an Android canvas. loadDrawing builds a page background and
 * an off-screen buffer, then reads fixed 32-byte records from packet.dat into packetArray in file
 * order. playCurrentFrame moves a cursor through those records up to a frame number, and
 * packetPlay creates, changes or flags as deleted the draw items kept in drawArray and
 * drawQuickMap, reporting focus point, pointer stick and redraw depth into an
 * OTLLecturePacketPlayResult. drawAllDraw paints the buffer plus the items newer than what the
 * buffer covers, rebuilding the buffer after a frame gap or a change to an older item.
 * replayUntilGotoFrameNo resets item state and replays from the first packet, so the page it
 * reaches depends only on the target frame. The slider helpers map between a 0..1 scale and a
 * vertical position with a margin of one eighth at each end.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import java.io.RandomAccessFile

/**
 * One instance serves one page at a time: clearDrawing frees everything, and loadDrawing must run
 * before replayUntilGotoFrameNo or drawAllDraw, because the buffer canvas and pageBGImage are
 * dereferenced with !! when the buffer is repainted.
 */
class OTLLectureDrawingManager {


    var nowDrawingDepth: Int = 0 //0: 변화없음, 1: 일부변화, 2: 전체 오그리기

    /**
     * This class only ever resets it to 0; while it is 0, every drawAllDraw call rebuilds the
     * buffer.
     */
    var nowFrameNo: Int = 0
    /**
     * Value of nowFrameNo when the buffer was last rebuilt; drawAllDraw rebuilds again once
     * nowFrameNo exceeds it by more than BUFFER_REFRESH_FRAME_COUNT.
     */
    private var refreshBufferFrameNo: Int = 0
    /**
     * Index in packetArray of the last packet handed out by getNextPacket; -1 means none yet, so
     * the next read starts at index 0.
     */
    private var prevPopPacketIndex: Int = -1

    /**
     * Lowest drawArray index changed at the UPDATED level since the last paint, lowered by
     * pushDrawingDepth; drawAllDraw rebuilds the buffer when it is below refreshBufferDrawIndex.
     */
    var nowDrawIndex: Int = Int.MAX_VALUE
    /**
     * Highest drawArray index taken as already baked into the buffer; items above it are painted
     * straight onto the screen canvas on every drawAllDraw, and -1 means every item is painted
     * live.
     */
    private var refreshBufferDrawIndex: Int = -1

    /**
     * Source and destination rectangles for the pointer stick image, reused by each drawAllDraw
     * call instead of allocated per frame.
     */
    private val stickPointerRect: Rect = Rect()
    private val stickPointerScaleRect: RectF = RectF()

    /**
     * Read by drawAllDraw to show the pointer stick and cleared at the end of every drawAllDraw,
     * so it must be set again before each paint that should show it.
     */
    var nowShowPointerStick: Boolean = false
    var nowNeedMoveCenter: Boolean = false
    /**
     * Top-left corner, in canvas coordinates, where drawAllDraw places the pointer stick image.
     */
    var nowCenterPointX: Float = 0.0f
    var nowCenterPointY: Float = 0.0f

    //강의 그리기 경로에 대한 설정
    var packetArray: ArrayList<OTLLecturePacketInfo> = ArrayList<OTLLecturePacketInfo>()
    /**
     * Draw items in creation order, which is also paint order; each item's drawIndex equals its
     * position here, and removed items stay in place with isDeleted set, so positions never shift.
     */
    var drawArray: ArrayList<OTLLectureDrawParent> = ArrayList<OTLLectureDrawParent>()
    /**
     * Lookup by drawNo for packets that refer to an existing item; a repeated drawNo replaces the
     * map entry while both items stay in drawArray.
     */
    var drawQuickMap: HashMap<Int, OTLLectureDrawParent> = HashMap<Int, OTLLectureDrawParent>()

    /**
     * Colour of the background's top-left pixel; it fills the screen before the buffer is drawn,
     * so any area the buffer does not cover shows this colour.
     */
    var pageBGColor = 0
    /**
     * Owned by this class and recycled in clearBGImage.
     */
    var pageBGImage: Bitmap? = null
    /**
     * Off-screen bitmap holding the background plus items up to refreshBufferDrawIndex; it is at
     * least page-sized in each dimension.
     */
    private var drawingBufferImage: Bitmap? = null
    private var drawingBufferImageCanvas: Canvas? = null

    /**
     * Shared by the background and every draw item's draw call; each painting method sets dither,
     * antialias, filter, alpha and style before use rather than relying on earlier state.
     */
    private val facePaint: Paint = Paint()
    private val linePaint: Paint = Paint()

    /////////////////////////////////////////////////////////
    // clear drawing elements

    fun clearDrawing() {
        // Packets go first, then the bitmaps are recycled; item collections and every now* field
        // return to the same starting values that replayUntilGotoFrameNo sets.
        clearPacket()
        clearBGImage()
        drawArray.clear()
        drawQuickMap.clear()

        refreshBufferFrameNo = 0
        refreshBufferDrawIndex = -1

        nowCenterPointX = 0.0f
        nowCenterPointY = 0.0f
        nowNeedMoveCenter = false
        nowFrameNo = 0
        nowDrawIndex = Int.MAX_VALUE
        nowDrawingDepth = OTLLecturePacketPlayResult.DRAWING_DEPTH_UNCHANGED
        nowShowPointerStick = false

        // Requests a collection after the bitmaps and lists are released; the VM is free to ignore
        // the request.
        System.gc()
    }

    ////////////////////////////////////////////////////////////////
    // load drawing elements

    fun loadDrawing() {
        // Both loaders build paths from OTLLectureInfo.getPageDir(), so the page directory must be
        // set before this call; loadBGImage also creates the buffer and its canvas.
        loadBGImage()
        loadPacket()
    }

    private fun clearPacket() {
        // Resetting the cursor together with the list keeps getNextPacket from indexing past the
        // end of a shorter new list.
        packetArray.clear()
        prevPopPacketIndex = -1
    }

    private fun loadPacket() {
        // Each record is 32 bytes with little-endian fields; bytes 1..3 and 15 are never read.
        val packetFilePath = "${OTLLectureInfo.getPageDir()}/packet.dat"

        try {
            // use closes the file whether the loop finishes or throws.
            RandomAccessFile(packetFilePath, "r").use { packetFile ->

                val packetBytes = ByteArray(32)
                var offset: Long

                // Integer division drops a trailing partial record: a 100-byte file gives 3
                // records and its last 4 bytes are ignored.
                val infoCount: Long = packetFile.length() / 32

                for (countIndex in 0 until infoCount) {
                    val newPacketInfo: OTLLecturePacketInfo = OTLLecturePacketInfo()
                    // Seeking to each record start keeps reads aligned to 32-byte boundaries even
                    // after an earlier record failed.
                    offset = 32 * countIndex

                    try {
                        packetFile.seek(offset)
                        packetFile.read(packetBytes)

                        // 중요 :
                        // 바이트들에 대한 부호화된 부분에 의한 정확한 처리를 위해 2의 여수의 보수계산법을 사용한다.

                        newPacketInfo.packetType = (packetBytes[0].toInt() and 0xFF)
                        // Bytes 4..7 form a little-endian 32-bit frame number: bytes 0x10, 0x01,
                        // 0x00, 0x00 give 0x0110, which is 272; drawNo at 8..11 is built the same
                        // way.
                        newPacketInfo.frameNo =
                            (((packetBytes[7].toInt() and 0xFF) shl 24) or
                                    ((packetBytes[6].toInt() and 0xFF) shl 16) or
                                    ((packetBytes[5].toInt() and 0xFF) shl 8) or
                                    (packetBytes[4].toInt() and 0xFF))
                        newPacketInfo.drawNo =
                            (((packetBytes[11].toInt() and 0xFF) shl 24) or
                                    ((packetBytes[10].toInt() and 0xFF) shl 16) or
                                    ((packetBytes[9].toInt() and 0xFF) shl 8) or
                                    (packetBytes[8].toInt() and 0xFF))
                        // Byte 12 as an unsigned 0..255 value; depending on packet type,
                        // packetPlay stores it as a line's lineArrow, a shape's shapeOpacity, a
                        // constructor argument, or a resource number for images and rich XML.
                        newPacketInfo.byteParam =
                            (packetBytes[12].toInt() and 0xFF)
                        // Bytes 13..14 as an unsigned little-endian 16-bit value in 0..65535.
                        newPacketInfo.byte2Param =
                            (((packetBytes[14].toInt() and 0xFF) shl 8) or
                                    (packetBytes[13].toInt() and 0xFF))

                        // Bytes 16..19 are reinterpreted as an IEEE 754 float through
                        // Float.fromBits, so the raw bits pass unchanged; floatParam2..4 follow
                        // the same way at 20, 24 and 28.
                        newPacketInfo.floatParam1 =
                            Float.fromBits(
                                ((packetBytes[19].toInt() and 0xFF) shl 24) or
                                        ((packetBytes[18].toInt() and 0xFF) shl 16) or
                                        ((packetBytes[17].toInt() and 0xFF) shl 8) or
                                        (packetBytes[16].toInt() and 0xFF)
                            )
                        newPacketInfo.floatParam2 =
                            Float.fromBits(
                                ((packetBytes[23].toInt() and 0xFF) shl 24) or
                                        ((packetBytes[22].toInt() and 0xFF) shl 16) or
                                        ((packetBytes[21].toInt() and 0xFF) shl 8) or
                                        (packetBytes[20].toInt() and 0xFF)
                            )
                        newPacketInfo.floatParam3 =
                            Float.fromBits(
                                ((packetBytes[27].toInt() and 0xFF) shl 24) or
                                        ((packetBytes[26].toInt() and 0xFF) shl 16) or
                                        ((packetBytes[25].toInt() and 0xFF) shl 8) or
                                        (packetBytes[24].toInt() and 0xFF)
                            )
                        newPacketInfo.floatParam4 =
                            Float.fromBits(
                                ((packetBytes[31].toInt() and 0xFF) shl 24) or
                                        ((packetBytes[30].toInt() and 0xFF) shl 16) or
                                        ((packetBytes[29].toInt() and 0xFF) shl 8) or
                                        (packetBytes[28].toInt() and 0xFF)
                            )

                        // Only fully decoded records are added; the list keeps file order, which
                        // getNextPacket relies on as frame order.
                        packetArray.add(newPacketInfo)
                    }
                    catch (ex: Exception) {
                        // A failing record is logged and skipped, so later records still load, and
                        // positions in packetArray then no longer match record positions in the
                        // file.
                        ex.printStackTrace()
                    }
                }
            }

        } catch(ex: Exception) {
            // If the file cannot be opened, packetArray stays empty and playback produces no
            // items.
            ex.printStackTrace()
        }
    }

    /**
     * Covers a new page-sized ARGB bitmap by repeating the tile from the top-left corner, column
     * by column; tiles that do not divide the page evenly are clipped at the right and bottom
     * edges.
     */
    private fun getBGImageFromTileImage(tileBitmap: Bitmap?): Bitmap {
        if (tileBitmap == null)
            // A null tile is rejected with IllegalArgumentException, which loadBGImage does not
            // catch.
            throw IllegalArgumentException("tileBitmap shot not be null")

        val pageWidth = OTLLectureInfo.getPageWidth()
        val pageHeight = OTLLectureInfo.getPageHeight()

        val pageBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(pageBitmap)

        val tileWidth: Float = tileBitmap.width.toFloat()
        val tileHeight: Float = tileBitmap.height.toFloat()

        var wLen = 0.0f
        // Example: a page width of 1000 with a 300-wide tile draws columns at x = 0, 300, 600 and
        // 900, the last one cut to 100 pixels.
        while (wLen < pageWidth) {
            var hLen = 0.0f
            while (hLen < pageHeight) {
                canvas.drawBitmap(tileBitmap, wLen, hLen, null)
                hLen += tileHeight
            }
            wLen += tileWidth
        }

        return pageBitmap
    }

    private fun clearBGImage() {
        if (drawingBufferImage != null) {
            // The canvas reference is dropped before its bitmap is recycled, so nothing can draw
            // into the recycled bitmap through it.
            drawingBufferImageCanvas = null
            drawingBufferImage!!.recycle()
            drawingBufferImage = null
        }

        if (pageBGImage != null) {
            pageBGImage!!.recycle()
            pageBGImage = null
        }
    }

    private fun loadBGImage() {

        // Type names compare case-insensitively; the three tile types build a page from the
        // matching tile, and any other type looks for bgimg.png, then bgimg.gif, then falls back
        // to the white-note tile.
        val lectureImageType = OTLLectureInfo.getLectureImageType()
        if (lectureImageType.equals("BlackBoard", true)) { //검은판일때
            val tempImage = getBGImageFromTileImage(OTLLectureInfo.tileBlackBoardImage)
            // getMaxSizeBitmap is applied only to tiled backgrounds; file backgrounds go through
            // getBitmapSafety instead.
            pageBGImage = OTLFileUtil.getMaxSizeBitmap(tempImage)
        }

        else if (lectureImageType.equals("WhiteBorad", true)) { //흰판일때
            val tempImage = getBGImageFromTileImage(OTLLectureInfo.tileWhiteBoardImage)
            pageBGImage = OTLFileUtil.getMaxSizeBitmap(tempImage)
        }

        else if (lectureImageType.equals("WhiteNote", true)) { //흰노트일때
            val tempImage = getBGImageFromTileImage(OTLLectureInfo.tileWhiteNoteImage)
            pageBGImage = OTLFileUtil.getMaxSizeBitmap(tempImage)
        }
        else { //화면 바탕이 그림파일일때
            val pageBGImagePath = "${OTLLectureInfo.getPageDir()}/bgimg.png"
            if (OTLFileUtil.fileExist(pageBGImagePath)) {
                pageBGImage = OTLFileUtil.getBitmapSafety(pageBGImagePath) //png
            } else {
                val pageBGImagePath2 = "${OTLLectureInfo.getPageDir()}/bgimg.gif"
                if (OTLFileUtil.fileExist(pageBGImagePath2)) {
                    pageBGImage = OTLFileUtil.getBitmapSafety(pageBGImagePath2) //gif
                }
                else { //화면 바탕 그림이 없으면 흰노트라고 본다.
                    val tempImage = getBGImageFromTileImage(OTLLectureInfo.tileWhiteNoteImage)
                    pageBGImage = OTLFileUtil.getMaxSizeBitmap(tempImage)
                }
            }
        }

        // The buffer must be at least as large as both the page and the background in each
        // dimension.
        var bufferWidth = OTLLectureInfo.getPageWidth()
        var bufferHeight = OTLLectureInfo.getPageHeight()

        // When the background is larger in both dimensions, a mutable copy of it becomes the
        // buffer; otherwise a blank buffer takes the larger size per dimension, e.g. page 1024x768
        // with background 1200x700 gives 1200x768.
        if (pageBGImage!!.width > bufferWidth && pageBGImage!!.height > bufferHeight) {
            drawingBufferImage = pageBGImage!!.copy(Bitmap.Config.ARGB_8888, true)
        }
        else {
            if (pageBGImage!!.width > bufferWidth)
                bufferWidth = pageBGImage!!.width
            if (pageBGImage!!.height > bufferHeight)
                bufferHeight = pageBGImage!!.height

            drawingBufferImage = OTLFileUtil.getNewBitmapSafety(bufferWidth, bufferHeight)
        }

        // From here on refreshDrawingBufferImage can paint, since it dereferences both this canvas
        // and pageBGImage with !!.
        drawingBufferImageCanvas = Canvas(drawingBufferImage!!)
        // Pixel (0,0) supplies the colour used to fill the screen around the buffer.
        pageBGColor = pageBGImage!!.getPixel(0, 0)
    }

    ///////////////////////////////////////////////////////////////
    // replay drawing sentences

    fun playCurrentFrame(frameNo: Int, result: OTLLecturePacketPlayResult) {
        // Consumes every unplayed packet whose frame is at or before frameNo, in list order; the
        // cursor persists, so a later call with a higher frame continues where this one stopped,
        // and a lower frame plays nothing.
        var frameNo64 = frameNo.toLong()
        var packet: OTLLecturePacketInfo? = getNextPacket(frameNo64)

        while (packet != null) {
            packetPlay(packet, result)
            packet = getNextPacket(frameNo64)
        }

        // Reported even when no packet was due, so the caller always sees the frame that was
        // reached.
        result.currentFrameNo = frameNo
    }

    /**
     * Items are discarded but packets and bitmaps are kept, so the page can be rebuilt from packet
     * 0 without reading the file again.
     */
    fun replayUntilGotoFrameNo(gotoFrameNo: Int, result: OTLLecturePacketPlayResult) {
        drawArray.clear()
        drawQuickMap.clear()

        // Rewinding the cursor makes playCurrentFrame start with the first packet.
        prevPopPacketIndex = -1
        refreshBufferFrameNo = 0
        refreshBufferDrawIndex = -1

        nowCenterPointX = 0.0f
        nowCenterPointY = 0.0f
        nowNeedMoveCenter = false
        nowFrameNo = 0
        nowDrawIndex = Int.MAX_VALUE
        nowDrawingDepth = OTLLecturePacketPlayResult.DRAWING_DEPTH_UNCHANGED
        nowShowPointerStick = false

        // With drawArray empty, this repaints the buffer with the background only and sets
        // refreshBufferDrawIndex to -1, so the replayed items are painted live until the next
        // rebuild.
        refreshDrawingBufferImage()
        playCurrentFrame(gotoFrameNo, result)
    }

    private fun getNextPacket(frameNo: Long): OTLLecturePacketInfo? {
        // Returns one packet per call and advances the cursor only when the packet is due, so a
        // not-yet-due packet is offered again on the next call.
        if (packetArray.size == 0)
            return null

        if (prevPopPacketIndex + 1 == packetArray.size)
            return null

        // Both branches give prevPopPacketIndex + 1; a cursor of -1 yields 0.
        val nowProcessPacketIndex = if(prevPopPacketIndex == -1) 0 else prevPopPacketIndex + 1
        val packetInfo: OTLLecturePacketInfo = packetArray[nowProcessPacketIndex]

        // The first packet with a later frame stops the scan, so records must be sorted by frame:
        // with frames [0, 0, 5, 9] and frameNo 5, three packets are returned and the fourth waits.
        return if (packetInfo.frameNo <= frameNo) {
            prevPopPacketIndex = nowProcessPacketIndex
            packetInfo
        } else
            null
    }

    private fun findDrawByDrawNo(drawNo: Int): OTLLectureDrawParent? {
        // Returns items flagged as deleted as well, since deleteDraw leaves them in the map.
        return drawQuickMap[drawNo]
    }

    private fun findResourceInfo(resourceNo: Int): OTLLectureResourceInfo? {
        return OTLLectureInfo.findResourceInfo(resourceNo)
    }

    private fun deleteDraw(removeDraw: OTLLectureDrawParent) {
        // Deletion only sets isDeleted; the item keeps its drawIndex and map entry, so positions
        // of later items stay valid.
        removeDraw.isDeleted = true
    }

    private fun addDraw(addDraw: OTLLectureDrawParent) {
        drawArray.add(addDraw)
        // drawIndex is taken from the size after adding, so it equals the item's position: the
        // fourth item added gets 3.
        addDraw.drawIndex = drawArray.size - 1
        drawQuickMap[addDraw.drawNo] = addDraw
    }

    private fun packetPlay(packetInfo: OTLLecturePacketInfo, packetPlayResult: OTLLecturePacketPlayResult) {
        val packetType: Int = packetInfo.packetType
        val drawNo: Int  = packetInfo.drawNo

        // Each case works on the item named by drawNo and writes focus point, pointer stick and
        // redraw depth into packetPlayResult; packets naming a missing item are skipped, a drawNo
        // mapped to another item kind throws ClassCastException at the cast, and unlisted packet
        // types match no branch.
        when (packetType) {
            //dbStartDrawStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_GROUP_CREATE -> {
                // Creates an empty group; its style arrives in a later property packet, which also
                // sets ready.
                val newStrokes = OTLLectureDrawStrokes(drawNo, 0, 0, 0)
                newStrokes.resourceNo = 0
                newStrokes.bounds = null

                addDraw(newStrokes)
            }

            //dbSetStrokeProperty1
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_DRAW_PROPERTY -> {
                val strokes: OTLLectureDrawStrokes? = findDrawByDrawNo(drawNo) as OTLLectureDrawStrokes?

                if (strokes != null) {
                    strokes.strokeColorIndex = packetInfo.floatParam1.toInt()   // 32bit 정수값을 float로 전구성한것을 다시 32bit 으로 정확히 환원한다.
                    strokes.strokeThickness = packetInfo.floatParam2.toInt()
                    strokes.strokeOpacity = packetInfo.floatParam3.toInt()
                    strokes.ready = true
                }
            }

            //dbPrepareAddDrawStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_STROKE_START -> {
                // A start packet with no earlier create packet still works: the group is created
                // here before the new stroke is prepared.
                var strokes: OTLLectureDrawStrokes? = findDrawByDrawNo(drawNo) as OTLLectureDrawStrokes?
                if (strokes == null) {
                    strokes = OTLLectureDrawStrokes(drawNo, 0, 0, 0)
                    strokes.resourceNo = 0
                    strokes.bounds = null
                    addDraw(strokes)
                }

                strokes.prepareStroke()
            }

            //dbAddDrawStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_STROKE_POINT -> {
                // Each point moves the focus point to the pen, shows the pointer stick and pushes
                // DRAWING_DEPTH_ADDED for the group's index.
                val strokes: OTLLectureDrawStrokes? = findDrawByDrawNo(drawNo) as OTLLectureDrawStrokes?
                if (strokes != null) {
                    val pointX = packetInfo.floatParam1
                    val pointY = packetInfo.floatParam2
                    packetPlayResult.currentLectureX = pointX
                    packetPlayResult.currentLectureY = pointY
                    strokes.addNewPoint(pointX, pointY)

                    packetPlayResult.needMoveToCurrentLecturePoint = true
                    packetPlayResult.needShowPointerStick = true
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_ADDED, strokes.drawIndex)
                }
            }

            //dbNewDrawStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_STROKE_END -> {
                var strokes: OTLLectureDrawStrokes? = findDrawByDrawNo(drawNo) as OTLLectureDrawStrokes?
                if (strokes != null) {
                    // Closes the current stroke and hides the pointer stick; the group is pushed
                    // at the ADDED level again.
                    strokes.addNewStroke()
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_ADDED, strokes.drawIndex)
                    packetPlayResult.needShowPointerStick = false
                }
            }

            //dbDeleteDrawStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_REMOVE -> {
                // Removing a whole group focuses on its first stroke's first point when it has
                // one; otherwise the focus point from earlier packets stays.
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)

                if (deletedDraw != null) {
                    val deletedStrokes: OTLLectureDrawStrokes = deletedDraw as OTLLectureDrawStrokes
                    deletedStrokes.getFirstStrokeFirstPoint()?.let {
                        packetPlayResult.currentLectureX = it.x
                        packetPlayResult.currentLectureY = it.y
                    }

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteDrawLastStroke
            OTLLecturePacketInfo.PACKET_TYPE_STROKES_DELETE_STROKE -> {
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)

                if (deletedDraw != null) {
                    val deletedStrokes: OTLLectureDrawStrokes = deletedDraw as OTLLectureDrawStrokes
                    // Focus goes to the start of the stroke about to be deleted, read before
                    // deleteLastStroke removes it.
                    deletedStrokes.getLastStrokeFirstPoint()?.let {
                        packetPlayResult.currentLectureX = it.x
                        packetPlayResult.currentLectureY = it.y
                    }

                    deletedStrokes.deleteLastStroke()
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedStrokes.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbPopStrokeBegin
            OTLLecturePacketInfo.PACKET_TYPE_POINTER_STICK_POINT -> {
                // Pointer packets only move the focus and show or hide the stick; they create no
                // draw item.
                val pointX: Float = packetInfo.floatParam1
                val pointY: Float = packetInfo.floatParam2
                packetPlayResult.currentLectureX = pointX
                packetPlayResult.currentLectureY = pointY
                packetPlayResult.needMoveToCurrentLecturePoint = true
                packetPlayResult.needShowPointerStick = true
            }

            //dbPopStrokeEnd
            OTLLecturePacketInfo.PACKET_TYPE_POINTER_STICK_END -> {
                packetPlayResult.needShowPointerStick = false
            }

            //dbPrepareDrawLine
            OTLLecturePacketInfo.PACKET_TYPE_LINE_DRAW -> {
                // The line is created with both end points from the packet and focus at its start;
                // its style comes in a later property packet.
                val newLine: OTLLectureDrawLine = OTLLectureDrawLine(drawNo, 0, 0, 0, 0, 0)
                newLine.resourceNo = 0
                newLine.bounds = null

                val startPoint = PointF(packetInfo.floatParam1, packetInfo.floatParam2)
                val endPoint = PointF(packetInfo.floatParam3, packetInfo.floatParam4)

                newLine.startPoint = startPoint
                newLine.endPoint = endPoint

                packetPlayResult.currentLectureX = packetInfo.floatParam1
                packetPlayResult.currentLectureY = packetInfo.floatParam2
                packetPlayResult.needMoveToCurrentLecturePoint = true

                addDraw(newLine)
            }

            //ddbSetDrawLineProperty
            OTLLecturePacketInfo.PACKET_TYPE_LINE_DRAW_PROPERTY -> {
                val line: OTLLectureDrawLine? = findDrawByDrawNo(drawNo) as OTLLectureDrawLine?
                if (line != null) {
                    // Property floats carry whole numbers and are truncated by toInt, e.g. 3.0
                    // gives 3.
                    line.lineColorIndex = packetInfo.floatParam1.toInt()
                    line.lineThickness = packetInfo.floatParam2.toInt()
                    line.lineOpacity = packetInfo.floatParam3.toInt()
                    line.lineType = packetInfo.floatParam4.toInt()
                    line.lineArrow = packetInfo.byteParam
                    line.ready = true
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, line.drawIndex)
                }
            }

            //ddbSetDrawLineStart
            OTLLecturePacketInfo.PACKET_TYPE_LINE_POINT_MOVE -> {
                val line: OTLLectureDrawLine? = findDrawByDrawNo(drawNo) as OTLLectureDrawLine?
                if (line != null) {
                    val startPoint = PointF(packetInfo.floatParam1, packetInfo.floatParam2)
                    val endPoint = PointF(packetInfo.floatParam3, packetInfo.floatParam4)

                    line.startPoint = startPoint
                    line.endPoint = endPoint

                    // Focus moves to the line's midpoint: start (0,0) and end (10,20) give (5,10);
                    // the sum is halved in Double.
                    packetPlayResult.currentLectureX = ((endPoint.x + startPoint.x).toDouble() / 2.0).toFloat()
                    packetPlayResult.currentLectureY = ((endPoint.y + startPoint.y).toDouble() / 2.0).toFloat()
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, line.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteDrawLine
            OTLLecturePacketInfo.PACKET_TYPE_LINE_REMOVE -> {
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (deletedDraw != null) {
                    val deletedLine: OTLLectureDrawLine = deletedDraw as OTLLectureDrawLine
                    val startPoint = deletedLine.startPoint
                    val endPoint = deletedLine.endPoint
                    // A line missing either end point keeps the previous focus point.
                    if (startPoint != null && endPoint != null) {
                        packetPlayResult.currentLectureX = ((endPoint.x + startPoint.x).toDouble() / 2.0).toFloat()
                        packetPlayResult.currentLectureY = ((endPoint.y + startPoint.y).toDouble() / 2.0).toFloat()
                    }

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedLine.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbStartDrawShape
            OTLLecturePacketInfo.PACKET_TYPE_SHAPE_DRAW -> {
                // byteParam goes to the shape constructor; bounds are built from x, y, width and
                // height in the four floats.
                val newShape: OTLLectureDrawShape = OTLLectureDrawShape(drawNo, packetInfo.byteParam, false, false, 0, 0, 0, 0, 0)
                newShape.resourceNo = 0

                // Example: floats 10, 20, 50, 60 give left 10, top 20, right 60, bottom 80.
                newShape.bounds = RectF(
                    packetInfo.floatParam1,
                    packetInfo.floatParam2,
                    packetInfo.floatParam1 + packetInfo.floatParam3,
                    packetInfo.floatParam2 + packetInfo.floatParam4
                )

                packetPlayResult.currentLectureX = packetInfo.floatParam1
                packetPlayResult.currentLectureY = packetInfo.floatParam2
                packetPlayResult.needMoveToCurrentLecturePoint = true

                addDraw(newShape)
            }

            //dbSetShapeProperty
            OTLLecturePacketInfo.PACKET_TYPE_SHAPE_DRAW_PROPERTY -> {
                val shape: OTLLectureDrawShape? = findDrawByDrawNo(drawNo) as OTLLectureDrawShape?
                if (shape != null) {
                    // Each float packs two values as value / 1000 and value % 1000: floatParam1
                    // 1001 gives fill and border, 1 gives border only; floatParam2 2005 gives face
                    // colour 2 and border colour 5; floatParam3 3002 gives thickness 3 and border
                    // type 2.
                    shape.fillFace = (packetInfo.floatParam1.toInt() / 1000 == 1)
                    shape.drawBorder = (packetInfo.floatParam1.toInt() % 1000 == 1)
                    shape.faceColorIndex = packetInfo.floatParam2.toInt() / 1000
                    shape.borderColorIndex = packetInfo.floatParam2.toInt() % 1000
                    shape.borderThickness = packetInfo.floatParam3.toInt() / 1000
                    shape.borderType = packetInfo.floatParam3.toInt() % 1000
                    shape.shapeOpacity = packetInfo.byteParam
                    shape.ready = true

                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, shape.drawIndex)
                }
            }

            //dbApproachPosShape
            OTLLecturePacketInfo.PACKET_TYPE_SHAPE_MOVE -> {
                // Move packets keep the current size and set only the top-left; an item without
                // bounds is not moved but is still refocused and pushed as UPDATED.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    if (movedDraw.bounds != null) {
                        // Example: bounds (10, 20, 60, 80) moved to (100, 100) become (100, 100,
                        // 150, 160).
                        movedDraw.bounds =
                            RectF(
                                packetInfo.floatParam1,
                                packetInfo.floatParam2,
                                packetInfo.floatParam1 + movedDraw.bounds!!.width(),
                                packetInfo.floatParam2 + movedDraw.bounds!!.height()
                            )
                    }

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbMoveShape
            OTLLecturePacketInfo.PACKET_TYPE_SHAPE_BOUNDS_CHANGE -> {
                // Bounds-change packets replace position and size together, with the same x, y,
                // width, height layout as creation.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    movedDraw.bounds =
                        RectF(
                            packetInfo.floatParam1,
                            packetInfo.floatParam2,
                            packetInfo.floatParam1 + packetInfo.floatParam3,
                            packetInfo.floatParam2 + packetInfo.floatParam4
                        )

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteDrawShape
            OTLLecturePacketInfo.PACKET_TYPE_SHAPE_REMOVE -> {
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (deletedDraw != null) {
                    // Focus jumps to the removed shape's top-left; bounds!! throws when the item
                    // named by drawNo has no bounds.
                    packetPlayResult.currentLectureX = deletedDraw.bounds!!.left
                    packetPlayResult.currentLectureY = deletedDraw.bounds!!.top

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbStartPutDrawImage
            OTLLecturePacketInfo.PACKET_TYPE_IMAGE_USE -> {
                // The resource number comes from byteParam, so only resources 0..255 can be
                // placed; a null from findResourceInfo makes the !! below throw.
                val resourceNoOfPutImage: Int = packetInfo.byteParam
                val imageResourceInfo: OTLLectureResourceInfo? = findResourceInfo(resourceNoOfPutImage)

                val newPutDrawImage: OTLLectureDrawImage =
                    OTLLectureDrawImage(drawNo, imageResourceInfo!!.resourceFilePath, 90)
                newPutDrawImage.resourceNo = resourceNoOfPutImage
                newPutDrawImage.bounds = RectF(
                    packetInfo.floatParam1,
                    packetInfo.floatParam2,
                    packetInfo.floatParam1 + packetInfo.floatParam3,
                    packetInfo.floatParam2 + packetInfo.floatParam4
                )

                packetPlayResult.currentLectureX = packetInfo.floatParam1
                packetPlayResult.currentLectureY = packetInfo.floatParam2
                // addDraw runs before the push so that drawIndex already holds the new position.
                addDraw(newPutDrawImage)

                packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_ADDED, newPutDrawImage.drawIndex)
                packetPlayResult.needMoveToCurrentLecturePoint = true
            }

            //dbApproachPosDrawImage
            OTLLecturePacketInfo.PACKET_TYPE_IMAGE_MOVE -> {
                // Same rule as shape moves: size is kept and only the top-left changes.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    if (movedDraw.bounds != null) {
                        movedDraw.bounds =
                            RectF(
                                packetInfo.floatParam1,
                                packetInfo.floatParam2,
                                packetInfo.floatParam1 + movedDraw.bounds!!.width(),
                                packetInfo.floatParam2 + movedDraw.bounds!!.height()
                            )
                    }

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbMoveDrawImage
            OTLLecturePacketInfo.PACKET_TYPE_IMAGE_BOUNDS_CHANGE -> {
                // Same layout as image creation: x, y, width, height.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    movedDraw.bounds =
                        RectF(
                            packetInfo.floatParam1,
                            packetInfo.floatParam2,
                            packetInfo.floatParam1 + packetInfo.floatParam3,
                            packetInfo.floatParam2 + packetInfo.floatParam4
                        )

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteDrawImage
            OTLLecturePacketInfo.PACKET_TYPE_IMAGE_REMOVE -> {
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (deletedDraw != null) {
                    // Focus goes to the removed image's top-left; an item without bounds throws at
                    // bounds!!.
                    packetPlayResult.currentLectureX = deletedDraw.bounds!!.left
                    packetPlayResult.currentLectureY = deletedDraw.bounds!!.top

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbStartPutRichXML
            OTLLecturePacketInfo.PACKET_TYPE_XML_TEXT_USE -> {
                // Rich XML placement mirrors image placement: resource number from byteParam,
                // bounds from x, y, width, height, and a throw at !! when the resource is not
                // found.
                val resourceNoOfPutRichXML: Int = packetInfo.byteParam
                val richXMLResourceInfo: OTLLectureResourceInfo? = findResourceInfo(resourceNoOfPutRichXML)

                val newPutRichXML = OTLLectureDrawRichXML(drawNo, richXMLResourceInfo!!.resourceFilePath)
                newPutRichXML.resourceNo = resourceNoOfPutRichXML
                newPutRichXML.bounds = RectF(
                    packetInfo.floatParam1,
                    packetInfo.floatParam2,
                    packetInfo.floatParam1 + packetInfo.floatParam3,
                    packetInfo.floatParam2 + packetInfo.floatParam4
                )

                packetPlayResult.currentLectureX = packetInfo.floatParam1
                packetPlayResult.currentLectureY = packetInfo.floatParam2
                addDraw(newPutRichXML)

                packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_ADDED, newPutRichXML.drawIndex)
                packetPlayResult.needMoveToCurrentLecturePoint = true
            }

            //dbApproachPosRichXML
            OTLLecturePacketInfo.PACKET_TYPE_XML_TEXT_MOVE -> {
                // Size is kept and only the top-left moves.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    if (movedDraw.bounds != null) {
                        movedDraw.bounds =
                            RectF(
                                packetInfo.floatParam1,
                                packetInfo.floatParam2,
                                packetInfo.floatParam1 + movedDraw.bounds!!.width(),
                                packetInfo.floatParam2 + movedDraw.bounds!!.height()
                            )
                    }

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteRichXML
            OTLLecturePacketInfo.PACKET_TYPE_XML_TEXT_REMOVE -> {
                // As with images, focus moves to the top-left before the item is flagged deleted.
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (deletedDraw != null) {
                    packetPlayResult.currentLectureX = deletedDraw.bounds!!.left
                    packetPlayResult.currentLectureY = deletedDraw.bounds!!.top

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbStartSetBlinker
            OTLLecturePacketInfo.PACKET_TYPE_POP_BLINKER_SHOW -> {
                // Unlike images, byteParam goes into the blinker's constructor, resourceNo stays
                // 0, and no resource lookup is made here.
                val resourceNoOfPutBlinker: Int = packetInfo.byteParam
                val newDrawBlinker: OTLLectureDrawPopBlinker = OTLLectureDrawPopBlinker(drawNo, resourceNoOfPutBlinker)
                newDrawBlinker.resourceNo = 0
                newDrawBlinker.bounds = RectF(
                    packetInfo.floatParam1,
                    packetInfo.floatParam2,
                    packetInfo.floatParam1 + packetInfo.floatParam3,
                    packetInfo.floatParam2 + packetInfo.floatParam4
                )

                packetPlayResult.currentLectureX = packetInfo.floatParam1
                packetPlayResult.currentLectureY = packetInfo.floatParam2
                addDraw(newDrawBlinker)

                packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_ADDED, newDrawBlinker.drawIndex)
                packetPlayResult.needMoveToCurrentLecturePoint = true
            }

            //dbApproachPosDrawBlinker
            OTLLecturePacketInfo.PACKET_TYPE_POP_BLINKER_MOVE -> {
                // Same keep-size move as the other item kinds.
                val movedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (movedDraw != null) {
                    if (movedDraw.bounds != null) {
                        movedDraw.bounds =
                            RectF(
                                packetInfo.floatParam1,
                                packetInfo.floatParam2,
                                packetInfo.floatParam1 + movedDraw.bounds!!.width(),
                                packetInfo.floatParam2 + movedDraw.bounds!!.height()
                            )
                    }

                    packetPlayResult.currentLectureX = packetInfo.floatParam1
                    packetPlayResult.currentLectureY = packetInfo.floatParam2
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, movedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }

            //dbDeleteDrawBlinker
            OTLLecturePacketInfo.PACKET_TYPE_POP_BLINKER_REMOVE -> {
                // Focus goes to the blinker's top-left before it is flagged deleted.
                val deletedDraw: OTLLectureDrawParent? = findDrawByDrawNo(drawNo)
                if (deletedDraw != null) {
                    packetPlayResult.currentLectureX = deletedDraw.bounds!!.left
                    packetPlayResult.currentLectureY = deletedDraw.bounds!!.top

                    deleteDraw(deletedDraw)
                    packetPlayResult.pushDrawingDepth(OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED, deletedDraw.drawIndex)
                    packetPlayResult.needMoveToCurrentLecturePoint = true
                }
            }
        }
    }

    /**
     * The level only rises within a paint cycle. Every level-2 push lowers nowDrawIndex to the
     * smallest index, and Int.MAX_VALUE means no level-2 change is pending.
     */
    fun pushDrawingDepth(newDrawingDepth: Int, newUpdateDrawIndex: Int) {
        if (nowDrawingDepth < newDrawingDepth) {
            nowDrawingDepth = newDrawingDepth
        }

        // Example: pushing (UPDATED, 7) then (UPDATED, 3) leaves nowDrawIndex at 3; a push at any
        // other level never changes the index.
        if (newDrawingDepth == OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED) {
            if (nowDrawIndex > newUpdateDrawIndex) {
                nowDrawIndex = newUpdateDrawIndex
            }
        }
    }

    //////////////////////////////////////////////////////
    // paint drawing elements into screen

    private fun refreshDrawingBufferImage() {
        // Rebuilds the buffer from scratch: cleared, background, then every item in drawArray
        // order, then records which items it now covers.
        facePaint.isDither = true
        facePaint.isAntiAlias = true
        facePaint.isFilterBitmap = true
        facePaint.color = pageBGColor
        facePaint.alpha = 255
        facePaint.style = Paint.Style.FILL
        facePaint.pathEffect = null

        // Cleared first: a transparent or smaller background does not cover what the buffer held.
        drawingBufferImageCanvas!!.drawColor(0, PorterDuff.Mode.CLEAR)
        drawingBufferImageCanvas!!.drawBitmap(pageBGImage!!, 0.0f, 0.0f, facePaint)

        // This local counter shadows the nowDrawIndex property, which the loop leaves untouched.
        var nowDrawIndex = 0
        val drawArraySize = drawArray.size
        while  (nowDrawIndex < drawArraySize) {
            val nowDraw: OTLLectureDrawParent = drawArray[nowDrawIndex]
            nowDraw.draw(drawingBufferImageCanvas!!, facePaint, linePaint)
            ++nowDrawIndex
        }

        // The newest item is not counted as buffered, so drawAllDraw paints it again on the screen
        // each frame: 5 items give 3, and 0 or 1 items give -1.
        val newRefreshBufferDrawIndex = if(drawArray.size > 1) drawArray.size - 2 else -1

        // The frame stamp starts the BUFFER_REFRESH_FRAME_COUNT interval that drawAllDraw checks.
        refreshBufferFrameNo = nowFrameNo
        refreshBufferDrawIndex = newRefreshBufferDrawIndex
    }

    fun drawLeftControl(canvas: Canvas, screenWidth: Float, screenHeight: Float, controlWidth: Int, scale: Float) {
        facePaint.isDither = true
        facePaint.isAntiAlias = true
        facePaint.isFilterBitmap = true
        facePaint.style = Paint.Style.FILL
        facePaint.alpha = 255

        // Stretches the control image over a strip controlWidth wide and full screen height at the
        // left edge, then places the thumb on it.
        val imageRect: Rect = Rect()
        val screenRect: RectF = RectF()

        imageRect.left = 0
        imageRect.top = 0
        imageRect.right = OTLLectureInfo.leftControlImage!!.width
        imageRect.bottom = OTLLectureInfo.leftControlImage!!.height

        screenRect.left = 0.0f
        screenRect.top = 0.0f
        screenRect.right = controlWidth.toFloat()
        screenRect.bottom = screenHeight

        canvas.drawBitmap(OTLLectureInfo.leftControlImage!!, imageRect, screenRect, facePaint)

        // The track runs from one eighth below the top to one eighth above the bottom; scale 0
        // puts the thumb centre at the bottom end and 1 at the top end.
        val sliderHeightDis: Float = screenHeight * CONTROL_POSITION_RATE
        val controlHeightLen = screenHeight - 2 * sliderHeightDis
        // Thumb height follows the vertical stretch of the control image: screen 800, control
        // image 400 and thumb 40 give 80.
        val controlThumbHeight = (screenHeight / OTLLectureInfo.leftControlImage!!.height) * OTLLectureInfo.thumbControlImage!!.height

        imageRect.left = 0
        imageRect.top = 0
        imageRect.right = OTLLectureInfo.thumbControlImage!!.width
        imageRect.bottom = OTLLectureInfo.thumbControlImage!!.height

        screenRect.left = 0.0f
        // Example: screen 800, scale 0.5 and thumb 80 place the centre at 800 - 100 - 300 = 400
        // and the top at 360.
        screenRect.top = screenHeight - sliderHeightDis - controlHeightLen * scale - controlThumbHeight / 2.0f
        screenRect.right = controlWidth.toFloat()
        screenRect.bottom = screenRect.top + controlThumbHeight

        canvas.drawBitmap(OTLLectureInfo.thumbControlImage!!, imageRect, screenRect, facePaint)
    }

    /**
     * Mirror of drawLeftControl on a strip from screenWidth - controlWidth to screenWidth; the
     * thumb's stretch ratio uses rightControlImage's height.
     */
    fun drawRightControl(canvas: Canvas, screenWidth: Float, screenHeight: Float, controlWidth: Int, scale: Float) {
        facePaint.isDither = true
        facePaint.isAntiAlias = true
        facePaint.isFilterBitmap = true
        facePaint.style = Paint.Style.FILL
        facePaint.alpha = 255

        val imageRect: Rect = Rect()
        val screenRect: RectF = RectF()

        imageRect.left = 0
        imageRect.top = 0
        imageRect.right = OTLLectureInfo.rightControlImage!!.width
        imageRect.bottom = OTLLectureInfo.rightControlImage!!.height

        screenRect.left = screenWidth - controlWidth
        screenRect.top = 0.0f
        screenRect.right = screenWidth
        screenRect.bottom = screenHeight

        canvas.drawBitmap(OTLLectureInfo.rightControlImage!!, imageRect, screenRect, facePaint)

        val sliderHeightDis: Float = screenHeight * CONTROL_POSITION_RATE
        val controlHeightLen = screenHeight - 2 * sliderHeightDis
        val controlThumbHeight = (screenHeight / OTLLectureInfo.rightControlImage!!.height) * OTLLectureInfo.thumbControlImage!!.height

        imageRect.left = 0
        imageRect.top = 0
        imageRect.right = OTLLectureInfo.thumbControlImage!!.width
        imageRect.bottom = OTLLectureInfo.thumbControlImage!!.height

        screenRect.left = screenWidth - controlWidth
        screenRect.top = screenHeight - sliderHeightDis - controlHeightLen * scale - controlThumbHeight / 2.0f
        screenRect.right = screenWidth
        screenRect.bottom = screenRect.top + controlThumbHeight

        canvas.drawBitmap(OTLLectureInfo.thumbControlImage!!, imageRect, screenRect, facePaint)
    }

    /**
     * Paints one frame: optional buffer rebuild, page colour, buffer, items newer than the buffer,
     * then the pointer stick; it ends by resetting nowDrawingDepth and nowShowPointerStick for the
     * next cycle.
     */
    fun drawAllDraw(canvas: Canvas) {
        //중요 : 그리기가 시작되거나 일정수의 화면갱신횟수마다 그리기 완충기의 화면을 갱신한다.
        if (nowFrameNo == 0 || nowFrameNo > refreshBufferFrameNo + BUFFER_REFRESH_FRAME_COUNT) {
            // Example: last rebuilt at frame 200, the buffer is rebuilt again at frame 301 or
            // later.
            refreshDrawingBufferImage()
        }
        else if (nowDrawingDepth == OTLLecturePacketPlayResult.DRAWING_DEPTH_UPDATED && nowDrawIndex < refreshBufferDrawIndex) {
            // An UPDATED change to an item inside the buffered range makes the buffer stale: with
            // refreshBufferDrawIndex 8, an update at index 4 rebuilds, while one at 9 is just
            // repainted live below.
            refreshDrawingBufferImage()
        }

        facePaint.isDither = true
        facePaint.isAntiAlias = true
        facePaint.isFilterBitmap = true
        facePaint.alpha = 255
        facePaint.style = Paint.Style.FILL
        facePaint.pathEffect = null

        // Fills areas the buffer does not cover with the page colour.
        canvas.drawColor(pageBGColor)
        drawingBufferImage?.let { it ->
            canvas.drawBitmap(it, 0.0f, 0.0f, facePaint)
        }

        //중요 :
        //화면 완충기로 복사된 외의 그리기 항목들을 화면에 오그리기한다.
        var nowDrawIndex = 0
        // The loop counter shadows the nowDrawIndex property; only items above
        // refreshBufferDrawIndex are drawn, since the rest are already in the buffer.
        val arraySize = drawArray.size
        while (nowDrawIndex < arraySize) {
            val nowDraw: OTLLectureDrawParent = drawArray[nowDrawIndex]
            if (nowDrawIndex > refreshBufferDrawIndex) { //기본적으로 이전 화면 완충기 화면에서는 처리된다.
                nowDraw.draw(canvas, facePaint, linePaint)
            }
            ++nowDrawIndex
        }

        //화면 갱신후 손바닥 화살표 심볼을 회면상에 뿌린다.
        if (nowShowPointerStick) {
            facePaint.isDither = true
            facePaint.isAntiAlias = true
            facePaint.isFilterBitmap = true
            facePaint.color = pageBGColor
            facePaint.alpha = 255
            facePaint.style = Paint.Style.FILL
            facePaint.pathEffect = null

            // Skipped when no stick image is loaded.
            OTLLectureInfo.stickPointerImage?.let { it ->
                stickPointerRect.left = 0
                stickPointerRect.top = 0
                stickPointerRect.right = it.width
                stickPointerRect.bottom = it.height

                stickPointerScaleRect.left = nowCenterPointX
                stickPointerScaleRect.top = nowCenterPointY
                // Width and height are divided by zoomScale: a 64-pixel-wide image at zoom 2 spans
                // 32 units to the right of nowCenterPointX.
                stickPointerScaleRect.right = nowCenterPointX + it.width / OTLLectureInfo.zoomScale
                stickPointerScaleRect.bottom = nowCenterPointY + it.height / OTLLectureInfo.zoomScale

                canvas.drawBitmap(it, stickPointerRect, stickPointerScaleRect, facePaint)
            }
        }

        // Callers must set depth and stick visibility again before the next frame that needs them.
        nowDrawingDepth = OTLLecturePacketPlayResult.DRAWING_DEPTH_UNCHANGED
        nowShowPointerStick = false
    }

    // 중요 :
    // ctrl-top = 1.0, ctrl-bottom = 0.0
    // 입력 screenHeight: 조종기 total 높이
    // 출력: 현재 zoom을 심볼할수 있는 스까라위치

    fun getControlScaleValue(screenHeight: Float, touchPointY: Float): Float {
        // Inverse of the thumb placement in the control drawers: the touch is clamped to the track
        // and mapped so the top end gives 1 and the bottom end 0.
        val controlHeightDis: Float = screenHeight * CONTROL_POSITION_RATE
        val controlHeightLen: Float = screenHeight - 2 * controlHeightDis

        var controlScalePoint: Float

        if (touchPointY < controlHeightDis) {
            controlScalePoint = controlHeightDis
        }
        else if (touchPointY > screenHeight - controlHeightDis) {
            controlScalePoint = screenHeight - controlHeightDis
        }
        else {
            controlScalePoint = touchPointY
        }

        // Example: height 800 gives margin 100 and track 600; a touch at 250 gives (800 - 100 -
        // 250) / 600 = 0.75, one at 50 clamps to 100 and gives 1, one at 790 clamps to 700 and
        // gives 0.
        val scalePointY = screenHeight - controlHeightDis - controlScalePoint

        return (scalePointY / controlHeightLen)
    }

    companion object {
        /**
         * Frames allowed between full buffer rebuilds in drawAllDraw; CONTROL_POSITION_RATE below
         * sets the one-eighth margin at each end of the slider track.
         */
        private const val BUFFER_REFRESH_FRAME_COUNT: Int = 100

        //조종기 위치이동시 양측으로 잠시 이동을 중지하는 좌우측 조종기 이동높이 길이에 대한 비률
        private const val CONTROL_POSITION_RATE = 0.125f
    }
}
