/*
 * Each getService call builds a new OkHttpClient with 15 s connect and read timeouts, lets the
 * subclass adjust it, then creates the Retrofit service with a Gson converter.
 */
package com.dalvelio.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services with Gson; subclasses adjust the OkHttpClient in handleBuilder.
 */
abstract class BaseRetrofitClient {

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        // The subclass's changes land before build(), so they apply only to the client made by
        // this call.
        handleBuilder(builder)
        // Retrofit throws IllegalArgumentException when the baseUrl path does not end in '/'.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)
}
