/*
 * Holds a private static list of seven ad-related entries, filled once when the class is first
 * loaded; some are bare host names and others are a host plus a path prefix.
 */
package com.garralia.chromer.helper;

import java.util.ArrayList;
import java.util.List;

public class AdHostList {

    private static List<String> adHosts;

    static {
        adHosts = new ArrayList<String>();

        adHosts.add("google.com/ads/");
        adHosts.add("adservice.google.com/");
        adHosts.add("ads.stickyadstv.com/");
        adHosts.add("adtech.advertising.com");
        adHosts.add("amazon-adsystem.com");
        adHosts.add("ads.rubiconproject.com/");
        adHosts.add("cdn.adsafeprotected.com/");
    }
}
