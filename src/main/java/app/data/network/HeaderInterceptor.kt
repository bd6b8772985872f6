/*
 * OkHttp interceptor that stamps every outgoing request with client, version and device headers
 * before passing it on down the chain.
 */
package app.data.network

import android.os.Build
import co.classplus.app.ClassplusApplication
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any existing value with the same name, so these values take precedence
        // over headers set earlier.
        val requestBuilder = originalRequest.newBuilder()
            .header("User-Agent", "Mobile-Android")
            .header("App-Version", "1.4.23.3")
            .header("Api-Version", "15")
        val deviceId: String = ClassplusApplication.getInstallDeviceId()
        // Device-Details reads like "Brand_Model_SDK-33", built from Build fields at request time.
        val request = requestBuilder.header("Device-Id", deviceId)
            .header("Device-Details", Build.BRAND + "_" + Build.MODEL + "_SDK-" + Build.VERSION.SDK_INT)
            .method(originalRequest.method, originalRequest.body)
            .build()
        return chain.proceed(request)
    }
}
