/*
 * Process-wide singleton that keeps one AdLoader per placement id, and all of them share a single
 * AdapterFactory and facebookManager. load creates the loader on first use. cancel, isLoaded and
 * show act only once a loader exists, so before any load they do nothing or return false. init
 * hands the Context to both backends, and AdapterFactory passes it to every adapter load.
 */
package com.ok.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ok.ad.sdk.adapter.AdapterFactory;
import com.ok.ad.sdk.facebook.AdAdapterManager;

import java.util.HashMap;

public class AdManager{
    //广告ID加载器
    private HashMap<String, AdLoader> loaders = new HashMap<>();
    private AdapterFactory adapterFactory = new AdapterFactory();
    private AdAdapterManager facebookManager = new AdAdapterManager();
    private AdManager() {
    }

    public void cancel(String placementId){
        AdLoader loader = loaders.get(placementId);
        if(loader!=null){
            loader.cancel(placementId);
        }
    }
    protected void init(Context context) {
        adapterFactory.setContext(context);
        facebookManager.setContext(context);
    }
    /**
     * The holder class is initialized on first access, so the JVM's class-initialization rules
     * create the instance once and lazily.
     */
    static class InstanceHolder {
        private static AdManager instance = new AdManager();
        public static AdManager getInstance() {
            return instance;
        }
    }

    public static AdManager getInstance() {
        return AdManager.InstanceHolder.getInstance();
    }

    public boolean isLoaded(String placementId) {
        AdLoader loader = loaders.get(placementId);
        if(loader==null){
            return false;
        }
        return loader.isLoaded(placementId);
    }

    public void load(String placementId, AdReadyListener listener) {
        AdLoader loader = loaders.get(placementId);
        if(loader==null){
            loader = new AdLoader(adapterFactory,facebookManager);
            loaders.put(placementId,loader);
        }
        loader.load(placementId,listener);
    }

    public void show(String placementId, Activity activity, ViewGroup parent, AdCallback callback){
        AdLoader loader = loaders.get(placementId);
        if(loader!=null){
            loader.show(placementId,activity,parent,callback);
        }
    }
}
