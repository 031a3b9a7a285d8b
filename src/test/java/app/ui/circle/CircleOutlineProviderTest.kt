/*
 * Lays out a CircularImageView of 120 by 80 px with horizontal padding 10 and vertical padding 5,
 * then checks the outline that CircleOutlineProvider gives for it. The outline is a square whose
 * side is the shorter inner dimension.
 */
package app.ui.circle

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import com.mikhaellopez.circularimageview.CircularImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CircleOutlineProviderTest {

    @Test
    fun theOutlineIsTheImageViewsCircle() {
        val image = CircularImageView(RuntimeEnvironment.getApplication())
        image.setPadding(10, 5, 10, 5)
        image.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        image.layout(0, 0, 120, 80)

        val outline = Outline()
        // The outline is taken from the image given to the constructor; the fresh view passed in
        // plays no part.
        CircleOutlineProvider(image).getOutline(View(RuntimeEnvironment.getApplication()), outline)
        val bounds = Rect()
        outline.getRect(bounds)
        // the smaller side less padding: min(120 - 20, 80 - 10) = 70
        assertEquals(Rect(0, 0, 70, 70), bounds)
    }
}
