/*
 * A process-wide singleton holding the lecture player's shared state: bitmaps and typefaces used
 * by drawing code, the page list parsed from lectureinfo.xml with the selected page, and playback
 * settings with their saved copies. loadGlobalResource fills the bitmap and font fields, and
 * clearGlobalResource recycles and nulls them. loadLectureInfo appends pages to pageArray, and
 * setLecturePage picks one; the page accessors read through currentPageInfo and return null or 0
 * until a page is set. The update* setters change only the in-memory values, while the
 * getPref/savePref pairs read and write a separate stored copy, so callers move values between the
 * two themselves.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import com.ralsavel.ganga.R
import com.ralsavel.ganga.data.lecture.LectureSkipModeEo
import com.ralsavel.ganga.data.lecture.LectureSpeedModeEo
import com.ralsavel.ganga.util.getPrefBoolean
import com.ralsavel.ganga.util.getPrefInt
import com.ralsavel.ganga.util.getPrefLong
import com.ralsavel.ganga.util.savePrefBoolean
import com.ralsavel.ganga.util.savePrefInt
import com.ralsavel.ganga.util.savePrefLong
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList

object OTLLectureInfo {
    /**
     * Private keys read and written only by the getPref/savePref methods at the end of this
     * object.
     */
    private const val OTL_PREF_ZOOM_KEY = "OTL_PREF_ZOOM"
    private const val OTL_PREF_SPEED_KEY = "OTL_PREF_SPEED"
    private const val OTL_PREF_VOLUME_KEY = "OTL_PREF_VOLUME"
    private const val OTL_PREF_STOP_FRAMENO_KEY = "OTL_PREF_STOP_FRAMENO"
    private const val OTL_PREF_STOP_PAGEINDEX_KEY = "OTL_PREF_STOP_PAGEINDEX"
    private const val OTL_PREF_AUTOSCROLL_KEY = "OTL_PREF_AUTOSCROLL"
    private const val OTL_PREF_PREV_LECTUREKEY_KEY = "OTL_PREF_PREV_LECTUREKEY"

    /**
     * Values held in quicktool; QUICK_TOOL_NONE is its starting value.
     */
    const val QUICK_TOOL_QUICKTOOL = 1
    const val QUICK_TOOL_NONE = 2

    const val PREF_QUICK_TOOL = "PREF_QUICK_TOOL"
    const val PREF_PLAYING_VOLUME = "PREF_PLAYING_VOLUME"

    const val PREF_PLAYING_SPEED = "PREF_PLAYING_SPEED"
    const val PREF_AUTO_SCROLL = "PREF_AUTO_SCROLL"
    const val PREF_PLAYING_ZOOM = "PREF_PLAYING_ZOOM"
    const val PREF_STOP_PAGE_INDEX = "PREF_STOP_PAGE_INDEX"
    const val PREF_STOP_FRAME_NO = "PREF_STOP_FRAME_NO"
    const val PREF_PREV_LECTURE_KEY = "PREF_PREV_LECTURE_KEY"

    /**
     * Zoom is a percentage that updatePlayingZoom turns into zoomScale, so 300 gives 3.0; none of
     * the methods here clamp to these bounds.
     */
    const val ZOOM_MAX = 300
    const val ZOOM_MIN = 100
    const val ZOOM_DEFAULT = 100
    const val ZOOM_UNIT = 10

    /**
     * Speed is a percentage held in speed; updatePlayingSpeed and savePrefSpeed store any value
     * unchecked.
     */
    const val SPEED_MAX = 170
    const val SPEED_MIN = 80
    const val SPEED_DEFAULT = 100
    const val SPEED_UNIT = 10

    /**
     * Volume is a percentage; its setter and saver store values as given, without checking these
     * limits.
     */
    const val VOLUME_MAX = 100
    const val VOLUME_MIN = 0
    const val VOLUME_DEFAULT = 100
    const val VOLUME_UNIT = 10

    var isPlaying = false
    var isStartedByDownloadActivity = false
    var lectureFrameNo = 0
    /**
     * These bitmaps are null until loadGlobalResource runs and become null again after
     * clearGlobalResource.
     */
    var thumbControlImage: Bitmap? = null
    var rightControlImage: Bitmap? = null
    var leftControlImage: Bitmap? = null
    var stickPointerImage: Bitmap? = null
    var popBlinkerImage1: Bitmap? = null
    var popBlinkerImage2: Bitmap? = null
    var popBlinkerImage3: Bitmap? = null
    var tileBlackBoardImage: Bitmap? = null
    var tileWhiteBoardImage: Bitmap? = null
    var tileWhiteNoteImage: Bitmap? = null


    var lectureAskStop : Boolean = true

    var lectureSkipMode : LectureSkipModeEo = LectureSkipModeEo.CAN_NOT_SKIP
    var lectureSpeedMode : LectureSpeedModeEo = LectureSpeedModeEo.CAN_NOT_SPEED

    var lectureType : String = "A"

    var currentPageInfo : OTLLecturePageInfo? = null
    var fontGulimche : Typeface? = null
    var fontGulim : Typeface? = null

    /**
     * loadLectureInfo appends to this list without clearing it first, so clearLectureInfo is what
     * empties it between lectures.
     */
    var pageArray : ArrayList<OTLLecturePageInfo> = ArrayList<OTLLecturePageInfo>()
    /**
     * -1 means no page is selected; setLecturePage and clearLectureInfo keep it in step with
     * currentPageInfo.
     */
    var currentPageIndex = -1

    var zoom = ZOOM_DEFAULT
    /**
     * Derived from zoom, and only updatePlayingZoom keeps the two in step; assigning zoom directly
     * leaves this scale unchanged.
     */
    var zoomScale = 1.0f
    var speed = SPEED_DEFAULT
    var volume = VOLUME_DEFAULT
    var quicktool = QUICK_TOOL_NONE
    var autoScroll : Boolean = true
    var screenRect : Rect = Rect()

    /**
     * Each bitmap is recycled and then nulled, so a second call finds nulls and the ?.recycle
     * calls do nothing. Any reference to these bitmaps taken before the call points to a recycled
     * bitmap afterwards. The typefaces are only dropped.
     */
    fun clearGlobalResource() {
        popBlinkerImage1?.recycle()
        popBlinkerImage1 = null
        popBlinkerImage2?.recycle()
        popBlinkerImage2 = null
        popBlinkerImage3?.recycle()
        popBlinkerImage3 = null
        stickPointerImage?.recycle()
        stickPointerImage = null
        tileBlackBoardImage?.recycle()
        tileBlackBoardImage = null
        tileWhiteBoardImage?.recycle()
        tileWhiteBoardImage = null
        tileWhiteNoteImage?.recycle()
        tileWhiteNoteImage = null
        leftControlImage?.recycle()
        leftControlImage = null
        rightControlImage?.recycle()
        rightControlImage = null
        thumbControlImage?.recycle()
        thumbControlImage = null
        fontGulim = null
        fontGulimche = null
    }

    /**
     * Each field is replaced with a fresh decode; bitmaps already held are not recycled here, so
     * clearGlobalResource is what releases them.
     */
    fun loadGlobalResource(context : Context) {
        // The stick pointer is decoded at half size
        val options = BitmapFactory.Options()
        // A sample size of 2 halves each dimension, so a 200x100 drawable decodes to 100x50; this
        // applies only to the stick pointer decode.
        options.inSampleSize = 2
        popBlinkerImage1 = BitmapFactory.decodeResource(context.resources, R.drawable.otl_pop_blinker1_tool_cursor)
        popBlinkerImage2 = BitmapFactory.decodeResource(context.resources, R.drawable.otl_pop_blinker2_tool_cursor)
        popBlinkerImage3 = BitmapFactory.decodeResource(context.resources, R.drawable.otl_pop_blinker3_tool_cursor)
        stickPointerImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_pointer_stick_tool_cursor, options)
        tileBlackBoardImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_black_board_frame_bg)
        tileWhiteBoardImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_white_board_frame_bg)
        tileWhiteNoteImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_white_note_frame_bg)
        leftControlImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_left_control)
        rightControlImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_right_control)
        thumbControlImage = BitmapFactory.decodeResource(context.resources, R.drawable.otl_thumb)
        // Font files are shipped in assets under .mp3 names
        fontGulim = Typeface.createFromAsset(context.assets, "gulim_size.mp3")
        fontGulimche = Typeface.createFromAsset(context.assets, "gulimche_size.mp3")
    }

    fun getPageCount() : Int {
        return pageArray.size
    }

    fun getPageDir() : String? {
        return currentPageInfo?.pageDir
    }

    /**
     * Returns 0 when no page has been selected, and getPageHeight below does the same.
     */
    fun getPageWidth() : Int {
        return currentPageInfo?.pageWidth ?: 0
    }

    fun getPageHeight() : Int {
        return currentPageInfo?.pageHeight ?: 0
    }

    fun findResourceInfo(resourceNo : Int) : OTLLectureResourceInfo? {
        return currentPageInfo?.findResourceInfo(resourceNo)
    }

    fun getLectureImageType() : String? {
        return currentPageInfo?.lectureImageType
    }

    /**
     * Each page releases its own data before the list is emptied, then the selection is reset to
     * its no-page state.
     */
    fun clearLectureInfo() {
        for (info in pageArray) {
            info.clearPageInfo()
        }
        pageArray.clear()
        currentPageIndex = -1
        currentPageInfo = null
    }

    // Reads the page list from lectureinfo.xml in the lecture directory
    fun loadLectureInfo() {
        // The directory comes from OTLFileUtil, so this reads whichever lecture that helper
        // currently points at.
        val path = OTLFileUtil.getLectureDir() + "/lectureinfo.xml"
        try {
            // A missing or malformed file throws here and is caught below, leaving pageArray as it
            // was.
            val document : Document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File(path))
            val pageNodes : NodeList = document.documentElement.getElementsByTagName("page")
            for (i in 0 until pageNodes.length) {
                val node : Node = pageNodes.item(i)
                val attributes : NamedNodeMap = node.attributes
                // A page element without an id attribute gives a null item, so this line throws;
                // the catch below ends the loop, and pages added before it stay in pageArray.
                val id = attributes.getNamedItem("id").nodeValue!!
                val info = OTLLecturePageInfo(id)
                // Each page loads its own data during this loop, before it is added, so a throw
                // here leaves the page out.
                info.loadPageInfo()
                pageArray.add(info)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * pageIndex must be in 0 until getPageCount(); otherwise the list lookup throws before either
     * field changes.
     */
    fun setLecturePage(pageIndex : Int) {
        currentPageInfo = pageArray[pageIndex]
        currentPageIndex = pageIndex
    }

    /**
     * Changes only the in-memory value; savePrefSpeed writes the stored copy.
     */
    fun updatePlayingSpeed(speed : Int) {
        this.speed = speed
    }

    fun updatePlayingVolume(volume : Int) {
        this.volume = volume
    }

    fun updatePlayingZoom(zoom : Int) {
        this.zoom = zoom
        // Float division keeps fractions, so 150 gives 1.5, not 1.
        zoomScale = zoom / 100.0f
    }

    fun updateAutoScroll(autoScroll : Boolean) {
        this.autoScroll = autoScroll
    }

    fun updateQuickTool(quicktool : Int) {
        this.quicktool = quicktool
    }

    /**
     * With no page selected, getPageDir returns null and Kotlin's nullable string plus turns this
     * into "null/sound.dat".
     */
    fun getCurrPageSoundFilePath() : String {
        return getPageDir() + "/sound.dat"
    }

    fun getPrefVolume(context : Context) : Int {
        return context.getPrefInt(OTL_PREF_VOLUME_KEY, VOLUME_DEFAULT)
    }

    fun getPrefSpeed(context : Context) : Int {
        return context.getPrefInt(OTL_PREF_SPEED_KEY, SPEED_DEFAULT)
    }

    fun getPrefZoom(context : Context) : Int {
        return context.getPrefInt(OTL_PREF_ZOOM_KEY, ZOOM_DEFAULT)
    }

    fun getPrefAutoScroll(context : Context) : Boolean {
        return context.getPrefBoolean(OTL_PREF_AUTOSCROLL_KEY, true)
    }

    /**
     * -1 means no stop position has been saved, and the stop frame getter below uses the same
     * default.
     */
    fun getPrefStopPageIndex(context : Context) : Int {
        return context.getPrefInt(OTL_PREF_STOP_PAGEINDEX_KEY, -1)
    }

    fun getPrefStopFrameNo(context : Context) : Int {
        return context.getPrefInt(OTL_PREF_STOP_FRAMENO_KEY, -1)
    }

    /**
     * Returns 0L when no previous lecture key has been saved.
     */
    fun getPrefPrevLectureKey(context : Context) : Long {
        return context.getPrefLong(OTL_PREF_PREV_LECTUREKEY_KEY, 0L)
    }

    /**
     * These savers store the value exactly as given, with no range check, under the private keys
     * above.
     */
    fun savePrefVolume(context : Context, volume : Int) {
        context.savePrefInt(OTL_PREF_VOLUME_KEY, volume)
    }

    fun savePrefSpeed(context : Context, speed : Int) {
        context.savePrefInt(OTL_PREF_SPEED_KEY, speed)
    }

    fun savePrefZoom(context : Context, zoom : Int) {
        context.savePrefInt(OTL_PREF_ZOOM_KEY, zoom)
    }

    fun savePrefAutoScroll(context : Context, autoScroll : Boolean) {
        context.savePrefBoolean(OTL_PREF_AUTOSCROLL_KEY, autoScroll)
    }

    fun savePrefStopPageIndex(context : Context, stopPageIndex : Int) {
        context.savePrefInt(OTL_PREF_STOP_PAGEINDEX_KEY, stopPageIndex)
    }

    fun savePrefStopFrameNo(context : Context, stopFrameNo : Int) {
        context.savePrefInt(OTL_PREF_STOP_FRAMENO_KEY, stopFrameNo)
    }

    fun savePrefPrevLectureKey(context : Context, prevLectureKey : Long) {
        context.savePrefLong(OTL_PREF_PREV_LECTUREKEY_KEY, prevLectureKey)
    }
}
