/*
 * Function object that, when invoked, moves the player activity to frame 0.
 */
package com.ralsavel.ganga.ui.common.otlplayer

internal class OTLLecturePlayerGotoFirstFrameAction(private val activity: OTLLecturePlayerActivity) : () -> Unit
{
	override fun invoke()
	{
		activity.gotoLectureFrameNo(0, false, true)
	}
}
