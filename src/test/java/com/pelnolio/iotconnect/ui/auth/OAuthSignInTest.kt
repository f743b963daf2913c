/*
 * Follows Google sign-in without a real browser. It reads the login page URL from the intent the
 * auth screen starts and fetches that URL once. It then takes the redirect target and lets the
 * package manager pick the activity that handles it as a browsable link. From the activity that
 * link opens, it launches the main screen and checks the signed-in user's email.
 */
package com.pelnolio.iotconnect.ui.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotgrill.Phone
import com.pelnolio.iotgrill.Phone.await
import com.pelnolio.iotgrill.Phone.shoot
import com.pelnolio.iotgrill.Phone.tap
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Sign in with Google opens the login page; the browser's redirect comes back through the app's link to the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class OAuthSignInTest {
    @Test
    fun googleSignInComesBackSignedInThroughTheAppLink() {
        Phone.start()
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        tap(await<View>(auth, R.id.signInWithGoogle, "login options").also { shoot(auth, "login-options") })
        // The started intent's data is the login page that a browser would open.
        val page = Phone.started(auth).data.toString()
        // Redirects are not followed, so the response's Location header is the app link itself.
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        // use closes the response. The !! makes the test fail when no Location header comes back.
        val redirect = browser.newCall(Request.Builder().url(page).build()).execute().use { it.header("Location")!! }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves the link as a browser hand-off would, by ACTION_VIEW with the BROWSABLE
        // category.
        val handler = auth.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val opened = Robolectric.buildActivity(Class.forName(handler) as Class<Activity>, link.setClassName(auth, handler)).setup().get()
        val main = Robolectric.buildActivity(PelnoLioConnectActivity::class.java, Phone.started(opened)).setup().get()
        await<View>(main, R.id.menuButton, "dashboard")
        assertEquals("google-user@example.com", Phone.result(main, main.auth.getUser).email)
    }
}
