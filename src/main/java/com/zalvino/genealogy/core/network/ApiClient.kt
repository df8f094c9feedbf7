/*
 * Builds the Retrofit instance for the API. Its OkHttp interceptor reads the current access token
 * from TokenStore on every request, blocking that request's thread until DataStore answers. The
 * JSON converter ignores unknown keys, so extra server fields do not fail decoding.
 */
package com.zalvino.genealogy.core.network

import com.zalvino.genealogy.core.datastore.TokenStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object ApiClient {
    /**
     * When this JVM system property is set, its URL replaces the base URL given to create. Android
     * never sets it; runs and tests on a development machine point the app at a local server.
     */
    const val BASE_URL_PROPERTY = "zalvino.api.base.url"

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Every request carries "Authorization: Bearer <access token>" while one is stored.
     */
    fun create(baseUrl: String, tokenStore: TokenStore): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = runBlocking { tokenStore.accessToken.first() }
                val request = chain.request().newBuilder()
                // With a null or blank token the request is sent without an Authorization header.
                if (!token.isNullOrBlank()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()
        // The system property is read on each create call, and it wins over the given baseUrl
        // whenever it is set.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }
}
