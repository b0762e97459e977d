package com.dalvelio.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * One in-memory cookie jar for the app's clients: cookies are kept per host, a new cookie
 * replacing the one of the same name.
 */
object CookieJarHolder {

    /**
     * Held only in memory, so the cookies are gone when the process ends.
     */
    private val cookies = HashMap<String, List<Cookie>>()

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Example: with a and b stored, a response setting b and c keeps a, giving a, the new
            // b and c.
            val kept = this@CookieJarHolder.cookies[url.host].orEmpty().filter { old -> cookies.none { it.name == old.name } }
            this@CookieJarHolder.cookies[url.host] = kept + cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies[url.host].orEmpty()
    }

    fun getCookieJar(): CookieJar = cookieJar
}
