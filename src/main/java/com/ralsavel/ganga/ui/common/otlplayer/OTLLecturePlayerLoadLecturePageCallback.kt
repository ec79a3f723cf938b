package com.ralsavel.ganga.ui.common.otlplayer

/**
 * 페이지 로딩
 */
internal object OTLLecturePlayerLoadLecturePageCallback : (Boolean) -> Unit
{
	// Holds no state, so this one object serves every page load.
	override fun invoke(value: Boolean)
	{
		// 로딩 결과는 사용하지 않음
	}
}
