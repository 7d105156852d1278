/*
 * Works out when the splash screen may move on: isReady() needs requestFinished, remoteConfigReady
 * and partnerInfoReady all true. fetchPartnerInfo reports its progress through stateSubject. Only
 * the partner info result sets requestFinished here, and no method in this class sets the other
 * two flags.
 */
package com.belnolin.buyerapp.common.viewmodel

import com.belnolin.buyerapp.repository.model.SplashScreenRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class SplashScreenViewModel(private val repo: SplashScreenRepository = SplashScreenRepository()) {

  /**
   * Starts at IDLE and replays the latest state to each new subscriber.
   */
  val stateSubject: BehaviorSubject<PMWsCallStateEnum> =
      BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
  var requestFinished = false
  var remoteConfigReady = false
  var partnerInfoReady = false

  var splashShown = false

  fun isReady(): Boolean {
    return remoteConfigReady && requestFinished && partnerInfoReady
  }

  val needsOnboarding: Boolean
    get() = !repo.hasAppOnboardingBeenCompleted && !repo.isAppOnboardingDisabled()

  fun fetchRemoteConfig() {
    repo.fetchRemoteConfigValues()
  }

  fun disableBatchLandings() {
    repo.disableBatchLandings()
  }

  /**
   * The caller owns the returned Disposable and must dispose it to drop the callbacks.
   */
  fun fetchPartnerInfo(): Disposable {
    stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)

    return repo.fetchPartnerInfo().subscribe(::onFetchSuccess, ::onFetchError)
  }

  private fun onFetchSuccess(wrap: ResponseWrapper<*>) {
    handleResponse(wrap)
  }

  private fun onFetchError(t: Throwable) {
    emitFailure()
  }

  /**
   * The flag is set before ERROR so observers of that state already see the request as finished.
   * IDLE follows at once, so a later subscriber replays IDLE and not the result.
   */
  private fun emitFailure() {
    requestFinished = true
    stateSubject.onNext(PMWsCallStateEnum.ERROR)
    stateSubject.onNext(PMWsCallStateEnum.IDLE)
  }

  private fun emitSuccess() {
    requestFinished = true
    stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
    stateSubject.onNext(PMWsCallStateEnum.IDLE)
  }

  /**
   * Any state other than SUCCESS, for example ERROR, counts as a failure.
   */
  private fun handleResponse(responseWrapper: ResponseWrapper<*>) {
    if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
      emitSuccess()
    } else {
      emitFailure()
    }
  }
}
