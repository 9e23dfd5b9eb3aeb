/*
 * Empty subclass of CacheBase, annotated for API level 21 lint checks.
 */
package com.notification.cache;

import android.annotation.TargetApi;

@TargetApi(21)
class LollipopCache extends CacheBase {
}
