/*
 * Callback taking a playing flag; it resumes lecture playback, passing isHideToolbar, only when
 * playing and startPlaying are both true.
 */
package com.ralsavel.ganga.ui.common.otlplayer

/**
 * 특정 페이지로 이동
 */
internal class OTLLecturePlayerGotoPageCallback(
	private val startPlaying: Boolean,
	private val activity: OTLLecturePlayerActivity,
	private val isHideToolbar: Boolean) : (Boolean) -> Unit
{
	override fun invoke(playing: Boolean)
	{
		if (playing && startPlaying)
			activity.playLecturePlaying(isHideToolbar)
	}
}
