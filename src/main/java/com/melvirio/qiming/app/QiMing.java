/*
 * Application entry point: onCreate sets up the framework utilities, a Handler, the stored user
 * id, networking and the image loader before any screen runs.
 */
package com.melvirio.qiming.app;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Application;
import android.os.Handler;

import com.melvirio.qiming.net.API;
import com.melvirio.qiming.net.ZmNetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class QiMing extends Application {

	/** 登录用户的 id，未登录时为空 */
	public static String mID;
	/** 当前页面的 Handler；启动时是主线程上的一个 */
	public static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		MyUtils.init(this);
		// Application.onCreate runs on the main thread, so this Handler posts to it.
		handler = new Handler();
		mID = API.getUserId();
		ZmNetUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
