/*
 * A single callback receiving a public IP string; IpChangeReciever implements it.
 */
package geolocation.com;

public interface IpChangeListner {
    void ipChanged(String publicIp);
}
