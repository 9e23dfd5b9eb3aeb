/*
 * Holds one process-wide map from placement id to AdConfig, which AdLoader and AdapterFactory read
 * on every call. Each AdConfig keeps its non-empty unit ids as ordered entries, with type 1 before
 * type 2.
 */
package com.ok.ad.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdConfigCache {


    /**
     * getConfigs returns this same map object, so a change made through it is seen by every
     * reader.
     */
    private static final HashMap<String , AdConfig> configs = new HashMap<String , AdConfig>();
    public static HashMap<String, AdConfig> getConfigs() {
        return configs;

    }
    /**
     * Refills the existing map instead of replacing it. A null argument throws from putAll after
     * the clear, which leaves the cache empty.
     */
    public static void setConfigs(HashMap<String , AdConfig>  newConfigs) {
        configs.clear();
        configs.putAll(newConfigs);
    }
    public static class AdConfig {
        public String adType;
        public String placementId;

        private List<AdConfigCache.ConfigEntry> entries; //广告SKU列表
        private List<String> adUnitIds;

        /**
         * Empty ids are skipped, so a config may have zero, one or two entries. For example, an
         * empty adMobAd with facebookAd "x" gives a single type-2 entry, and getPrimaryId then
         * returns an empty string.
         */
        public AdConfig(String adType,String adPlace,String adMobAd, String facebookAd) {
            this.adType = adType;
            this.placementId = adPlace;
            this.entries = new ArrayList<>();
            this.adUnitIds = new ArrayList<>();

            if (!TextUtils.isEmpty(adMobAd)) {
                this.entries.add(new AdConfigCache.ConfigEntry(1, adMobAd));
                this.adUnitIds.add(adMobAd);
            }
            if (!TextUtils.isEmpty(facebookAd)) {
                this.entries.add(new AdConfigCache.ConfigEntry(2, facebookAd));
                this.adUnitIds.add(facebookAd);
            }
        }
        /**
         * Returns the first type-1 unit id. An empty result is what AdapterFactory checks before
         * skipping all type-1 work.
         */
        public String getPrimaryId() {
            for (AdConfigCache.ConfigEntry e : entries) {
                if (e.type == 1) return e.adUnitId;
            }
            return "";

        }
        public List<AdConfigCache.ConfigEntry> getEntries() {
            return entries;
        }

        public String getSecondaryId() {
            for (AdConfigCache.ConfigEntry e : entries) {
                if (e.type == 2) return e.adUnitId;
            }
            return "";
        }
    }

    //加载广告的优先级
    static class ConfigEntry {
        /**
         * Set to 1 or 2 by AdConfig, and AdLoader switches on it to pick a backend.
         */
        int type;
        String adUnitId;
        public ConfigEntry(int type,String adUnitId){
            this.type = type;
            this.adUnitId = adUnitId;
        }
    }



}
