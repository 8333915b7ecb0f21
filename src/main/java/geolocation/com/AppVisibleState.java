/*
 * Two constants telling whether the app is in the background or the foreground.
 */
package geolocation.com;

public enum AppVisibleState {
    Background, Foreground
}
