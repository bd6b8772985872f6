/*
 * Talks to BackendServer over real HTTP with the JDK HttpClient, with no Android or Robolectric,
 * to check its OTP login contract. The contract covers generating an OTP, refusing a wrong one,
 * accepting the issued one once, and authorising later calls by the x-access-token header. Each
 * test instance starts its own server on port 0 in the constructor, so the OS picks a free port,
 * and stops it after the test.
 */
package co.sansa.opszl.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class BackendServerTest {
    private final BackendServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    public BackendServerTest() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Paths are given without a leading slash because they are appended to baseUrl as they are. A
     * null body sends an empty one, and a null token leaves the header off.
     */
    private HttpResponse<String> call(String method, String path, String token, JsonObject body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString()));
        if (token != null) request.header("x-access-token", token);
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Throws if the body is not a JSON object, which fails the test at that call.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    @Test
    public void tutorLogsInWithTheIssuedOtpOnly() throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("countryExt", "91");
        request.addProperty("mobile", "9000000001");
        request.addProperty("viaSms", 1);
        request.addProperty("orgId", 1);
        HttpResponse<String> generated = call("POST", "v2/otp/generate", null, request);
        assertEquals(200, generated.statusCode());
        // The sessionId links the verify request below to this generate request.
        long sessionId = json(generated).getAsJsonObject("data").get("sessionId").getAsLong();
        // The OTP is read from the server itself.
        String otp = server.lastOtp("9000000001");
        assertNotNull(otp);

        JsonObject verify = new JsonObject();
        verify.addProperty("countryExt", "91");
        verify.addProperty("mobile", "9000000001");
        verify.addProperty("sessionId", sessionId);
        verify.addProperty("orgId", 1);
        // Picks whichever of the two constants differs from the issued OTP, so the code sent is
        // certain to be wrong.
        verify.addProperty("otp", otp.equals("000000") ? "111111" : "000000");
        HttpResponse<String> refused = call("POST", "v2/users/verify", null, verify);
        assertEquals(400, refused.statusCode());
        assertEquals("INVALID_OTP", json(refused).get("errorCode").getAsString());

        // The same request is reused with only the OTP changed, so the refusal above can only be
        // due to the code.
        verify.addProperty("otp", otp);
        JsonObject data = json(call("POST", "v2/users/verify", null, verify)).getAsJsonObject("data");
        assertEquals("Asha Verma", data.getAsJsonObject("user").get("name").getAsString());
        // The user's role comes back as a number in type.
        assertEquals(3, data.getAsJsonObject("user").get("type").getAsInt());
        String token = data.get("token").getAsString();
        assertNotNull(data.get("refreshToken"));

        JsonObject details = json(call("GET", "v2/users/details", token, null)).getAsJsonObject("data");
        assertEquals(101, details.getAsJsonObject("user").get("id").getAsInt());
        // An unknown token is answered with 401, the status the app's presenters treat as a cue to
        // refresh.
        assertEquals(401, call("GET", "v2/users/details", "not-a-token", null).statusCode());
        // the OTP is used up by the login
        assertNotEquals(200, call("POST", "v2/users/verify", null, verify).statusCode());
    }
}
