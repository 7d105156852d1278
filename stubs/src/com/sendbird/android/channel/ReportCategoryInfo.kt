// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.channel

/**
 * A reason to report a user.
 */
data class ReportCategoryInfo(val reportCategory: String)
