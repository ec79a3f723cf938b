/*
 * Builds, in memory, the two-page lecture that the player tests use: solid-color PNGs, packet
 * files made of fixed 32-byte records, silent sound files and the page XML. Each entry is keyed by
 * the path it takes inside the lecture folder. The same map is either written straight into the
 * folder by extract or packed into a zip by zip. Callers may pass a changed copy of the map to
 * either one.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** A two-page sample lecture, built as files and as an .otl archive (stubs/data/lecture/42.otl is this archive). */
object OtlSample {
    /**
     * Sets every pixel of a w×h RGB image to one color and encodes the image as PNG.
     */
    private fun png(w: Int, h: Int, rgb: Int): ByteArray {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until w) for (y in 0 until h) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** One 32-byte little-endian packet record. */
    fun rec(type: Int, frame: Int, drawNo: Int = 0, byte: Int = 0, vararg f: Float): ByteArray {
        // The puts are absolute, so the buffer position never moves, and bytes that are not set
        // stay zero. The type goes at byte 0, the frame at 4, drawNo at 8, the extra byte at 12
        // and the floats from 16 on. At most four floats fit, and a fifth would overflow the 32
        // bytes.
        val b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
        b.put(0, type.toByte()).putInt(4, frame).putInt(8, drawNo).put(12, byte.toByte())
        f.forEachIndexed { i, v -> b.putFloat(16 + 4 * i, v) }
        return b.array()
    }

    /** Silent MPEG-1 Layer III at 32 kHz: each 144-byte frame lasts 36 ms, one player frame. */
    private fun sound(frames: Int) = ByteArray(144 * frames).also {
        // Only each frame's first four bytes are set and the rest stays zero; 139 frames make
        // 20016 bytes.
        for (i in 0 until frames) byteArrayOf(-1, -5, 0x18, -60).copyInto(it, i * 144)
    }

    /**
     * Every page is 800 by 600 with a PNG background, and resource is inserted as raw XML.
     */
    private fun pageInfo(resource: String) = """<?xml version="1.0" encoding="UTF-8"?>
<page><pageinfo width="800" height="600"/><lectureimage type="Image" fileext="png"/>$resource</page>""".toByteArray()

    private fun join(vararg records: ByteArray) = records.fold(ByteArray(0)) { a, r -> a + r }

    /**
     * Built once, on first use, and shared by every test in the run. The map is read-only, so
     * tests pass a copy made with +.
     */
    val files: Map<String, ByteArray> by lazy {
        mapOf(
            "lectureinfo.xml" to "<?xml version=\"1.0\" encoding=\"UTF-8\"?><lecture><page id=\"p1\"/><page id=\"p2\"/></lecture>".toByteArray(),
            "p1/pageinfo.xml" to pageInfo("<resource no=\"1\" type=\"PngImage\" x=\"560\" y=\"40\" width=\"160\" height=\"120\"/>"),
            "p1/bgimg.png" to png(800, 600, 0xFFFFFF),
            "p1/resource/1.png" to png(160, 120, 0x3366CC),
            "p1/packet.dat" to join(
                rec(1, 0, 1), rec(2, 0, 1, 0, 6f, 3f, 100f), rec(3, 3, 1),
                rec(4, 3, 1, 0, 100f, 100f), rec(4, 6, 1, 0, 160f, 130f), rec(4, 9, 1, 0, 220f, 150f),
                rec(4, 12, 1, 0, 280f, 160f), rec(4, 15, 1, 0, 340f, 160f), rec(5, 16, 1),
                rec(21, 28, 2, 0, 100f, 300f, 500f, 300f), rec(22, 28, 2, 3, 61f, 2f, 100f, 1f),
                rec(31, 42, 3, 1, 450f, 380f, 200f, 120f), rec(32, 42, 3, 100, 1001f, 63006f, 2001f),
                rec(71, 56, 4, 1, 560f, 40f, 160f, 120f), rec(122, 70, 0, 0, 300f, 200f), rec(123, 83), rec(35, 111, 3)
            ),
            "p1/sound.dat" to sound(139),
            "p2/pageinfo.xml" to pageInfo(""),
            "p2/bgimg.png" to png(800, 600, 0xFFFFF0),
            "p2/packet.dat" to join(
                rec(31, 0, 1, 3, 100f, 100f, 240f, 140f), rec(32, 0, 1, 80, 1001f, 66006f, 2001f),
                rec(1, 14, 2), rec(2, 14, 2, 0, 67f, 2f, 100f), rec(3, 14, 2),
                rec(4, 14, 2, 0, 400f, 120f), rec(4, 17, 2, 0, 450f, 180f), rec(4, 20, 2, 0, 500f, 240f),
                rec(4, 23, 2, 0, 550f, 300f), rec(4, 26, 2, 0, 600f, 360f), rec(5, 28, 2),
                rec(21, 42, 3, 0, 50f, 500f, 750f, 500f), rec(22, 42, 3, 4, 6f, 1f, 100f, 2f),
                rec(33, 56, 1, 0, 300f, 150f), rec(24, 84, 3)
            ),
            "p2/sound.dat" to sound(111),
        )
    }

    /** Writes the files into the lecture folder, as the download screen's extraction leaves them. */
    fun extract(entries: Map<String, ByteArray> = files) = entries.forEach { (name, data) ->
        File(OTLFileUtil.getLectureDir(), name).apply { parentFile!!.mkdirs() }.writeBytes(data)
    }

    /**
     * Entries are written in map order with their names as given, so a name containing ../ goes
     * into the archive unchanged.
     */
    fun zip(entries: Map<String, ByteArray> = files): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, data) -> zip.putNextEntry(ZipEntry(name)); zip.write(data); zip.closeEntry() }
        }
        return out.toByteArray()
    }
}
