/*
 * Holds one lecture resource's number, type code and placement rectangle, and builds the
 * resource's file path from them. Call parseResouceType before buildResouceFilePath, because the
 * file extension is chosen from resourceType.
 */
package com.ralsavel.ganga.ui.common.otlplayer

class OTLLectureResourceInfo
{
    companion object {
        const val RESOURCE_TYPE_GIF_IMAGE  =   1
        const val RESOURCE_TYPE_JPG_IMAGE  =   2
        const val RESOURCE_TYPE_PNG_IMAGE  =   3
        const val RESOURCE_TYPE_RICH_XML   =   4
        const val RESOURCE_TYPE_SWF_FLASH  =   5
        const val RESOURCE_TYPE_FLV_FLASH  =   6
        const val RESOURCE_TYPE_MP3        =   7
        const val RESOURCE_TYPE_SHAPE      =   8
        const val RESOURCE_TYPE_STROKES    =   9
    }

    var resourceNo: Int =   0
    // Stays 0 until parseResouceType finds a known name, and 0 matches none of the type constants.
    var resourceType: Int =   0
    var resourceFilePath: String = ""
    var x: Float =   0f
    var y: Float =   0f
    var width: Float =   0f
    var height: Float =   0f

    // Writes "<pagePath>/resource/<resourceNo><extension>" into resourceFilePath; e.g. pagePath
    // "p", resourceNo 12, type 3 gives "p/resource/12.png", while an unknown type (0) gives
    // "p/resource/12" with no extension.
    fun buildResouceFilePath(pagePath: String) {
        val extension = when(resourceType)
        {
            RESOURCE_TYPE_GIF_IMAGE -> ".gif"
            RESOURCE_TYPE_JPG_IMAGE -> ".jpg"
            RESOURCE_TYPE_PNG_IMAGE -> ".png"
            RESOURCE_TYPE_RICH_XML  -> ".rxm"
            RESOURCE_TYPE_SWF_FLASH -> ".swf"
            RESOURCE_TYPE_FLV_FLASH -> ".flv"
            RESOURCE_TYPE_MP3       -> ".mp3"
            RESOURCE_TYPE_SHAPE     -> ".shp"
            RESOURCE_TYPE_STROKES   -> ".stk"
            else ->  ""
        }
        resourceFilePath = "${pagePath}/resource/${resourceNo}${extension}"
    }

    // The match ignores case because the text is lowercased first, so "PngImage" gives 3; any
    // other name stores 0.
    fun parseResouceType(resourceTypeStr: String) {
        val type = when (resourceTypeStr.lowercase())
        {
            "gifimage" -> RESOURCE_TYPE_GIF_IMAGE
            "jpgimage" -> RESOURCE_TYPE_JPG_IMAGE
            "pngimage" -> RESOURCE_TYPE_PNG_IMAGE
            "richxml"  -> RESOURCE_TYPE_RICH_XML
            "swfflash" -> RESOURCE_TYPE_SWF_FLASH
            "flvflash" -> RESOURCE_TYPE_FLV_FLASH
            "mp3"      -> RESOURCE_TYPE_MP3
            "shape"    -> RESOURCE_TYPE_SHAPE
            "strokes"  -> RESOURCE_TYPE_STROKES
            else ->  0
        }

        resourceType = type
    }
}
