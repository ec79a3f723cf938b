package com.ralsavel.ganga.ui.common.otlplayer

class OTLLecturePacketInfo
{
	// Starts as PACKET_TYPE_NONE (0) until a type is assigned. Compare it only against the
	// companion constants, because nothing here checks that the value is one of them.
	var packetType: Int = PACKET_TYPE_NONE
	var playTime: Float = 0f							// 재생 시간
	// Plain Int with no bounds check. The shown code does not tie it to any page count.
	var frameNo: Int = 0								// 페이지 flipping frame no
	var drawNo: Int = 0									// 선,도형,스트로크를 그리기 위해 부여하는 no
	var floatParam1: Float = 0f							// X 값
	var floatParam2: Float = 0f							// Y 값
	var floatParam3: Float = 0f							// Width 값
	var floatParam4: Float = 0f							// Height 값
	// Int-typed, and no range is enforced here. Its use depends on packetType, so read it together
	// with the type code.
	var byteParam: Int = 0								// 여러가지 용도
	var byte2Param: Int = 0								// 여러가지 용도

	companion object
	{
		// Matches the default of packetType, so a freshly created record reads as this type.
		const val PACKET_TYPE_NONE = 0

		// Layer Draw
		const val PACKET_TYPE_STROKES_GROUP_CREATE = 1
		const val PACKET_TYPE_STROKES_DRAW_PROPERTY = 2
		const val PACKET_TYPE_STROKES_STROKE_START = 3
		const val PACKET_TYPE_STROKES_STROKE_POINT = 4
		const val PACKET_TYPE_STROKES_STROKE_END = 5
		const val PACKET_TYPE_STROKES_MOVE = 6
		const val PACKET_TYPE_STROKES_BOUNDS_CHANGE = 7
		const val PACKET_TYPE_STROKES_REMOVE = 8
		// The three reserved codes 9–11 sit between REMOVE (8) and DELETE_STROKE (12), so a new
		// stroke code cannot take 9–11 without using up a reserved slot.
		const val PACKET_TYPE_STROKES_RESERVED1 = 9
		const val PACKET_TYPE_STROKES_RESERVED2 = 10
		const val PACKET_TYPE_STROKES_RESERVED3 = 11
		const val PACKET_TYPE_STROKES_DELETE_STROKE = 12

		// Line
		const val PACKET_TYPE_LINE_DRAW = 21
		const val PACKET_TYPE_LINE_DRAW_PROPERTY = 22
		const val PACKET_TYPE_LINE_POINT_MOVE = 23
		const val PACKET_TYPE_LINE_REMOVE = 24
		const val PACKET_TYPE_LINE_RESERVED1 = 25
		const val PACKET_TYPE_LINE_RESERVED2 = 26
		const val PACKET_TYPE_LINE_RESERVED3 = 27

		// Shape
		const val PACKET_TYPE_SHAPE_DRAW = 31
		const val PACKET_TYPE_SHAPE_DRAW_PROPERTY = 32
		const val PACKET_TYPE_SHAPE_MOVE = 33
		const val PACKET_TYPE_SHAPE_BOUNDS_CHANGE = 34
		const val PACKET_TYPE_SHAPE_REMOVE = 35
		const val PACKET_TYPE_SHAPE_RESERVED1 = 36
		const val PACKET_TYPE_SHAPE_RESERVED2 = 37
		const val PACKET_TYPE_SHAPE_RESERVED3 = 38

		// Flash
		const val PACKET_TYPE_FLV_USE = 41
		// The media controls 42–45 (play, pause, stop, position) line up with the Mp3 codes 82–85
		// at an offset of 40.
		const val PACKET_TYPE_FLV_MEDIA_PLAY = 42
		const val PACKET_TYPE_FLV_MEDIA_PAUSE = 43
		const val PACKET_TYPE_FLV_MEDIA_STOP = 44
		const val PACKET_TYPE_FLV_MEDIA_POSITION = 45
		const val PACKET_TYPE_FLV_MOVE = 46
		const val PACKET_TYPE_FLV_BOUNDS_CHANGE = 47
		const val PACKET_TYPE_FLV_REMOVE = 48
		const val PACKET_TYPE_FLV_RESERVED1 = 49
		const val PACKET_TYPE_FLV_RESERVED2 = 50
		const val PACKET_TYPE_FLV_RESERVED3 = 51

		// Image
		const val PACKET_TYPE_IMAGE_USE = 71
		// The Image block (71–77) is declared before the Swf block (61–68), so declaration order
		// does not follow numeric order. Check the numbers directly for clashes when adding codes.
		const val PACKET_TYPE_IMAGE_MOVE = 72
		const val PACKET_TYPE_IMAGE_BOUNDS_CHANGE = 73
		const val PACKET_TYPE_IMAGE_REMOVE = 74
		const val PACKET_TYPE_IMAGE_RESERVED1 = 75
		const val PACKET_TYPE_IMAGE_RESERVED2 = 76
		const val PACKET_TYPE_IMAGE_RESERVED3 = 77

		// Swf
		const val PACKET_TYPE_SWF_USE = 61
		const val PACKET_TYPE_SWF_MOUSE_DOWN = 62
		const val PACKET_TYPE_SWF_MOVE = 63
		const val PACKET_TYPE_SWF_BOUNDS_CHANGE = 64
		const val PACKET_TYPE_SWF_REMOVE = 65
		const val PACKET_TYPE_SWF_RESERVED1 = 66
		const val PACKET_TYPE_SWF_RESERVED2 = 67
		const val PACKET_TYPE_SWF_RESERVED3 = 68

		// Mp3
		const val PACKET_TYPE_MP3_USE = 81
		// Unlike the Flash block, Mp3 has no BOUNDS_CHANGE code, so MOVE is 86 and REMOVE is 87
		// instead of 47/48-style spacing.
		const val PACKET_TYPE_MP3_MEDIA_PLAY = 82
		const val PACKET_TYPE_MP3_MEDIA_PAUSE = 83
		const val PACKET_TYPE_MP3_MEDIA_STOP = 84
		const val PACKET_TYPE_MP3_MEDIA_POSITION = 85
		const val PACKET_TYPE_MP3_MOVE = 86
		const val PACKET_TYPE_MP3_REMOVE = 87
		const val PACKET_TYPE_MP3_RESERVED1 = 88
		const val PACKET_TYPE_MP3_RESERVED2 = 89
		const val PACKET_TYPE_MP3_RESERVED3 = 90

		// XML 형식의 텍스트
		const val PACKET_TYPE_XML_TEXT_USE = 91
		const val PACKET_TYPE_XML_TEXT_MOVE = 92
		const val PACKET_TYPE_XML_TEXT_REMOVE = 93
		const val PACKET_TYPE_XML_TEXT_RESERVED1 = 94
		const val PACKET_TYPE_XML_TEXT_RESERVED2 = 95
		const val PACKET_TYPE_XML_TEXT_RESERVED3 = 96

		// 나레이션 젘파일 말풍선 표시용
		const val PACKET_TYPE_POP_BLINKER_SHOW = 101
		const val PACKET_TYPE_POP_BLINKER_MOVE = 102
		const val PACKET_TYPE_POP_BLINKER_REMOVE = 103
		const val PACKET_TYPE_POP_BLINKER_RESERVED1 = 104
		const val PACKET_TYPE_POP_BLINKER_RESERVED2 = 105
		const val PACKET_TYPE_POP_BLINKER_RESERVED3 = 106

		// 강의 ViewPort 변화
		const val PACKET_TYPE_PAGE_VIEWPORT_CHANGE = 111

		// 등록된 점프 포인트 실행
		const val PACKET_TYPE_JUMP_POINT = 131

		// 레이져 포인터 형태의 StickPoint 변경
		const val PACKET_TYPE_POINTER_STICK_START = 121
		// START, POINT and END (121–123) form a sequence like the stroke codes 3/4/5. They are
		// declared after JUMP_POINT even though 131 is the higher number.
		const val PACKET_TYPE_POINTER_STICK_POINT = 122
		const val PACKET_TYPE_POINTER_STICK_END = 123
	}
}
