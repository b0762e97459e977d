/*
 * Carries the paging details and the returned question list for one query.
 */
package com.dorteza.kbvyuwvpqr

data class DriverResult(
    val total: Int,
    val pagenum: Int,
    val pagesize: Int,
    val subject: Int,
    val type: String,
    val sort: String,
    val list: List<DalveLioData>
)
