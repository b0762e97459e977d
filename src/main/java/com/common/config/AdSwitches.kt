package com.common.config

/**
 * Switches of the in-question ad cover; both start off, since no ad configuration ships.
 */
object AdSwitches {
    /**
     * These are vars, so they can be switched at run time. The getters read the current value.
     */
    var totalWOnoff = false
    var insideLOnoff = false

    fun isTotalWOnoff(): Boolean = totalWOnoff

    fun isInsideLOnoff(): Boolean = insideLOnoff
}
