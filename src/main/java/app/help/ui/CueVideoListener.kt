package app.help.ui

/**
 * The video id is fixed at construction and reused on every callback.
 */
class CueVideoListener(val videoId: String) : f.a.a.a.b.h.b {
    override fun a(youTubePlayer: f.a.a.a.b.f_2) {
        youTubePlayer.f(videoId, 0f)
    }
}
