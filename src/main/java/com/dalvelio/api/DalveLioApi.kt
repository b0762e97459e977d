/*
 * Declares a suspending Retrofit GET that queries question lists and returns the converted
 * DalveLioResponse.
 */
package com.dalvelio.api

import com.dorteza.kbvyuwvpqr.DalveLioResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface DalveLioApi {
    /**
     * All seven query values are Strings, including page size and page number.
     */
    @GET("dalvelio/query")
    suspend fun dalveLioList(
        @Query("appkey") appkey:String,
        @Query("type") type: String,  //题目类型
        @Query("subject")   subject:String, //科目
        @Query("pagesize")   pagesize:String,
        @Query("pagenum")   pagenum:String,
        @Query("sort")   sort:String,//排序类型
        @Query("chapter")   chapter:String//按章节抽取
    ): DalveLioResponse
}
