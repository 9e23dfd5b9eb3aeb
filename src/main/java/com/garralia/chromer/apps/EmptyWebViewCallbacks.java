package com.garralia.chromer.apps;

/**
 * Marker with no methods: BrowserFragment holds one while finished pages should write their URL
 * back into the input.
 */
interface EmptyWebViewCallbacks {
}
