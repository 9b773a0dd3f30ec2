/*
 * Application startup and shutdown for the app. onCreate runs the base setup and then, on a
 * separate thread, loads the app config, initializes the Fresco image pipeline, and saves a set id
 * taken from the shared config array. On termination it broadcasts KILL_ACTIVITY_ACTION so that
 * any registered receivers can close themselves.
 */
package net.dravator.main.application;

import android.content.Intent;
import android.graphics.Bitmap;

import net.dravator.temp.file.SharedPreferencesDao;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import mobile.xinhuamm.common.freso.FresoHelper;

import net.dravator.main.common.Appconfig;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;

public class UIMainApplication extends UIApplication {

	public static final String KILL_ACTIVITY_ACTION = "mobile.xinhuamm.simpleframework.ACTION_KILL_ACTIVITY";

	public static boolean isChangeApp = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// These steps run off the main thread, so startup does not wait for config loading and
		// Fresco setup.
		new Thread(new Runnable() {  
            @Override  
            public void run()  
            {  
            	Appconfig.initConfig(application);
            	initFresco();
        		SharedPreferencesDao.saveSetId(application, TempHttpParams.appConfing[11]);
            }  
        }).start();
	}
	
	
	@Override
	public void onTerminate() {
		finishAll();
		super.onTerminate();
	}
	
	/** 结束程序调用 */
	public void finishAll() {
		Intent mIntent=new Intent();
		mIntent.setAction(KILL_ACTIVITY_ACTION);
		// Activities ending themselves need a receiver registered for KILL_ACTIVITY_ACTION; this
		// only sends the broadcast.
		sendBroadcast(mIntent);
	}

	
	private void initFresco() {
		DiskCacheConfig disCacheConfig = FresoHelper.getDisCacheConfig(this);
		// Bitmaps are decoded as ARGB_8888, four bytes per pixel, and the disk cache settings come
		// from FresoHelper.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setMainDiskCacheConfig(disCacheConfig)
				.setBitmapsConfig(Bitmap.Config.ARGB_8888)
				.build();
		Fresco.initialize(this, config);
	}

}
