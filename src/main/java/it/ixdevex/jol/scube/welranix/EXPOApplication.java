/*
 * Application subclass that installs multidex before anything else runs, then sets up crash
 * reporting, keeps the application context in a static field, configures the global ImageLoader,
 * clears a cached ETag after certain upgrades, sets up attribution tracking and starts the GCM
 * registration service.
 */
package it.ixdevex.jol.scube.welranix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.fabric.sdk.android.Fabric;

import unnamed.AppImageDownloader;
import unnamed.AppUtils;

public class EXPOApplication extends MultiDexApplication {
	
	/**
	 * Set in onCreate, so getAppContext returns null before that point.
	 */
	private static Context APP_CONTEXT;
	public SharedPreferences prefs = null;
	
	@Override protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
		// Installed in attachBaseContext so that classes in secondary dex files can be loaded
		// before onCreate runs.
		MultiDex.install(this);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		APP_CONTEXT = getApplicationContext();

		AppUtils.setInitialized(true);

		// This file ("tc_pref") is separate from the "expoapp_prefs" file the assistant screen
		// uses. It has to be assigned before checkAppVersion reads it.
		prefs = EXPOApplication.getAppContext().getSharedPreferences("tc_pref", Context.MODE_PRIVATE);


		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass gives megabytes, and half of that becomes the image memory cache: 64
		// gives 64*1024*1024/2 = 33554432 bytes.
		int memoryClass = manager.getMemoryClass();


		// Create global configuration and initialize ImageLoader with this config
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

			// Uses five loader threads below normal priority and a 10 MB disk cache. RGB_565
			// bitmaps take two bytes per pixel.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getAppContext())
					.defaultDisplayImageOptions(options)
					.threadPoolSize(5)
					.diskCacheSize(10 * 1024 * 1024) //10
					.memoryCache(new UsingFreqLimitedMemoryCache(memoryClass * 1024 * 1024 / 2))
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.imageDownloader(new AppImageDownloader(getApplicationContext()))
					.build();
			ImageLoader.getInstance().init(config);

			checkAppVersion();

		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig adjustConfig = new AdjustConfig(this, appToken, environment);
		Adjust.onCreate(adjustConfig);
		startService(new android.content.Intent(this, it.ixdevex.jol.scube.welranix.gcm.RegistrationIntentService.class));

	}
	
	public static Context getAppContext() {
        return EXPOApplication.APP_CONTEXT;
    }

	/**
	 * Stored version -1 means no version has been saved yet. Any stored value below 15 removes the
	 * ETag. The larger of the manifest versionCode and 15 is then saved if it is higher. For
	 * example, with versionCode 36 a fresh install removes the ETag and stores 36, while a stored
	 * 15 keeps the ETag and is raised to 36.
	 */
	private void checkAppVersion() {
		final String TAG = "ExplorMI360App";
		final int VERSION = 15;			// This is the explormi app version

		int prevVersion = prefs.getInt("current_version", -1);
		Log.i(TAG, "Current explormi version " + prevVersion);
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Unable to read versionCode parameter from manifest: using 0");
		}

		if (prevVersion < VERSION) {
			Log.i(TAG, "Update explormi app from " + prevVersion + " to " + VERSION);
			// Reset etag
			prefs.edit().remove("ETag").commit();
		}

		int currentVersion = Math.max(versionCode, VERSION);
		if (prevVersion < currentVersion) {
			prefs.edit().putInt("current_version", currentVersion).commit();
		}
	}
	
}
