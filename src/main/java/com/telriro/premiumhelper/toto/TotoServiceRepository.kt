/*
 * Wraps a Retrofit TotoService whose OkHttp client passes every call through the QA interceptor.
 * Each call is timed and returned as a TotoApiResponse holding the HTTP code, elapsed milliseconds
 * and success flag. postConfig turns HTTP errors and exceptions into TotoResult.Failure, while
 * getConfig and registerFcmToken let exceptions reach their caller.
 */
package com.telriro.premiumhelper.toto

import android.os.SystemClock
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Tag

/** The Toto server's API; a QA mock rides on a request as its tag. */
internal interface TotoService {
    @GET("v3/config/{package}")
    suspend fun getConfig(
        @Path("package") appPackage: String,
        @Header("User-Agent") userAgent: String,
        @QueryMap query: Map<String, String>,
        @Tag mock: TotoMock?
    ): Response<TotoConfigResponse>

    @POST("v3/config/{package}")
    suspend fun postConfig(
        @Path("package") appPackage: String,
        @Header("User-Agent") userAgent: String,
        @QueryMap query: Map<String, String>,
        @Body body: Map<String, String>,
        @Tag mock: TotoMock?
    ): Response<Unit>

    @POST("v3/register")
    suspend fun register(@Header("User-Agent") userAgent: String, @Body request: RegisterTotoRequest): Response<Unit>
}

/**
 * Calls the Toto server at [baseUrl], through the QA interceptor, and times each call.
 */
internal class TotoServiceRepository(baseUrl: String, qa: TotoQa) {
    /**
     * Retrofit tries converter factories in the order added, so EmptyBodyCheck gets each response
     * body before Gson does.
     */
    private val service = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(TotoQaInterceptor(qa)).build())
        .addConverterFactory(EmptyBodyCheck)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TotoService::class.java)

    suspend fun getConfig(appPackage: String, userAgent: String, query: Map<String, String>, mock: TotoMock?) =
        timed { service.getConfig(appPackage, userAgent, query, mock) }

    suspend fun postConfig(
        appPackage: String, userAgent: String, query: Map<String, String>, body: Map<String, String>, mock: TotoMock?
    ): TotoResult<TotoApiResponse<Unit>> = try {
        val response = timed { service.postConfig(appPackage, userAgent, query, body, mock) }
        // A non-2xx response becomes a Failure carrying an HttpException built from the raw
        // Retrofit response.
        if (response.info.isSuccess) TotoResult.Success(response) else TotoResult.Failure(HttpException(response.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        TotoResult.Failure(e)
    }

    suspend fun registerFcmToken(userAgent: String, request: RegisterTotoRequest) = timed { service.register(userAgent, request) }

    private suspend fun <T> timed(call: suspend () -> Response<T>): TotoApiResponse<T> {
        // elapsedRealtime is monotonic, so wall-clock changes during the call do not skew the
        // measured duration.
        val start = SystemClock.elapsedRealtime()
        val response = call()
        return TotoApiResponse(
            TotoApiResponseInfo(response.code(), SystemClock.elapsedRealtime() - start, response.isSuccessful), response
        )
    }
}
