/*
 * Once prepared, starts the stored player rather than mp, and hides the cover so the video frames
 * show.
 */
package ad.topic

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

class VideoPreparedListener(
    val player: MediaPlayer,
    val cover: ImageView
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        player.start()
        cover.visibility = View.GONE
    }
}
