/*
 * Empty marker interface with no methods to implement.
 */
package com.garralia.chromer.apps;

public interface ItemMarker {
}
