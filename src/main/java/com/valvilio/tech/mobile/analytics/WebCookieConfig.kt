package com.valvilio.tech.mobile.analytics

/**
 * Where the RAT cookies are set for web views: the URLs whose cookie store receives them.
 */
data class WebCookieConfig(val urls: List<String>)
