/*
 * Robolectric test of the about screen, run while signed in. The toolbar's about item opens the
 * screen, the version text appears, and the privacy button starts a VIEW intent for the privacy
 * URL that carries a custom tabs session extra.
 */
package com.melvitro.oko24

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutAppTest : AppTest() {

    @Test
    fun menuOpensAboutWithVersionAndPrivacyLink() {
        signIn()
        assertTrue(view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_about_fragment).isVisible)
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about_fragment))
        waitForScreen(R.id.aboutAppFragment)
        waitUntil { texts().contains(activity.getString(R.string.app_version, "1.0.7")) }
        val menu = view<Toolbar>(R.id.toolbar).menu
        // none over every index fails if any toolbar item stays visible on the about screen.
        assertTrue((0 until menu.size()).none { menu.getItem(it).isVisible })

        view<View>(R.id.bttn_privacy).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(activity.getString(R.string.url_privacy)), started.data)
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
