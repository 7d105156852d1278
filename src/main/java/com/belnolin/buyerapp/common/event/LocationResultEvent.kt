/*
 * Posted by LocationFragment with the fused provider's result, which may be null.
 */
package com.belnolin.buyerapp.common.event

import com.google.android.gms.location.LocationResult

class LocationResultEvent(val locationResult: LocationResult?)
