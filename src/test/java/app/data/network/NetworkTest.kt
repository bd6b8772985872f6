/*
 * Tests the API service against a local JDK HTTP server. The api helper registers one handler that
 * records the request headers and answers every path with a fixed status and body. It then saves
 * that server's address as the main URL and builds the service from a fresh EnvironmentManager, so
 * the saved config is read back. The server is stopped after each test.
 */
package app.data.network

import app.data.network.env.BaseConfig
import app.data.network.env.EnvironmentManager
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import java.lang.reflect.Method
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app = RuntimeEnvironment.getApplication() as ClassplusApplication
    /**
     * Port 0 lets the system pick a free port, read back later through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var seen: Headers? = null

    private fun api(status: Int, body: String): ApiServiceImpl {
        // Creating the same context or starting the server twice throws, so each test calls api
        // only once.
        server.createContext("/") { exchange ->
            seen = exchange.requestHeaders
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        EnvironmentManager(app).saveConfig(BaseConfig(mainUrl = "http://127.0.0.1:${server.address.port}"))
        return ApiServiceImpl(NetworkProvider(EnvironmentManager(app)))
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun callGoesToTheSavedBackendWithTheHeaders() {
        val user = api(200, """{"id":7,"name":"Asha"}""").getUserDetails("token-1").blockingFirst()
        assertEquals("Asha", user.get("name").asString)
        assertEquals("token-1", seen!!.getFirst("x-access-token"))
        assertEquals(ClassplusApplication.getInstallDeviceId(), seen!!.getFirst("Device-Id"))
        assertEquals("15", seen!!.getFirst("Api-Version"))
        assertEquals("Mobile-Android", seen!!.getFirst("User-Agent"))
    }

    @Test
    fun retrofitTakesEveryRemoteApiMethod() {
        val retrofit = api(200, "{}").network.mainRetrofit()
        // loadServiceMethod is private, so reflection opens it; invoking it for each declared
        // RemoteApi method parses that method's annotations, and a badly declared one throws and
        // fails the test.
        val load = Retrofit::class.java.getDeclaredMethod("loadServiceMethod", Method::class.java).apply { isAccessible = true }
        RemoteApi::class.java.declaredMethods.forEach { load.invoke(retrofit, it) }
    }

    @Test
    fun httpErrorsReachSubscribersAsRetrofitException() {
        // test().await() blocks until the stream ends; its single error is a 401, mapped to the
        // HTTP kind, marked unauthorized, and carrying the body's message field.
        val error = api(401, """{"message":"Token expired"}""").getUserDetails("old").test().await().errors().single()
        error as RetrofitException
        assertEquals(RetrofitException.ErrorKind.HTTP, error.kind)
        assertTrue(error.isUnauthorized)
        assertEquals("Token expired", error.errorMessage)
    }
}
