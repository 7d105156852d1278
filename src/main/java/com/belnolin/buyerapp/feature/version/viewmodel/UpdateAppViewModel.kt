package com.belnolin.buyerapp.feature.version.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version

/**
 * Holds the version that the update sheet offers (the remote config's latest version, handed in
 * through the sheet's arguments).
 */
class UpdateAppViewModel(val lastVersion: Version?)
