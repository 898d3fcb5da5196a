/*
 * Makes each of the nine service calls once against the test server. It checks that every response
 * body decodes into its expected model. It also checks that every request reached the server as a
 * POST to /index.php with the form field unchanged.
 */
package com.ixtavia.IXTAVIA

import com.ixtavia.IXTAVIA.model.FetchByDateModel
import com.ixtavia.IXTAVIA.model.GameFetchModel
import com.ixtavia.IXTAVIA.model.GameInsertModel
import com.ixtavia.IXTAVIA.model.MandiGameModel
import com.ixtavia.IXTAVIA.model.MandiMonthalyModel
import com.ixtavia.IXTAVIA.model.MessageModel
import com.ixtavia.IXTAVIA.model.ViewMessageModel
import com.torrolia.kangarrocabdrivers.network.NetworkService
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerCallsTest : Host() {

    @Test
    fun everyCallPostsItsFormToIndexAndDecodesItsModel() {
        val service = NetworkService.NetworkService.service()
        // The "list" answer holds an empty data array plus viewMsg "v". The messageService call
        // below expects that "v" as ViewMessageModel's fourth value.
        answer("list", ok("[]", """"viewMsg":"v","""))
        answer("insert", ok("""{"insert_id":3}"""))
        // The field value holds a space, "&" and "=", which would split or shift the form fields
        // if not encoded. Getting it back intact shows the form body survived the round trip.
        fun form(action: String) = hashMapOf("action" to action, "field" to "a b&c=d")
        // Three calls get the "insert" answer, with insert_id 3, so they share this expected
        // model.
        val inserted = GameInsertModel("200", GameInsertModel.Data(3), "ok")
        assertEquals(GameFetchModel("200", arrayListOf(), "ok"), service.gameFetch(form("list")).execute().body())
        assertEquals(inserted, service.setGame(form("insert")).execute().body())
        assertEquals(FetchByDateModel("200", arrayListOf(), "ok"), service.gameFetchByDate(form("list")).execute().body())
        assertEquals(ViewMessageModel("200", arrayListOf(), "ok", "v"), service.messageService(form("list")).execute().body())
        assertEquals(MandiMonthalyModel("200", arrayListOf(), "ok"), service.MandiGameScores(form("list")).execute().body())
        assertEquals(inserted, service.singleTable(form("insert")).execute().body())
        assertEquals(inserted, service.fcmid(form("insert")).execute().body())
        assertEquals(MandiGameModel("200", arrayListOf(), "ok"), service.fetchMandiGameScores(form("list")).execute().body())
        assertEquals(MessageModel("200", arrayListOf(), "ok"), service.messageGet(form("list")).execute().body())
        // Nine calls were made above, so nine recorded forms means one request per call.
        assertEquals(9, Server.forms.size)
        // Mapping to a set leaves this single entry only if every request used POST, hit
        // /index.php and kept the field.
        assertEquals(setOf(listOf("POST", "/index.php", "a b&c=d")), Server.forms.map { listOf(it["method"], it["path"], it["field"]) }.toSet())
    }
}
