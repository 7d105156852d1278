// Stand-in for the AT Internet (Piano) analytics tracker (com.atinternet:Tracker is not served here).
// Builds the hit of each tag the app sends (screens, gestures, publishers, self promotions, orders,
// tests) as a map of its parameters and keeps it in `hits` instead of sending it to a collector.
// In the OptOut visitor mode no hit is kept; in Exempt mode hits carry "visitorMode=exempt".
@file:Suppress("FunctionName")

package com.atinternet.tracker

import android.content.Context

class ParamOption {
    enum class RelativePosition { first, last, none }

    var isPersistent = false
        private set
    var relativePosition = RelativePosition.none
        private set

    fun setPersistent(persistent: Boolean) = apply { isPersistent = persistent }
    fun setRelativePosition(position: RelativePosition) = apply { relativePosition = position }
}

object Privacy {
    enum class VisitorMode { OptIn, OptOut, NoConsent, Exempt }

    @JvmStatic
    var visitorMode: VisitorMode = VisitorMode.OptIn
        private set

    @JvmStatic
    fun setVisitorMode(mode: VisitorMode) {
        visitorMode = mode
    }
}

class CustomVar(val index: Int, val value: String, val type: CustomVarType) {
    enum class CustomVarType { App, Screen }
}

class Tracker(val context: Context, val configuration: Map<String, Any>) {
    private val params = linkedMapOf<String, String>()
    private val persistentParams = linkedMapOf<String, String>()
    private val props = linkedMapOf<String, String>()
    private val pendingOrders = mutableListOf<Map<String, String>>()
    private var identifiedVisitor: Pair<String?, Int>? = null

    /** The hits built so far, oldest first. */
    val hits = mutableListOf<Map<String, String>>()

    private val userId: String = java.util.UUID.randomUUID().toString()

    fun setParam(key: String, value: String?) = apply { value?.let { params[key] = it } ?: params.remove(key) }

    fun setParam(key: String, value: String?, option: ParamOption) = apply {
        val target = if (option.isPersistent) persistentParams else params
        if (value == null) target.remove(key) else target[key] = value
    }

    /**
     * The persistent flag is ignored here: send() clears these properties after every hit. In the
     * AT Internet SDK, persistent properties stay on later hits.
     */
    fun setProps(properties: Map<String, String>, persistent: Boolean) = apply { props.putAll(properties) }

    fun getUserIdSync(): String = userId

    fun IdentifiedVisitor() = IdentifiedVisitors()

    inner class IdentifiedVisitors {
        fun set(visitorId: String?, visitorCategory: Int) = apply { identifiedVisitor = visitorId to visitorCategory }
        fun unset() = apply { identifiedVisitor = null }
    }

    /** Sends a hit made of the pending parameters alone. */
    fun dispatch() = send(mapOf("type" to "dispatch"))

    internal fun send(values: Map<String, String?>) {
        if (Privacy.visitorMode == Privacy.VisitorMode.OptOut) return
        val hit = linkedMapOf<String, String>()
        hit["s"] = configuration["site"]?.toString().orEmpty()
        hit["idclient"] = userId
        identifiedVisitor?.let { (id, category) ->
            id?.let { hit["an"] = it }
            hit["ac"] = category.toString()
        }
        hit.putAll(persistentParams)
        hit.putAll(params)
        props.forEach { (k, v) -> hit["prop_$k"] = v }
        pendingOrders.forEach { hit.putAll(it) }
        pendingOrders.clear()
        values.forEach { (k, v) -> if (v != null) hit[k] = v }
        if (Privacy.visitorMode == Privacy.VisitorMode.Exempt) hit["visitorMode"] = "exempt"
        params.clear()
        props.clear()
        hits.add(hit)
    }

    fun Screens() = Screens(this)
    fun Gestures() = Gestures(this)
    fun Publishers() = Publishers(this)
    fun SelfPromotions() = SelfPromotions(this)
    fun MvTestings() = MvTestings(this)
    fun Orders() = OrderList()

    inner class OrderList {
        fun add(orderId: String, turnover: Double) = apply {
            pendingOrders.add(mapOf("cmd" to orderId, "roimt" to turnover.toString()))
        }
    }
}

private fun chapters(name: String, c1: String?, c2: String?, c3: String?) =
    listOfNotNull(c1, c2, c3, name).joinToString("::")

class Screens(private val tracker: Tracker) {
    fun add(name: String) = Screen(tracker, chapters(name, null, null, null))
    fun add(name: String, chapter1: String?) = Screen(tracker, chapters(name, chapter1, null, null))
    fun add(name: String, chapter1: String?, chapter2: String?) = Screen(tracker, chapters(name, chapter1, chapter2, null))
    fun add(name: String, chapter1: String?, chapter2: String?, chapter3: String?) =
        Screen(tracker, chapters(name, chapter1, chapter2, chapter3))
}

class Screen(private val tracker: Tracker, val name: String) {
    private val values = linkedMapOf<String, String?>("type" to "screen", "p" to name)
    private val customVars = mutableListOf<CustomVar>()

    fun setLevel2(level2: Int) = apply { values["s2"] = level2.toString() }
    fun Campaign(campaignId: String?) = apply { values["xto"] = campaignId }
    fun InternalSearch(keyword: String?, resultScreenNumber: Int) = apply {
        values["mc"] = keyword
        values["np"] = resultScreenNumber.toString()
    }

    fun CustomVars() = CustomVars(customVars)
    fun Aisle(level1: String) = Aisle(values, level1)

    fun sendView() {
        customVars.forEach { values[(if (it.type == CustomVar.CustomVarType.Screen) "f" else "x") + it.index] = it.value }
        tracker.send(values)
    }
}

class CustomVars(private val vars: MutableList<CustomVar>) {
    fun add(index: Int, value: String, type: CustomVar.CustomVarType) = CustomVar(index, value, type).also { vars.add(it) }
}

class Aisle(private val values: MutableMap<String, String?>, level1: String) {
    init {
        values["aisl"] = level1
    }

    fun setLevel2(level2: String) = apply { values["aisl"] = values["aisl"] + "::" + level2 }
    fun setLevel3(level3: String) = apply { values["aisl"] = values["aisl"] + "::" + level3 }
}

class Gestures(private val tracker: Tracker) {
    fun add(name: String, chapter1: String?) = Gesture(tracker, chapters(name, chapter1, null, null))
    fun add(name: String, chapter1: String?, chapter2: String?) = Gesture(tracker, chapters(name, chapter1, chapter2, null))
    fun add(name: String, chapter1: String?, chapter2: String?, chapter3: String?) =
        Gesture(tracker, chapters(name, chapter1, chapter2, chapter3))
}

class Gesture(private val tracker: Tracker, val name: String) {
    private val values = linkedMapOf<String, String?>("p" to name)

    fun setLevel2(level2: Int) = apply { values["s2"] = level2.toString() }
    fun InternalSearch(keyword: String?, resultScreenNumber: Int, resultPosition: Int) = apply {
        values["mc"] = keyword
        values["np"] = resultScreenNumber.toString()
        values["mcrg"] = resultPosition.toString()
    }

    fun CustomObjects() = CustomObjects(values)

    fun sendNavigation() = tracker.send(values + ("type" to "click") + ("clic" to "N"))
    fun sendTouch() = tracker.send(values + ("type" to "click") + ("clic" to "A"))
}

class CustomObjects(private val values: MutableMap<String, String?>) {
    fun add(objects: Map<String, Any?>) = apply {
        values["stc"] = objects.entries.joinToString(",", "{", "}") { "\"${it.key}\":\"${it.value}\"" }
    }
}

class Publishers(private val tracker: Tracker) {
    fun add(campaignId: String) = Publisher(tracker, campaignId)
}

class Publisher(private val tracker: Tracker, campaignId: String) {
    private val fields = mutableListOf("PUB-$campaignId", "", "", "", "", "", "")

    fun setCreation(value: String) = apply { fields[1] = value }
    fun setVariant(value: String) = apply { fields[2] = value }
    fun setFormat(value: String) = apply { fields[3] = value }
    fun setGeneralPlacement(value: String) = apply { fields[4] = value }
    fun setDetailedPlacement(value: String) = apply { fields[5] = value }
    fun setAdvertiserId(value: String) = apply { fields[6] = value }

    fun sendImpression() = tracker.send(mapOf("type" to "AT", "ati" to fields.joinToString("-")))
    fun sendTouch() = tracker.send(mapOf("type" to "AT", "atc" to fields.joinToString("-")))
}

class SelfPromotions(private val tracker: Tracker) {
    fun add(adId: Int) = SelfPromotion(tracker, adId)
}

class SelfPromotion(private val tracker: Tracker, private val adId: Int) {
    private var format = ""

    fun setFormat(value: String) = apply { format = value }
    fun sendImpression() = tracker.send(mapOf("type" to "AT", "ati" to "INT-$adId-$format"))
    fun sendTouch() = tracker.send(mapOf("type" to "AT", "atc" to "INT-$adId-$format"))
}

class MvTestings(private val tracker: Tracker) {
    /** Joins the test to the next hit (the app dispatches right after). */
    fun add(test: String, waveId: Int, creation: String) = apply {
        tracker.setParam("abmvc", "$test-$waveId-$creation")
    }
}

/** The on-screen hit viewer of the SDK: here it only records whether it is shown. */
object Debugger {
    @JvmStatic
    var isVisible = false
        private set

    @JvmStatic
    fun create(context: Context?, tracker: Tracker?) {
        isVisible = true
    }

    @JvmStatic
    fun remove() {
        isVisible = false
    }

    @JvmStatic
    fun setViewerVisibility(visible: Boolean) {
        isVisible = visible
    }
}
