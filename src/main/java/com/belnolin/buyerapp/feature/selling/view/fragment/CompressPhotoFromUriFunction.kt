/*
 * Adapts SellingFragment's photo compression into a (Uri) -> Observable function bound to one
 * fragment, so it can be passed wherever a function value is expected.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.net.Uri
import io.reactivex.Observable

private class CompressPhotoFromUriFunction(private val fragment: SellingFragment) : (Uri) -> Observable<*> {
    override fun invoke(uri: Uri): Observable<*> {
        return SellingFragment.compressPhotoFromUriForFragment(fragment, uri)
    }
}
