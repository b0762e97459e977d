/*
 * Keeps the agreement flag in the app_config SpStore file, where isAgree reads false until
 * saveAgreement writes a value; gotTOKEN lives only in memory and starts false in each process.
 */
package com.common.config

import android.content.res.Resources
import com.common.utils.SpStore

object AppPrefs {
    var resources: Resources? = null
    // 设置文件名
    private const val CONFIG_NAME = "app_config"
    private const val AGREEMENT_STATUS = "agreement_status"
    var gotTOKEN = false

    fun saveAgreement(agree: Boolean) {
        SpStore.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, agree)
    }

    fun isAgree(): Boolean {
        return SpStore.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    }

    fun hasGotToken(): Boolean {
        return gotTOKEN
    }

    fun setGotToken(gotTOKEN: Boolean) {
        this.gotTOKEN = gotTOKEN
    }
}
