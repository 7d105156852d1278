// Stand-in for the Didomi consent SDK's user authentication parameters (io.didomi.sdk:android is not served here).
package io.didomi.sdk.user.model

class UserAuthWithHashParams(val id: String, val algorithm: String, val secretId: String, val digest: String)
