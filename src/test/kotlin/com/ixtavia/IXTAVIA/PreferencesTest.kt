/*
 * Checks that the preference helpers store strings, booleans, ints and a whole MessageModel under
 * their keys and read them back, and that clearing them removes them all, so later reads return
 * the given defaults.
 */
package com.ixtavia.IXTAVIA

import com.ixtavia.IXTAVIA.extentions.clearPrefrences
import com.ixtavia.IXTAVIA.extentions.getPrefrence
import com.ixtavia.IXTAVIA.extentions.getprefObject
import com.ixtavia.IXTAVIA.extentions.savePrefObject
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.model.MessageModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PreferencesTest : Host() {

    @Test
    fun valuesAndObjectsStayInCampusCloudUntilCleared() {
        savePrefrence("text", "six")
        savePrefrence("flag", true)
        savePrefrence("count", 7)
        // The second argument is the default, returned only for an unset key; each key was just
        // saved, so the saved values must come back, not "", false or 0.
        assertEquals(listOf<Any>("six", true, 7), listOf(getPrefrence("text", ""), getPrefrence("flag", false), getPrefrence("count", 0)))
        assertEquals("six", pref("text"))
        val model = MessageModel("200", arrayListOf(MessageModel.Data("hello")), "ok")
        savePrefObject("model", model)
        assertEquals(model, getprefObject<MessageModel>("model"))
        clearPrefrences()
        assertNull(getprefObject<MessageModel>("model"))
        // After clearing, "text" gives its default "none" rather than "six", and "count" gives 0
        // rather than 7.
        assertEquals(listOf<Any>("none", 0), listOf(getPrefrence("text", "none"), getPrefrence("count", 0)))
    }
}
