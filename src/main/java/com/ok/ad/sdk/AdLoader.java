/*
 * Tracks a loaded flag for each unit of one placement and routes loading and showing either to the
 * type-1 AdapterFactory or to the type-2 facebookManager. load starts every entry that is not yet
 * loaded, and the load callbacks call markLoaded when a unit finishes. Through readyNotified, only
 * the first unit found or marked loaded after each load call reaches onReady. show takes the first
 * loaded entry in config order and clears its flag, so each successful load can be shown once. The
 * placement config is looked up in AdConfigCache on each call, and an unknown placement makes
 * every method return at once.
 */
package com.ok.ad.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ok.ad.sdk.adapter.AdapterFactory;
import com.ok.ad.sdk.facebook.AdAdapterManager;

import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    //加载状态
    static class LoadState {
        boolean loaded = false;
    }
    /**
     * Shared by all entries of this loader and cleared at the start of each load, so one load call
     * yields at most one onReady.
     */
    private boolean readyNotified = false;
    //加载状态器
    private Map<String, LoadState> states = new HashMap<>();
    private AdapterFactory adapterFactory;
    private AdAdapterManager facebookManager;
    public AdLoader(AdapterFactory adapterFactory, AdAdapterManager facebookManager) {
        this.adapterFactory = adapterFactory;
        this.facebookManager = facebookManager;

    }
    /**
     * Resets the backend for every entry, then releases only entries that were requested but are
     * not yet loaded. For example, with type 1 loaded and type 2 pending, both are reset but only
     * the type-2 ad is destroyed, so the loaded one can still be shown.
     */
    public void cancel(String placementId) {
        AdConfigCache.AdConfig config = AdConfigCache.getConfigs().get(placementId);
        if(config==null) return;
        for (AdConfigCache.ConfigEntry e : config.getEntries()) {
            LoadState state = states.get(e.adUnitId);

            switch (e.type) {
                case 1:
                    adapterFactory.reset(config);
                    break;
                case 2:
                    facebookManager.resetAd(config);
                    break;
            }

            if(state == null || state.loaded) continue;

            switch (e.type) {
                case 1:
                    adapterFactory.release(config);
                    break;
                case 2:
                    facebookManager.destroyAd(config);
                    break;
            }

        }
    }

    /**
     * Returns true as soon as any entry's unit is marked loaded. Units that were never passed to
     * load have no state and are skipped.
     */
    public boolean isLoaded(String placementId) {
        AdConfigCache.AdConfig config = AdConfigCache.getConfigs().get(placementId);
        if(config==null) return false;
        for (AdConfigCache.ConfigEntry e : config.getEntries()) {
            LoadState state = states.get(e.adUnitId);
            if(state == null) continue;
            if(state.loaded) return true;
        }
        return false;
    }

    public void load(String placementId, AdReadyListener listener) {
        AdConfigCache.AdConfig config = AdConfigCache.getConfigs().get(placementId);
        if(config==null) return;

        // Cleared here so that a new load can notify again even if an earlier load already did.
        readyNotified = false;
        //加载广告
        for (AdConfigCache.ConfigEntry e : config.getEntries()) {
            LoadState state = states.get(e.adUnitId);
            if(state == null) {
                state = new LoadState();
                states.put(e.adUnitId,state);
            }

            // A unit that is already loaded is reported at once and not requested again. The loop
            // still goes on to load the remaining entries.
            if(state.loaded) {
                //通知已经加载完毕
                if(listener!=null&&!readyNotified) {
                    readyNotified = true;
                    listener.onReady(e.adUnitId);
                }
                continue;
            }
            switch (e.type) {
                case 1:
                    adapterFactory.load(config,new PrimaryAdCallback(AdLoader.this,listener,config));
                    break;
                case 2:
                    facebookManager.loadAd(config,new SecondaryAdCallback(AdLoader.this,listener,config));
                    break;
            }
        }
    }


    //Adapter callback func
    static void markLoaded(AdLoader loader, String adUnitId, AdReadyListener listener) {
        LoadState s = loader.states.get(adUnitId);
        if(s!=null){
            s.loaded = true;
            if(listener!=null&&!(loader.readyNotified)) {
                loader.readyNotified = true;
                listener.onReady(adUnitId);
            }
        }
    }

    /**
     * Shows at most one ad. The flag is cleared before display, so isLoaded turns false and a
     * second show needs another load. If nothing is loaded, the call does nothing.
     */
    public void show(String placementId, Activity activity, ViewGroup parent, AdCallback callback){
        AdConfigCache.AdConfig config = AdConfigCache.getConfigs().get(placementId);
        if(config==null) return;
        for (AdConfigCache.ConfigEntry e : config.getEntries()) {
            LoadState s = states.get(e.adUnitId);
            if(s==null) continue;
            if(s.loaded) {
                s.loaded = false;
                switch(e.type){
                    case 1:
                        adapterFactory.show(config,activity,parent,new PrimaryShowCallback(AdLoader.this,callback,config));
                        break;
                    case 2:
                        facebookManager.showAd(config,activity,parent,new SecondaryShowCallback(AdLoader.this,callback,config));
                        break;
                }
                break;
            }
        }
    }
}
