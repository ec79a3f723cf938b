/*
 * Builds one ExoPlayer in onCreate, hands it to the binding's PlayerView and starts it on the URL
 * from the launching intent, then wires the controls: both close buttons finish the activity and
 * the speed button cycles the playback rate. onDestroy releases the player, so the player lives
 * only as long as the activity.
 */
package com.ralsavel.ganga.ui.common.videoplayer

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.ralsavel.ganga.databinding.ActivityVideoPlayerBinding
import com.ralsavel.ganga.R

/**
 * Plays the stream of the "videoUrl" extra (PLAY_VIDEO) in a PlayerView with the custom controller.
 */
class VideoPlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoPlayerBinding
    private var player: ExoPlayer? = null

    // exo_speed steps through these speeds, starting at normal speed.
    private val speeds = floatArrayOf(1.0f, 1.25f, 1.5f, 2.0f, 0.75f)
    /**
     * Index into speeds of the rate in use; the speed button's label is set from
     * speeds[speedIndex] whenever the index is set or changed.
     */
    private var speedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val videoUrl = intent.getStringExtra("videoUrl") ?: ""
        player = ExoPlayer.Builder(this).build().also {
            binding.playerView.player = it
            it.setMediaItem(MediaItem.fromUri(videoUrl))
            it.prepare()
            it.playWhenReady = true
        }

        // The controller (custom_exo_player_control_view) holds the close and speed buttons.
        val speedButton = binding.playerView.findViewById<Button>(R.id.exo_speed)
        binding.btnClose.setOnClickListener { finish() }
        binding.playerView.findViewById<Button>(R.id.close).setOnClickListener { finish() }
        speedButton.setOnClickListener {
            // Wraps past the end: from 0.75 (index 4) the next click gives (4 + 1) % 5 = 0, back
            // to 1.0.
            speedIndex = (speedIndex + 1) % speeds.size
            player?.setPlaybackSpeed(speeds[speedIndex])
            speedButton.text = "${speeds[speedIndex]}x"
        }
        // Sets the first label, "1.0x", before any click.
        speedButton.text = "${speeds[speedIndex]}x"
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }
}
