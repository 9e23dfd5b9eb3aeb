/*
 * Common state for type-1 adapters: the config plus the current load and show callbacks. These
 * defaults only store or clear the callbacks. Subclasses override load, show and destroy to do the
 * ad work, either calling super or setting the fields themselves.
 */
package com.ok.ad.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ok.ad.sdk.AdConfigCache;

abstract class BaseAdapter   {
    protected AdapterCallback listener;
    protected AdapterCallback showListener;
    protected AdConfigCache.AdConfig config;

    public BaseAdapter(AdConfigCache.AdConfig config){
        this.config = config;
    }
    /**
     * reset clears the same two fields as destroy. The shown subclasses add their own cleanup to
     * destroy only.
     */
    public void reset(){
        listener = null;
        showListener = null;
    }
    public void destroy(){
        listener = null;
        showListener = null;
    }
    public void load(Context context, AdapterCallback listener){

        this.listener = listener;
    }
    public void show(Activity activity, ViewGroup parent, AdapterCallback callback){
        showListener = callback;
    }
}
