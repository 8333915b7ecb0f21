/*
 * Stand-in for a class of the VelveTec geolocation SDK (com.velvetec.core, not served by any
 * registry): only the element type of NamedSortedSet. Nothing in the code creates one.
 */
package com.velvetec.core;

public final class RequestRecord {
}
