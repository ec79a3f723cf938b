/*
 * Wraps one ExoPlayer that plays a lecture's MP3 and reports the playing position as whole frame
 * numbers of 36 ms each. initPlayer must run before the other calls, which do nothing while the
 * player is null; releasePlayer ends the player. loadAudio prepares the file, or the bundled
 * silent track when the file is missing, and then waits for the ready state through a single
 * registered listener. At that point it computes the frame count and calls back. Until then the
 * frame count holds a placeholder of 300.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.AssetDataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.File

class OTLLectureAudioManager(private val context: Context) {
    private var exoPlayer: ExoPlayer? = null
    private var playerListener: Player.Listener? = null

    /**
     * Number of 36 ms frames in the loaded audio, and the basis for getRemainMilliseconds.
     */
    private var totalFrameNo: Int = 0

    /**
     * Ensures the ready callback runs once per load, even if the player reaches the ready state
     * again after a seek.
     */
    private var isLoadComplete = false

    // The bundled mute.mp3, read from the assets, stands in for audio that is missing or can't be played.
    private val muteItem = MediaItem.fromUri("asset:///mute.mp3")

    private fun muteMediaSource() =
        ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context) { AssetDataSource(context) }).createMediaSource(muteItem)

    fun initPlayer() {
        exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context))
            .build()
            .apply {
                // Passing true lets the player manage audio focus.
                setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(), true)
                // Prepared media does not start by itself; playAudio starts it.
                playWhenReady = false
            }
    }

    fun releasePlayer() {
        exoPlayer?.run {
            release()
            // The field is cleared so later calls do nothing until initPlayer runs again.
            exoPlayer = null
        }
    }

    private fun waitForReadyState(onReady: () -> Unit) {
        // The listener of an earlier load goes first, so only this load's callback runs.
        removePlayerListener()
        playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    if (!isLoadComplete) {
                        isLoadComplete = true
                        onReady()
                    }
                }
            }
            // A file that cannot be played falls back to the bundled mute.mp3, as a missing one
            // does, so onReady still runs once the mute audio is ready.
            override fun onPlayerError(error: PlaybackException) {
                // Errors after the load has completed, or from the silent track itself, are
                // ignored, so the fallback cannot repeat in a loop.
                if (isLoadComplete || exoPlayer?.currentMediaItem == muteItem) return
                exoPlayer?.setMediaSource(muteMediaSource())
                exoPlayer?.prepare()
            }
        }
        exoPlayer?.addListener(playerListener!!)
    }

    fun loadAudio(mp3FilePath: String, callback: () -> Unit = {}) {
        // Reset before preparing, so the ready state of this load fires the callback.
        isLoadComplete = false
        val file = File(mp3FilePath)
        if (file.exists()) {
            exoPlayer?.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            exoPlayer?.seekTo(0)
            exoPlayer?.prepare()
            totalFrameNo = 10 * 30 // 임의의 기본값
            waitForReadyState {
                // For example, a duration of 180000 ms gives 5000 frames.
                totalFrameNo = calculateTotalFrames(exoPlayer?.duration ?: 0L)
                callback()
            }
        } else {
            // A missing file is replaced by the silent track, so the callback still runs.
            exoPlayer?.setMediaSource(muteMediaSource())
            exoPlayer?.seekTo(0)
            exoPlayer?.prepare()
            totalFrameNo = 10 * 30 // 임의의 기본값
            waitForReadyState {
                totalFrameNo = calculateTotalFrames(exoPlayer?.duration ?: 0L)
                callback()
            }
        }
    }

    fun unloadAudio() {
        // Removing the listener first keeps a pending ready callback from firing after the media
        // is cleared.
        removePlayerListener()
        exoPlayer?.clearMediaItems()
    }

    private fun removePlayerListener() {
        playerListener?.let {
            exoPlayer?.removeListener(it)
        }
        playerListener = null
    }

    fun playAudio() {
        exoPlayer?.play()
    }

    fun stopAudio() {
        exoPlayer?.pause()
    }

    // ===== 프레임 번호(정수) 기준 재생 위치 관리 =====
    // MP3 한 프레임 크기(ms)
    companion object {
        const val MP3_FRAME_MILLISECONDS = 36
    }

    fun getCurrentPlayingFrameNo(): Int {
        // The position in ms divided by 36 and truncated; 1000 ms is frame 27. Returns 0 when
        // there is no player.
        return exoPlayer?.let { it.currentPosition.div(MP3_FRAME_MILLISECONDS).toInt() } ?: 0
    }

    fun gotoPlayingFrameNo(frameNo: Int) {
        // Seeks to the start of the frame; frame 27 is 972 ms.
        exoPlayer?.seekTo(frameNo.times(MP3_FRAME_MILLISECONDS).toLong())
    }

    fun setPlayingVolume(volume: Int) {
        // The volume is a percentage: 50 maps to 0.5.
        exoPlayer?.setVolume(volume / 100f)
    }

    fun setPlayingSpeed(speed: Int) {
        // The speed is a percentage: 150 plays at 1.5 times normal speed.
        val playbackSpeed = speed / 100f
        exoPlayer?.setPlaybackParameters(PlaybackParameters(playbackSpeed))
    }

    fun getRemainMilliseconds(positionFrameNo: Int): Long {
        // Computed from the stored frame count, not from the player; with 5000 frames at frame
        // 1000 this is 144000 ms.
        return ((totalFrameNo - positionFrameNo) * MP3_FRAME_MILLISECONDS).toLong()
    }

    fun getTotalFrameNo(): Int {
        return totalFrameNo
    }

    private fun calculateTotalFrames(durationMs: Long): Int {
        return (durationMs / MP3_FRAME_MILLISECONDS).toInt()
    }

    fun getPositionMilliseconds(frameNo: Int): Long {
        // MP3_FRAME_MILLISECONDS로 곱하여 지정 프레임의 시작(ms) 위치 반환
        return (frameNo * MP3_FRAME_MILLISECONDS).toLong()
    }
}
