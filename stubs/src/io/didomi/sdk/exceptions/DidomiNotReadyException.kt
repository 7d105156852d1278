// Stand-in for the Didomi consent SDK's not-ready error (io.didomi.sdk:android is not served here).
package io.didomi.sdk.exceptions

class DidomiNotReadyException : Exception("Didomi is not ready")
