package com.beltetec.wikplatformsupport.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.beltetec.wikplatformsupport.R;

public class BitmapHelper {

	/** imageLoader */
	private static ImageLoader imageLoader;

	/** option */
	public static DisplayImageOptions options;

	/** 私有化构造函数 */
	private BitmapHelper() {

	}

	/** 静态内部类单例模式，延迟加载 */
	private static class BitmapHolder {
		static final BitmapHelper instance = new BitmapHelper();
	}

	/** 初始化ImageLoader */
	public static BitmapHelper getInstance(Context pContext) {
		if (null == imageLoader) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(pContext));
			options = new DisplayImageOptions.Builder()//
					.showImageOnLoading(R.drawable.ic_launcher)//
					.showImageForEmptyUri(R.drawable.ic_launcher)//
					.showImageOnFail(R.drawable.ic_launcher)//
					.cacheInMemory(true)//
					.cacheOnDisk(true)//
					.considerExifParams(true)//
					.displayer(new RoundedBitmapDisplayer(0))//
					.build();
		}
		return BitmapHolder.instance;
	}

	/**
	 * 图片其他属性配置
	 */
	public void initOptions() {

	}

	/**
	 * <h1>1.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageView
	 *            容器
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageView pImageView) {
		imageLoader.displayImage(pUrl, pImageView);
	}

	/**
	 * <h1>2.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageAware
	 *            容器 {@link com.nostra13.universalimageloader.core.imageaware.ImageAware
	 *            }
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageAware pImageAware) {
		imageLoader.displayImage(pUrl, pImageAware);
	}

	/**
	 * <h1>3.加载并显示</h1>
	 * <p>
	 * 加载过程：
	 * </p>
	 * <p>
	 * 优先加载本地图片 然后再通过网络获取
	 * </p>
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageAware
	 *            容器
	 * @param pOptions
	 *            属性 {@link com.nostra13.universalimageloader.core.DisplayImageOptions}
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageAware pImageAware,
			DisplayImageOptions pOptions) {
		imageLoader.displayImage(pUrl, pImageAware, pOptions);
	}

	/**
	 * <h1>4.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageAware
	 *            容器
	 * @param pLoadingListener
	 *            加载事件监听
	 *            {@link com.nostra13.universalimageloader.core.listener.ImageLoadingListener}
	 */
	public void doDisPlay(Context pContext, String pUrl,
			ImageAware pImageAware, ImageLoadingListener pLoadingListener) {
		imageLoader.displayImage(pUrl, pImageAware, pLoadingListener);
	}

	/**
	 * <h1>5.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageView
	 *            容器
	 * @param pOptions
	 *            属性 {@link com.nostra13.universalimageloader.core.DisplayImageOptions}
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageView pImageView,
			DisplayImageOptions pOptions) {
		imageLoader.displayImage(pUrl, pImageView, pOptions);
	}

	/**
	 * <h1>6.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageView
	 *            容器
	 * @param pLoadingListener
	 *            加载事件监听
	 *            {@link com.nostra13.universalimageloader.core.listener.ImageLoadingListener}
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageView pImageView,
			ImageLoadingListener pLoadingListener) {
		imageLoader.displayImage(pUrl, pImageView, pLoadingListener);
	}

	/**
	 * <h1>7.加载并显示</h1>
	 * <p>
	 * 加载过程：
	 * </p>
	 * <p>
	 * 优先加载本地图片 然后再通过网络获取
	 * </p>
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageAware
	 *            容器 {@link com.nostra13.universalimageloader.core.imageaware.ImageAware}
	 * @param pOptions
	 *            属性
	 * @param pLoadingListener
	 *            加载事件监听
	 *            {@link com.nostra13.universalimageloader.core.listener.ImageLoadingListener}
	 */
	public void doDisPlay(Context pContext, String pUrl,
			ImageAware pImageAware, DisplayImageOptions pOptions,
			ImageLoadingListener pLoadingListener) {
		imageLoader.displayImage(pUrl, pImageAware, pOptions, pLoadingListener);
	}

	/**
	 * <h1>8.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageView
	 *            容器
	 * @param pOptions
	 *            属性
	 * @param pLoadingListener
	 *            加载事件监听
	 *            {@link com.nostra13.universalimageloader.core.listener.ImageLoadingListener}
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageView pImageView,
			DisplayImageOptions pOptions, ImageLoadingListener pLoadingListener) {
		imageLoader.displayImage(pUrl, pImageView, pOptions, pLoadingListener);
	}

	/**
	 * <h1>9.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageAware
	 *            容器
	 * @param pOptions
	 *            属性
	 * @param pLoadingListener
	 *            加载事件监听
	 * @param pImageLoadingListener
	 *            加载进度监听
	 */
	public void doDisPlay(Context pContext, String pUrl,
			ImageAware pImageAware, DisplayImageOptions pOptions,
			ImageLoadingListener pLoadingListener,
			ImageLoadingProgressListener pImageLoadingListener) {
		imageLoader.displayImage(pUrl, pImageAware, pOptions, pLoadingListener,
				pImageLoadingListener);
	}

	/**
	 * <h1>10.加载并显示</h1>
	 * <p>加载过程：</p>优先加载本地图片 然后再通过网络获取
	 * 
	 * @param pContext
	 * @param pUrl
	 *            加载地址
	 * @param pImageView
	 *            容器
	 * @param pOptions
	 *            属性
	 * @param pLoadingListener
	 *            加载事件监听
	 * @param pImageLoadingListener
	 *            加载进度监听
	 */
	public void doDisPlay(Context pContext, String pUrl, ImageView pImageView,
			DisplayImageOptions pOptions, ImageLoadingListener pLoadingListener,
			ImageLoadingProgressListener pImageLoadingListener) {
		imageLoader.displayImage(pUrl, pImageView, pOptions, pLoadingListener,
				pImageLoadingListener);
	}

}
