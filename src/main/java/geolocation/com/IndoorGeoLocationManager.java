/*
 * Declares an empty public class with no members of its own.
 */
package geolocation.com;

public class IndoorGeoLocationManager {
}
