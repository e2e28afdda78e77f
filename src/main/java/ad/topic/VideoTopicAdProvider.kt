/*
 * Binds a video ad into the topic feed. bindView sizes the media area, shows the title and a cover
 * image, and, when a video URL exists, attaches a TextureView listener that owns the player. The
 * player is created muted and looping when the surface becomes available, and is stopped and
 * released when the surface is destroyed. The cover is shown again whenever playback stops.
 */
package ad.topic

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adtemplate.AdProvider
import app.imageload.ImageLoader
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import ad.api.AdItem

class VideoTopicAdProvider : AdProvider() {
    override fun getLayoutId(): Int = R.layout.clad_provider_topic_video_ad

    /**
     * Shared by the surface callbacks. Null means no player exists, so the next available surface
     * builds a fresh one.
     */
    var player: MediaPlayer? = null

    /**
     * This provider only binds items whose showType is Video.
     */
    override fun accepts(data: AdItem): Boolean = data.showType == ShowType.Video

    override fun bindView(view: AdViewContainer, data: AdItem) {
        val videoView = view.findViewById<TextureView>(R.id.video_ad_video)
        val wrapperView = view.findViewById<AdImageWrapperView>(R.id.video_ad_image_wrapper)
        val titleView = view.findViewById<TextView>(R.id.video_ad_title)
        val coverView = view.findViewById<ImageView>(R.id.video_ad_image)

        //设置外层容器的尺寸。
        val imageLayoutParams = wrapperView.layoutParams
        // Width leaves 30dp of side space. Height uses the item's aspect ratio, or 270:480 when a
        // size is missing or the width is 0; for example, 960px wide gives 960 * 270 / 480 =
        // 540px.
        val screenWidth = DeviceUtils.getScreenWidth(view.context) - DimensionUtils.dip2px(30f)
        val imageHeight = if (data.imageHeight == null || data.imageWidth == null || data.imageWidth == 0) {
            screenWidth * 270 / 480
        } else {
            screenWidth * data.imageHeight!! / data.imageWidth!!
        }
        imageLayoutParams.width = screenWidth
        imageLayoutParams.height = imageHeight
        wrapperView.layoutParams = imageLayoutParams
        wrapperView.setAdData(3, data)

        if (data.name.isNullOrBlank()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = data.name
            titleView.visibility = View.VISIBLE
        }

        // slotId serves as the cover image source, and when it is blank the cover stays hidden.
        if (data.slotId.isNullOrBlank()) {
            coverView.visibility = View.GONE
        } else {
            coverView.visibility = View.VISIBLE
            ImageLoader.load(
                view.context,
                ImageConfig(
                    data.slotId,
                    null,
                    0,
                    coverView,
                    cornerType = ImageConfig.CornerType.ALL
                )
            )
        }

        // With no video URL no surface listener is set, so no player is ever created and only the
        // cover shows.
        if (!data.videoUrl.isNullOrBlank()) {
            videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture?, width: Int, height: Int
                ) {
                    // do nothing
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
                    // do nothing
                }

                // stop() throws IllegalStateException in states where it is not allowed, such as
                // before preparation ends. The cover is shown either way, and the player is always
                // released and cleared. Returning true lets the TextureView release the
                // SurfaceTexture.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    try {
                        player?.stop()
                        coverView.visibility = View.VISIBLE
                    } catch (ex: IllegalStateException) {
                        coverView.visibility = View.VISIBLE
                    } finally {
                        player?.release()
                        player = null
                    }
                    return true
                }

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    try {

                        // Guards against a second player if the surface becomes available again
                        // while one still exists.
                        if (player == null) {
                            val mediaPlayer = MediaPlayer()
                            player = mediaPlayer
                            mediaPlayer.apply {
                                reset()
                                setDataSource(data.videoUrl)
                                setSurface(Surface(surface))
                                prepareAsync()
                                setVolume(0f, 0f)
                                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                                isLooping = true
                                // Playback errors hide the whole ad container through the type-0
                                // path of AdMediaErrorListener.
                                setOnErrorListener(AdMediaErrorListener(view))
                                setOnPreparedListener(VideoPreparedListener(this, coverView))
                            }
                        }
                    } catch (ex: Exception) {
                        player?.release()
                        player = null
                        coverView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
