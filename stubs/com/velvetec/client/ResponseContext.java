/*
 * Stand-in for the VelveTec geolocation SDK (com.velvetec.client, not served by any registry):
 * only the type, which com.velvetec.core names in a parser signature and never uses.
 */
package com.velvetec.client;

public interface ResponseContext {
}
