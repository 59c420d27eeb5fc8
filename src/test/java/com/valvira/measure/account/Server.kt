package com.valvira.measure.account

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/** What the account and purchase tests ask the stand-in server outside the app's API. */
object Server {

    val root: String get() = System.getProperty("measure.server") ?: error("measure.server is not set")

    /** A new address for an account of this test run. */
    fun newEmail(name: String) = "$name-${System.nanoTime()}@users.example"

    /** Everything the server keeps (GET /_records). */
    fun records(): JsonObject = JsonParser.parseString(URL(root + "_records").readText()).asJsonObject

    /** The server's record of the account with this address, or null. */
    fun account(email: String): JsonObject? = records()["accounts"].asJsonArray
        .map { it.asJsonObject }.firstOrNull { it["email"].asString.equals(email, ignoreCase = true) }

    /** The mails the server sent to this address. */
    fun mailsTo(email: String): List<JsonObject> = records()["mails"].asJsonArray
        .map { it.asJsonObject }.filter { it["to"].asString.equals(email, ignoreCase = true) }

    /** The requests the server answered, as "METHOD path?query" lines. */
    fun requests(): List<String> = records()["requests"].asJsonArray.map { it.toString() }

    /** Opens the link of the verification mail, as the user does in the mail app. */
    fun clickVerificationLink(email: String) {
        val link = mailsTo(email).last { it["subject"].asString.contains("Verify") }["link"].asString
        URL(link).readText()
    }

    /** The products this run's tests put on sale. */
    private val offered = mutableListOf<String>()

    /** Puts a subscription on sale in the store's offer (POST /_products). */
    fun offerProduct(productId: String, packageName: String) {
        offered += productId
        val body = JsonObject().apply {
            addProperty("productId", productId)
            addProperty("productType", 0)
            addProperty("supportedFromVersion", "4.0.0")
            addProperty("subscriptionPeriod", "P1Y")
            addProperty("packageName", packageName)
        }
        val connection = URL(root + "_products").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        connection.inputStream.use { it.readBytes() }
    }

    /**
     * Ends an earlier test's sale: its products leave the server's offer (DELETE /_products) and the
     * billing stand-in's store is emptied, so a later purchase screen meets no product Play lacks.
     */
    fun closeShop() {
        for (productId in offered) {
            val connection = URL(root + "_products?productId=$productId").openConnection() as HttpURLConnection
            connection.requestMethod = "DELETE"
            connection.inputStream.use { it.readBytes() }
        }
        offered.clear()
        com.android.billingclient.api.BillingClient.Store.clear()
    }

    /** The purchases the server recorded for the user with this id. */
    fun purchasesOf(userId: String): JsonArray = JsonArray().also { out ->
        records()["purchases"].asJsonArray.filter { it.asJsonObject["userId"].asString == userId }.forEach { out.add(it) }
    }

    /** An account made and verified before the test (as if on another phone): register, then the mail's link. */
    fun existingAccount(email: String, password: String, verified: Boolean = true) {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
        }
        val connection = URL(root + "api/v4/Accounts/register").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        connection.inputStream.use { it.readBytes() }
        if (verified) URL(root + "verify?email=" + java.net.URLEncoder.encode(email, "UTF-8")).readText()
    }

    /** Where the LinkedIn page sends the browser once the member allows the app (the page's "Allow"). */
    fun linkedInAllow(authorizationUrl: String, name: String, email: String): String {
        // The browser sends spaces in the address as %20.
        val url = authorizationUrl.replace(" ", "%20") + "&name=" + java.net.URLEncoder.encode(name, "UTF-8") +
            "&email=" + java.net.URLEncoder.encode(email, "UTF-8")
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.inputStream.use { it.readBytes() }
        return connection.getHeaderField("Location")
    }

    /** Whether the server gives a token for this e-mail and password (as the sign-in screen asks). */
    fun passwordWorks(email: String, password: String): Boolean {
        val form = "grant_type=password&client_id=wmm&username=" + java.net.URLEncoder.encode(email, "UTF-8") +
            "&password=" + java.net.URLEncoder.encode(password, "UTF-8")
        val connection = URL(root + "connect/token").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.responseCode == 200
    }

    private fun post(path: String, contentType: String, body: String, bearer: String? = null): String {
        val connection = URL(root + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", contentType)
        bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /** A password token answer (access_token, refresh_token, expires_in) for this account. */
    fun token(email: String, password: String): JsonObject = JsonParser.parseString(post("connect/token",
        "application/x-www-form-urlencoded",
        "grant_type=password&client_id=wmm&username=" + java.net.URLEncoder.encode(email, "UTF-8") +
            "&password=" + java.net.URLEncoder.encode(password, "UTF-8"))).asJsonObject

    /** The account's whole profile, filled in on the server (as the profile screen of another phone would). */
    fun completeProfile(accessToken: String) {
        val profile = JsonObject().apply {
            addProperty("firstName", "Paula")
            addProperty("lastName", "Pro")
            addProperty("phoneNumber", "0123456789")
            addProperty("businessType", "1")
            addProperty("businessProducts", "1")
            addProperty("companyName", "Pro Glazing")
            addProperty("country", "FI")
        }
        post("api/v4/Accounts/Update", "application/json", profile.toString(), accessToken)
    }
}
