/*
 * Reads one rich-text element from an XML file and renders it onto the lecture canvas. The
 * constructor parses the file once and stores the text and its font attributes in fields. The
 * parse result becomes the ready flag that draw checks first. Each draw sets up the face paint
 * from those fields, clears a bitmap shared by every instance, writes the text into it line by
 * line and copies it to the canvas at the top-left corner of bounds.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import java.io.FileInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element

class OTLLectureDrawRichXML(drawNo: Int, xmlFilePath: String) : OTLLectureDrawParent() {
    companion object {
        /**
         * One 800 by 600 bitmap and its canvas are shared by all instances, so each draw clears it
         * before writing, and text beyond that size is cut off.
         */
        private val textBitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        private val textCanvas = Canvas(textBitmap)
    }

    private var fontfamily = ""
    private var text = ""
    private var fontBold = false
    private var fontItalic = false
    private var fontUnderline = false
    private var fontSizePixel = 0f
    private var textColorIndex = 0
    private var textOpacity = 0

    init {
        this.drawNo = drawNo
        drawType = DRAW_TYPE_RICHXML

        // ready stays false when the file is missing or any attribute fails to parse, and draw
        // then does nothing.
        ready = loadXmlFile(xmlFilePath)
    }

    private fun loadXmlFile(xmlFilePath: String): Boolean {
        if (!OTLFileUtil.fileExist(xmlFilePath)) return false

        var ism: InputStream? = null
        try {
            val dbf: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
            val db: DocumentBuilder = dbf.newDocumentBuilder()
            ism = FileInputStream(xmlFilePath)
            val doc: Document = db.parse(ism)
            val docEle: Element = doc.documentElement

            val textNl = docEle.getElementsByTagName("text")
            // Only the first text element is read; a missing element or a missing attribute below
            // throws, is caught, and makes the method return false.
            val textNode = textNl.item(0)
            val textAttrs = textNode.attributes
            text = textNode.textContent
            fontfamily = textAttrs.getNamedItem("fontfamily").nodeValue
            // toBoolean yields true only for the string "true", ignoring case; any other value
            // gives false.
            fontBold = textAttrs.getNamedItem("bold").nodeValue.toBoolean()
            fontItalic = textAttrs.getNamedItem("italic").nodeValue.toBoolean()
            fontUnderline = textAttrs.getNamedItem("underline").nodeValue.toBoolean()
            // point size to pixel size
            fontSizePixel =
                textAttrs.getNamedItem("fontsize").nodeValue.toInt() * 1.333f
            textColorIndex = textAttrs.getNamedItem("colorindex").nodeValue.toInt()
            textOpacity = textAttrs.getNamedItem("opacity").nodeValue.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                ism?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return true
    }

    private fun getTypeface(): Typeface? {
        // The four listed family names select fontGulim; any other name falls back to
        // fontGulimche.
        return when (fontfamily) {
            "바탕", "돋움", "궁서", "굴림" -> OTLLectureInfo.fontGulim
            else -> OTLLectureInfo.fontGulimche
        }
    }

    override fun clear() {
    }

    override fun draw(
        canvas: Canvas,
        facePaint: Paint,
        linePaint: Paint
    ) {
        if (this.ready == false) return
        if (this.isDeleted == true) return

        initPaint(facePaint, linePaint)

        facePaint.typeface = getTypeface()
        facePaint.strokeWidth = 2f
        facePaint.textSize = fontSizePixel
        facePaint.isFakeBoldText = fontBold
        if (fontItalic) {
            // Italic is imitated by a horizontal skew, since the typeface itself is not switched
            // to an italic style.
            facePaint.textSkewX = -0.25f
        }
        facePaint.isUnderlineText = fontUnderline
        facePaint.color = colorArray[textColorIndex]
        facePaint.alpha = getAlpha(textOpacity)

        textCanvas.drawColor( 0, PorterDuff.Mode.CLEAR)
        // The left margin is a fifth of the pixel size; for example fontsize 12 gives about 16 px
        // text and a 3.2 px margin.
        val marginSize = fontSizePixel / 5
        // Starting at minus the ascent places the first baseline so that the tallest glyphs touch
        // the top edge of the bitmap.
        var y = -facePaint.ascent()
        // Trailing empty lines are dropped, so "a\n\n" draws only "a", while blank lines in the
        // middle still advance y.
        text.split("\n").dropLastWhile { it.isEmpty() }.forEach {
            textCanvas.drawText(it, marginSize, y, facePaint)
            // Each baseline moves down by 1.15 times the ascent plus descent, which adds 15% line
            // spacing.
            y = y + -facePaint.ascent() * 1.15f + facePaint.descent() * 1.15f
        }
        // The glyphs already carry the opacity, so the bitmap is copied without applying it again.
        canvas.drawBitmap(textBitmap, bounds!!.left, bounds!!.top, null)
    }
}
