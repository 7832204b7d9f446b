package app.jalvera.helper

import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FakeHomeActivityTest {

    @Test
    fun inflatesItsLayoutUnderTheAppTheme() {
        Robolectric.buildActivity(FakeHomeActivity::class.java).setup().use { controller ->
            val content = controller.get().requireViewById<ViewGroup>(android.R.id.content)
            assertTrue(content.getChildAt(0) is FrameLayout)
        }
    }
}
