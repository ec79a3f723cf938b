/*
 * Checks how the drawing manager rebuilds a page from its packet records. page() writes the
 * sample, or a changed copy of it, into the lecture folder, reloads OTLLectureInfo and selects a
 * page. replay() starts from an empty drawing each time before replaying up to a frame. The
 * assertions read the items in drawArray, the point in the play result, or pixels drawn with
 * native graphics.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.ralsavel.ganga.ui.common.otlplayer.OtlSample.rec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** Replaying a page's packets up to a frame, as seeking does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PacketReplayTest {
    private fun page(files: Map<String, ByteArray>, index: Int): OTLLectureDrawingManager {
        OtlSample.extract(files)
        // Clearing before loading keeps an earlier test's page list from mixing with this one.
        OTLLectureInfo.clearLectureInfo()
        OTLLectureInfo.loadLectureInfo()
        OTLLectureInfo.setLecturePage(index)
        return OTLLectureDrawingManager().apply { loadDrawing() }
    }

    private fun OTLLectureDrawingManager.replay(frame: Int) = OTLLecturePacketPlayResult().also {
        it.init(2)
        // Clearing and reloading makes every replay start from frame 0, so a result never depends
        // on the replay before it.
        clearDrawing()
        loadDrawing()
        replayUntilGotoFrameNo(frame, it)
    }

    @Test
    fun replayingToAFrameRebuildsTheItemsAndThePoint() {
        val p1 = page(OtlSample.files, 0)
        // The last record up to frame 16 that has floats is the one at frame 15, and its first
        // float is 340.
        p1.replay(16).let { assertEquals(1, p1.drawArray.size); assertEquals(340f, it.currentLectureX) }
        // By frame 60 the point is 560,40, the first two floats of the frame-56 record.
        p1.replay(60).let { assertEquals(4, p1.drawArray.size); assertEquals(560f, it.currentLectureX); assertEquals(40f, it.currentLectureY) }
        assertTrue(p1.replay(75).needShowPointerStick)
        p1.replay(120)
        // Replaying past the frame-111 record marks the item at index 2 as deleted.
        assertTrue(p1.drawArray[2].isDeleted)

        val p2 = page(OtlSample.files, 1)
        p2.replay(90).let { assertEquals(3, p2.drawArray.size); assertEquals(400f, it.currentLectureX); assertEquals(500f, it.currentLectureY) }
        assertTrue(p2.drawArray[2].isDeleted)
    }

    @Test
    fun deletingTheLastStrokeTakesItOffTheScreen() {
        val files = OtlSample.files + ("p1/packet.dat" to listOf(
            rec(1, 0, 1), rec(2, 0, 1, 0, 6f, 3f, 100f),
            rec(3, 1, 1), rec(4, 1, 1, 0, 100f, 100f), rec(4, 2, 1, 0, 300f, 100f), rec(5, 3, 1),
            rec(3, 4, 1), rec(4, 4, 1, 0, 100f, 400f), rec(4, 5, 1, 0, 300f, 400f), rec(5, 6, 1),
            rec(12, 10, 1),
        ).reduce { a, b -> a + b })
        val manager = page(files, 0)
        manager.replay(20)
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        manager.drawArray[0].draw(Canvas(bitmap), Paint(), Paint())
        // The pixel (150,100) lies between the first stroke's points at y 100, and (150,400) lies
        // between the second stroke's points, which the frame-10 record removed.
        assertEquals(Color.BLACK, bitmap.getPixel(150, 100))
        assertEquals(Color.WHITE, bitmap.getPixel(150, 400))

        // Cleared strokes are not drawn again.
        manager.drawArray[0].clear()
        bitmap.eraseColor(Color.WHITE)
        manager.drawArray[0].draw(Canvas(bitmap), Paint(), Paint())
        assertEquals(Color.WHITE, bitmap.getPixel(150, 100))
    }

    @Test
    fun anItemSeekedAwayLeavesTheScreenOverATransparentBackground() {
        // With a fully transparent background, a screen pixel stays white unless an item covers
        // it.
        val clear = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        val manager = page(OtlSample.files + ("p1/bgimg.png" to clear), 0)
        val screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        // Seeking past the shape's start shows it; seeking back before it takes it away again.
        for ((frame, shown) in listOf(60 to true, 20 to false)) {
            // There is no clear or reload here, so going back to frame 20 must itself take away
            // what frame 60 added.
            manager.replayUntilGotoFrameNo(frame, OTLLecturePacketPlayResult().apply { init(2) })
            screen.eraseColor(Color.WHITE)
            manager.drawAllDraw(Canvas(screen))
            assertEquals(shown, screen.getPixel(550, 440) != Color.WHITE)
        }
    }

    @Test
    fun theUpdatedIndexIsTheLowestOfAPlayCycle() {
        // Two depths pushed in one cycle leave the lower one, 3, as the updated index, even though
        // it was pushed second.
        val result = OTLLecturePacketPlayResult().apply { pushDrawingDepth(2, 5); pushDrawingDepth(2, 3) }
        assertEquals(3, result.updatedDrawIndex)
    }

    @Test
    fun textIsDrawnAtItsOpacityOnce() {
        val xml = File(OTLFileUtil.getLectureDir(), "text.xml").apply { parentFile!!.mkdirs() }
        xml.writeText("""<rich><text fontfamily="굴림" bold="true" italic="false" underline="false" fontsize="60" colorindex="6" opacity="50">MMMM</text></rich>""")
        val text = OTLLectureDrawRichXML(1, xml.path).apply { bounds = RectF(0f, 0f, 800f, 600f) }
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        text.draw(Canvas(bitmap), Paint(), Paint())
        val darkest = (0 until 800).minOf { x -> (0 until 200).minOf { y -> Color.red(bitmap.getPixel(x, y)) } }
        // Opacity 50 over white makes the darkest pixel about half of 255, near 128; a second pass
        // would darken it well past the tolerance of 8.
        assertEquals(128f, darkest.toFloat(), 8f)
    }
}
