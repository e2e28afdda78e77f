package app.model.markers

import androidx.lifecycle.Observer
import app.location.LocationInfo

/**
 * Copies each location update into the city and address codes that [CommonParamsInterceptor]
 * adds to every request; a null location leaves them as they are.
 */
class ParamObserver(private val interceptor: CommonParamsInterceptor) : Observer<LocationInfo?> {

    override fun onChanged(value: LocationInfo?) {
        value ?: return
        interceptor.cityCode = value.cityCode ?: ""
        interceptor.addressCode = value.adCode ?: ""
    }
}
