// Stand-in for Google Tag Manager's custom tag interface (play-services-tagmanager is not served here).
// A container would call execute() with the tag's parameters; here the app's code or a test calls it.
package com.google.android.gms.tagmanager

interface CustomTagProvider {
    fun execute(parameters: MutableMap<String, Any>)
}
