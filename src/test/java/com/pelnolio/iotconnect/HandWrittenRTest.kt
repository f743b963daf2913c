package com.pelnolio.iotconnect

import com.pelnolio.iotconnect.data.Beef
import com.pelnolio.iotconnect.data.beefCuts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The merged hand-written R: its pinned ids name the resources aapt built. */
@RunWith(RobolectricTestRunner::class)
class HandWrittenRTest {
    private val res = RuntimeEnvironment.getApplication().resources

    /**
     * The result reads as "type/entry", so a pinned id that lands on the wrong resource names the
     * one it hit.
     */
    private fun name(id: Int) = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)

    @Test
    fun idsThatTheCodeUsesNameTheirResources() {
        // The id is used both by name and by value, so a shift in the numbering fails here and not
        // only on screen.
        assertEquals("string/beef", name(Beef.nameResource))
        assertEquals("Beef", res.getString(Beef.nameResource))
        assertEquals("Brisket", res.getString(beefCuts.first().nameRes))
        assertEquals("color/white", name(R.color.white))
        // 0xFFFFFFFF.toInt() is −1, which is opaque white as a signed ARGB int.
        assertEquals(0xFFFFFFFF.toInt(), res.getColor(R.color.white, null))
        assertEquals("id/navHost", name(R.id.navHost))
        // a library's resource keeps the number that R.java gives it
        assertEquals("anim/nav_default_enter_anim", name(R.anim.nav_default_enter_anim))
        // anim keeps type 0x01 of R.java, attr the type aapt's swap gave it
        assertEquals("anim/slide_up", name(R.anim.slide_up))
        // MainMenuItem_item_icon is an index into the MainMenuItem array, and the entry there is
        // the attr's id.
        assertEquals("attr/item_icon", name(R.styleable.MainMenuItem[R.styleable.MainMenuItem_item_icon]))
    }
}
