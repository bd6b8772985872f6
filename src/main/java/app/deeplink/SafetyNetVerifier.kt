package app.deeplink

import app.data.DataManager
import com.google.gson.JsonObject

/**
 * Stand-in for the SafetyNet device check (Google Play services, which this build has no access
 * to): keeps the attestation key and nonce that the backend handed out, for the check to use.
 */
object SafetyNetVerifier {
    @JvmStatic
    fun storeKey(dataManager: DataManager, apiKey: String, nonce: String) {
        dataManager.setAttestationData(JsonObject().apply {
            addProperty("apiKey", apiKey)
            addProperty("nonce", nonce)
        }.toString())
    }
}
