/*
 * Empty class whose class object CommonUtils.getAppContext locks on.
 */
package com.garralia.chromer.helper;

public class MiscHelper {
}
