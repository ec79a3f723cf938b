package com.ralsavel.ganga.ui.common.otlplayer

/**
 * UI를 갱신하기 위해 패킷의 재생결과를 플레이어에 전달한다.
 */
class OTLLecturePacketPlayResult
{
	var currentFrameNo: Int = 0							// 패킷 재생 후의 현재 frame no
	var currentLectureX: Float = 0f						// 레이저 포인터 형태에서 현재의 stick pointer의 x 위치
	var currentLectureY: Float = 0f						// 레이저 포인터 형태에서 현재의 stick pointer의 y 위치
	var needMoveToCurrentLecturePoint: Boolean = false	// 현재의 stick pointer 위치로 이동 필요
	var needShowPointerStick: Boolean = false			// Stick Pointer 보여야 함
	var drawingDepth: Int = 0							// 갱신된 드로잉의 깊이
	// Int.MAX_VALUE means no index is recorded yet. Any real index is smaller than it.
	var updatedDrawIndex = Int.MAX_VALUE				// 업데이트가 일어난 최소의 drawing index

	companion object
	{
		const val POINTER_STICK_KEEP = 1						// Stick Pointer는 그대로 유지
		const val POINTER_STICK_DONT_KEEP = 2					// Stick Pointer를 사라지게 해야 함

		const val DRAWING_DEPTH_UNCHANGED = 0					// 갱신된 Drawing 없음
		const val DRAWING_DEPTH_ADDED = 1						// 신규 Drawing이 추가된 경우
		const val DRAWING_DEPTH_UPDATED = 2						// 기존의 Drawing이 행동이 변경된 경우
	}

	// With POINTER_STICK_KEEP, the stick position and visibility carry over from the previous
	// packet.
	fun init(pointerStickKeepType: Int)
	{
		if (pointerStickKeepType == POINTER_STICK_DONT_KEEP)
		{
			currentLectureX = 0f
			currentLectureY = 0f
			needShowPointerStick = false
		}

		currentFrameNo = 0
		needMoveToCurrentLecturePoint = false

		drawingDepth = DRAWING_DEPTH_UNCHANGED
		updatedDrawIndex = Int.MAX_VALUE
	}

	// Depth only rises. Every UPDATED push lowers the index to the smallest one. For example,
	// push(2,5) then push(2,3) leaves updatedDrawIndex at 3.
	fun pushDrawingDepth(newDrawingDepth: Int, newUpdateDrawIndex: Int)
	{
		if (drawingDepth < newDrawingDepth)
		{
			drawingDepth = newDrawingDepth
		}

		if ((newDrawingDepth == DRAWING_DEPTH_UPDATED) && (updatedDrawIndex > newUpdateDrawIndex))
			updatedDrawIndex = newUpdateDrawIndex
	}
}
