/*
 * Checks that Robolectric boots the application as App, and that App.context is the very object
 * returned by its applicationContext.
 */
package np.com.aviyaan.gnsssetup

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppBootTest {
    @Test
    fun applicationBootsThroughApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app.applicationContext, App.context)
    }
}
