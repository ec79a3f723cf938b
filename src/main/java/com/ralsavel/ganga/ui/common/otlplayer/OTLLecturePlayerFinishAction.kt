/*
 * Function object that, when invoked, finishes the given player activity.
 */
package com.ralsavel.ganga.ui.common.otlplayer

internal class OTLLecturePlayerFinishAction(private val activity: OTLLecturePlayerActivity) : () -> Unit
{
	override fun invoke()
	{
		activity.finish()
	}
}
