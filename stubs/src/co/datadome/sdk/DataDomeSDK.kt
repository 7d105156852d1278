// Stand-in for the DataDome bot-protection SDK (co.datadome.sdk), which Maven Central does not serve.
// It keeps the "datadome" cookie that the backend sets and hands it to the app; it challenges nobody.
package co.datadome.sdk

class DataDomeSDK {
    /** The last "datadome=..." cookie that a response set, as a cookie string; empty before any. */
    @Volatile
    var cookie: String = ""
        internal set
}
