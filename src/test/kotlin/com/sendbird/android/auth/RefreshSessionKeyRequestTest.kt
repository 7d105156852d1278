/*
 * Checks how RefreshSessionKeyRequest builds its HTTP request. The user id is form-encoded into
 * the path, with the space in "user 1" becoming +. The services are sent as a JSON array of
 * lowercase names. The first request carries the Access-Token header and expiring_session true.
 * The second, built with no token and false, carries neither. The body helper writes the request
 * body into an okio Buffer and parses it as a JSON object.
 */
package com.sendbird.android.auth

import com.google.gson.JsonParser
import com.sendbird.android.auth.constant.Service
import com.sendbird.android.auth.network.commands.api.connection.RefreshSessionKeyRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RefreshSessionKeyRequestTest {
    private fun body(request: RefreshSessionKeyRequest) =
        JsonParser.parseString(Buffer().also { request.getRequestBody().writeTo(it) }.readUtf8()).asJsonObject

    @Test
    fun expiringSessionAndAccessTokenAreSentOnlyWhenGiven() {
        val expiring = RefreshSessionKeyRequest("app", "tok", listOf(Service.Chat, Service.Feed), true, "user 1")
        assertEquals("/v3/users/user+1/session_key", expiring.getUrl())
        assertEquals("tok", expiring.headers["Access-Token"])
        assertTrue(body(expiring)["expiring_session"].asBoolean)
        assertEquals("[\"chat\",\"feed\"]", body(expiring)["services"].toString())
        assertFalse(expiring.isSessionKeyRequired)

        val plain = RefreshSessionKeyRequest("app", "", listOf(Service.Chat), false, "u")
        assertFalse(plain.headers.containsKey("Access-Token"))
        assertFalse(body(plain).has("expiring_session"))
    }
}
