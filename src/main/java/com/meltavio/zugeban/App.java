/*
 * Sets up process-wide state when the process starts. It records the application context, creates
 * a blank User, publishes the instance through getInstance, and configures the Universal Image
 * Loader singleton that every displayImage call relies on. The disk cache directory depends on
 * whether external storage is mounted. Static helpers convert between dp and px using the display
 * density.
 */
package com.meltavio.zugeban;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.meltavio.zugeban.entity.User;

import java.io.File;

/**
 * Application subclass holding process-wide statics. getInstance and getCurrentUser return null
 * until onCreate has run.
 */
public class App extends Application {

    public static String mAppName = "ZUGEBAN";
    private static Context mContext;
    /**
     * This path is built from mAppName once, during class initialisation, so later assignments to
     * the public mAppName do not move the cache directory.
     */
    private static final String DISK_IMAGE_CACHE_PATH = "/" + mAppName + "/imageCache/";
    private static final String DATA_IMAGE_CACHE_PATH = "/imageCache/";
    private static App instance;
    private static User userEntry;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initImageLoader below is handed this context.
        mContext = getApplicationContext();
        // After onCreate, getCurrentUser returns this blank User rather than null until setUser
        // replaces it.
        initializeUser();
        instance = this;
        initImageLoader(mContext);
    }

    
    public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 followed by the truncating cast rounds non-negative results. At density
		// 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21 px.
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}
	
	public static int px2dip(Context context, float pxValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way. At density 3.0, 34 px gives 11.33 + 0.5 = 11.83, which becomes 11
		// dp.
		return (int) (pxValue / scale + 0.5f); // 四舍五入取整
	}
    
    /**
     * 初始化UIL
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        File cacheDir = null;
        // When external storage is mounted, the cache goes under the app-named path; otherwise the
        // shorter path is used. StorageUtils falls back to the app's own cache directory if it
        // cannot use the requested one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
            cacheDir = StorageUtils.getOwnCacheDirectory(context, DISK_IMAGE_CACHE_PATH);
        } else {//如果不存在,则在data/data获取缓存路径
            cacheDir = StorageUtils.getOwnCacheDirectory(context, DATA_IMAGE_CACHE_PATH);
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .memoryCache(new LruMemoryCache(55 * 1024 * 1024))
                .memoryCacheSize(55 * 1024 * 1024)
                .memoryCacheSizePercentage(33)
                .diskCacheSize(1808 * 1024 * 1024)
                .diskCacheFileCount(10000)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .memoryCache(new WeakMemoryCache())
                .build();
        // ImageLoader throws IllegalStateException on displayImage if init has not run, so this
        // must happen before any adapter loads an image.
        ImageLoader.getInstance().init(config);
    }

    public static App getInstance() {
        return instance;
    }

    private void initializeUser() {
        userEntry = new User();
    }

    public static User getCurrentUser() {
        return userEntry;
    }

    public static void setUser(User user) {
        // Replaces the shared user for every caller of getCurrentUser. Passing null makes
        // getCurrentUser return null.
        userEntry = user;
    }
}
