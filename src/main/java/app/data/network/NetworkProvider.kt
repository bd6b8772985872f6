/*
 * Builds one Retrofit per distinct base URL and caches it under that URL, reading the URL from
 * EnvironmentManager's current config on each request for an instance. Every instance gets two
 * call adapters, tried in the order added. The LiveData adapter claims only LiveData<Resource<T>>
 * return types. The Rx wrapper handles what RxJava2CallAdapterFactory accepts and leaves anything
 * else to Retrofit's built-in adapters.
 */
package app.data.network

import androidx.lifecycle.LiveData
import app.data.network.env.EnvironmentManager
import app.ui.fragment.ApiError
import app.ui.fragment.Resource
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Retrofit instances ApiServiceImpl calls, one per backend, on the base URLs of
 * EnvironmentManager's current config. All share one OkHttp client with HeaderInterceptor and
 * take Observable (errors as RetrofitException), Call, suspend and LiveData<Resource<T>> methods.
 */
@Singleton
class NetworkProvider @Inject constructor(private val environment: EnvironmentManager) {

    /**
     * The client is built on first use and shared by every cached Retrofit, so all backends use
     * one connection pool and the header interceptor.
     */
    private val client by lazy { OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build() }
    /**
     * A plain HashMap, so it is only read or written inside synchronized(instances).
     */
    private val instances = HashMap<String, Retrofit>()

    /**
     * If two of these config fields hold the same URL, both accessors return the same Retrofit
     * instance.
     */
    fun mainRetrofit() = retrofit { it.mainUrl }
    fun cardsRetrofit() = retrofit { it.cardsUrl }
    fun chatRetrofit() = retrofit { it.chatUrl }
    fun callRetrofit() = retrofit { it.callUrl }
    fun testRetrofit() = retrofit { it.testUrl }
    fun eventsRetrofit() = retrofit { it.eventsUrl }

    private fun retrofit(url: (app.data.network.env.EnvConfig) -> String): Retrofit {
        // The URL is read again on every call. After an environment switch, new requests get a
        // Retrofit for the new URL, while instances already held keep the old one.
        environment.init()
        val baseUrl = url(environment.currentConfig)
        return synchronized(instances) {
            instances.getOrPut(baseUrl) {
                Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addCallAdapterFactory(LiveDataCallAdapterFactory)
                    .addCallAdapterFactory(RxErrorCallAdapterFactory(RxJava2CallAdapterFactory.create()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
        }
    }

    /** RxJava 2 calls whose errors reach subscribers as RetrofitException. */
    private class RxErrorCallAdapterFactory(private val rx: RxJava2CallAdapterFactory) : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // When RxJava2CallAdapterFactory returns null for a return type, this returns null
            // too, and Retrofit moves on to the next factory.
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> by adapter {
                /**
                 * Only Observable results get the RetrofitException mapping; Single, Flowable,
                 * Maybe and Completable pass through with their original errors.
                 */
                override fun adapt(call: Call<Any>): Any = when (val adapted = adapter.adapt(call)) {
                    is Observable<*> -> adapted.onErrorResumeNext { t: Throwable -> Observable.error(RetrofitException.from(t)) }
                    else -> adapted
                }
            }
        }
    }

    /** LiveData<Resource<T>>: loading, then the parsed body or the failure, requested once when first observed. */
    private object LiveDataCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // For example, LiveData<Resource<Course>> gives Course as the body type.
            // LiveData<Course> or a non-LiveData type returns null, leaving it to the next
            // factory.
            if (getRawType(returnType) != LiveData::class.java) return null
            val resource = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(resource) != Resource::class.java) return null
            val body = getParameterUpperBound(0, resource as ParameterizedType)
            return object : CallAdapter<Any, LiveData<Resource<Any>>> {
                override fun responseType() = body
                // Observers see Resource.loading() first, before the call is enqueued.
                override fun adapt(call: Call<Any>): LiveData<Resource<Any>> = object : LiveData<Resource<Any>>(Resource.loading()) {
                    private val started = AtomicBoolean()
                    override fun onActive() {
                        // The AtomicBoolean enqueues the call only on the first onActive. Later
                        // activations just see the last posted value, with no retry.
                        if (!started.compareAndSet(false, true)) return
                        call.enqueue(object : Callback<Any> {
                            // postValue works from whatever thread delivers the callback. A
                            // non-2xx response becomes a failure built from an HttpException.
                            override fun onResponse(call: Call<Any>, response: Response<Any>) = postValue(
                                if (response.isSuccessful) Resource.success(response.body())
                                else Resource.failure(ApiError(RetrofitException.from(HttpException(response))))
                            )

                            override fun onFailure(call: Call<Any>, t: Throwable) =
                                postValue(Resource.failure(ApiError(RetrofitException.from(t))))
                        })
                    }
                }
            }
        }
    }
}
