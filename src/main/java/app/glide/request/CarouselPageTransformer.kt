package app.glide.request

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class CarouselPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        val pageHeight = page.height

        // Pages outside [-1,1] are only hidden and keep whatever scale and translation they were
        // last given.
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.alpha = 0f
        } else if (position <= 1) {
            // [-1,1]
            // Modify the default slide transition to shrink the page as well
            val scaleFactor = Math.max(.85f, 1 - Math.abs(position))

            val vScale = 1 - scaleFactor // 0 to .15

            val vertMargin = pageHeight * vScale / 2
            val horzMargin = pageWidth * vScale / 2

            // Example: width 1000, height 2000 and position 0.1 give scale 0.9, horzMargin 50,
            // vertMargin 100 and translationX 100. At -0.1 the result is 0.
            page.translationX = if (position < 0) {
                horzMargin - vertMargin / 2
            } else {
                horzMargin + vertMargin / 2
            }

            // Scale the page down (between .85 and 1)
            page.scaleX = scaleFactor
            // Alpha maps scale .85..1 linearly onto .5..1, so a scale of 0.9 gives about 0.67.
            page.scaleY = scaleFactor

            // Fade the page relative to its size.
            page.alpha = 0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f)

        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            page.alpha = 0f
        }
    }
}
