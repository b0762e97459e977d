/*
 * Top-level query reply with msg and status, where result may be null.
 */
package com.dorteza.kbvyuwvpqr

data class DalveLioResponse(
    val msg: String,
    val result: DriverResult?,
    val status: Int
)
