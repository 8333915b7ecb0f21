/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * asked when location services are disabled. Returning true means the app deals with it, and the
 * request ends with Error.LOCATION_SERVICES_DISABLED; false lets the request go on.
 */
package com.velvetec.client;

import java.util.Set;

public interface VelveTecClientDeviceConfigListener {

    boolean onLocationServicesDisabled(Set<IVelveTecClient.LocationServiceType> services);
}
