/*
 * Reads a page's layout from pageinfo.xml inside the page's directory: the page width and height,
 * the background image type and extension, and one resource entry per resource element. Each entry
 * is appended to resourceArray. findResourceInfo looks up a loaded entry by its number, and
 * clearPageInfo empties the list. loadPageInfo appends without clearing first, so calling it twice
 * without clearPageInfo leaves duplicate entries.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import java.io.FileInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * 강의 Resource Loading을 위해 Parsing하는 Page 정보
 */
class OTLLecturePageInfo(val pageId: String)							    // 페이지 No
{
    var lectureImageType: String? = null								// 강의 배경 이미지 타입
    var pageHeight: Int = 0											// 페이지 높이
    var pageWidth: Int = 0											// 페이지 너비
    var lectureImageFileExt: String = ""										// 강의 배경 이미지 확장자
    val resourceArray: ArrayList<OTLLectureResourceInfo> = ArrayList()	    // 외부 리소스 파일

    /**
     * Recomputed on every access from OTLFileUtil.getLectureDir() plus pageId, so it follows any
     * change to the lecture directory.
     */
    val pageDir: String get()
    {
        return "${OTLFileUtil.getLectureDir()}/${pageId}"
    }

    /**
     * Returns the first entry in list order, so with duplicate numbers the earlier entry wins.
     * Returns null when no entry matches.
     */
    fun findResourceInfo(resourceNo: Int): OTLLectureResourceInfo? =
        resourceArray.firstOrNull { it.resourceNo == resourceNo }

    fun clearPageInfo()
    {
        resourceArray.clear()
    }

    /**
     * Any exception makes this return false. Causes include a missing file, malformed XML, a
     * missing element or attribute, or a number that fails to parse. Fields and resources assigned
     * before the failure keep their new values.
     */
    fun loadPageInfo(): Boolean
    {
        val xmlFilename = "${pageDir}/pageinfo.xml"

        var fileInputStream: FileInputStream? = null
        try
        {
            // ---------- 강의 Page 정보 XML 파일 로드 ----------
            val factory = DocumentBuilderFactory.newInstance()
            // 엔티티 참조는 확장하지 않음
            factory.isExpandEntityReferences = false
            val builder = factory.newDocumentBuilder()
            fileInputStream = FileInputStream(xmlFilename)
            val document = builder.parse(fileInputStream)
            val root = document.documentElement

            // ---------- Page 정보 파싱 ----------
            val pageInfo = root.getElementsByTagName("pageinfo").item(0)
            val pageInfoAttributes = pageInfo.attributes
            // toInt throws on a value such as "1024.0", which sends control to the catch block.
            pageWidth = pageInfoAttributes.getNamedItem("width").nodeValue.toInt()
            pageHeight = pageInfoAttributes.getNamedItem("height").nodeValue.toInt()

            // ---------- 강의 배경 이미지 정보 파싱 ----------
            val lectureImageNode = root.getElementsByTagName("lectureimage").item(0)
            val lectureImageAttributes = lectureImageNode.attributes
            lectureImageType = lectureImageAttributes.getNamedItem("type").nodeValue
            lectureImageFileExt = lectureImageAttributes.getNamedItem("fileext").nodeValue

            // ---------- 강의 리소스 정보 파싱 ----------
            val resourceNodeArray = root.getElementsByTagName("resource")
            val resourceNodeCount = resourceNodeArray.length
            // getElementsByTagName matches resource elements at any depth, in document order.
            for (i in 0 until resourceNodeCount)
            {
                val resourceNode = resourceNodeArray.item(i)
                val resourceAttributes = resourceNode.attributes
                val resourceInfo = OTLLectureResourceInfo()
                resourceInfo.resourceNo = resourceAttributes.getNamedItem("no").nodeValue.toInt() 				//리소스 번호
                resourceInfo.parseResouceType(resourceAttributes.getNamedItem("type").nodeValue)					// 리소스 종류 (IMAGE, VOD)
                resourceInfo.x = resourceAttributes.getNamedItem("x").nodeValue.toFloat()						// 리소스 위치 X
                resourceInfo.y = resourceAttributes.getNamedItem("y").nodeValue.toFloat()						// 리소스 위치 Y
                resourceInfo.width = resourceAttributes.getNamedItem("width").nodeValue.toFloat()				// 리소스 표시 Width
                resourceInfo.height = resourceAttributes.getNamedItem("height").nodeValue.toFloat()				// 리소스 표시 Height
                // Called only after all fields are set, using this page's directory as the base
                // path.
                resourceInfo.buildResouceFilePath(pageDir)
                resourceArray.add(resourceInfo)
            }
        }
        catch (ignore: Exception)
        {
            return false
        }
        finally
        {
            // Runs on both success and failure. The stream is still null if opening the file
            // threw.
            fileInputStream?.close()
        }

        return true
    }
}
