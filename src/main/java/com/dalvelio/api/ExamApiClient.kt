/*
 * Builds a DalveLioApi service from url and puts CookieJarHolder's cookie jar on the OkHttp
 * builder.
 */
package com.dalvelio.api

import com.dalvelio.network.CookieJarHolder
import com.dalvelio.network.BaseRetrofitClient

import okhttp3.OkHttpClient

class ExamApiClient() : BaseRetrofitClient() {

    var url:String = ""

    constructor(url:String) : this() {
        this.url = url
    }

    //惰性初始化 API服务（只在第一次使用时初始化）
    val service: DalveLioApi by lazy {
        // Created on first access, so changes to url after that have no effect.
        getService(DalveLioApi::class.java,url)
    }

    //子类操作构建 OkHttpClient
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieJarHolder.getCookieJar())
    }


}
