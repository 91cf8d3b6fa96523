/*
 * Holds the liveness-detection settings and capture results as static fields with built-in
 * defaults. Values are read through getters, most of them static, and changed through setters.
 * Most setters are instance methods that write the static field, so a change made through any
 * instance is seen by the class and by every other instance. The public static final flags switch
 * the individual checks, sound and logging at compile time, and no setter can change them.
 */
package com.dravelin.facelivedetection.data;

public class ValueUtils {
	/**
	 * Defaults to true; per its comment, it decides whether the debug page is opened.
	 */
	private static boolean isDebug = true;// 是否跳转到调试页面
	private static boolean needGuide = true;
    /**
     * Off by default, so the brightness, occlusion, sharpness and pose checks named in its comment
     * start disabled.
     */
    private static boolean needCheck = false; // 是否需要进行亮度、遮挡、清晰、姿态检测
	/*
    亮度检测阈值 thresholdBrightMeanMax=200;
				             thresholdBrightMeanMin=30;
	 */
	public static final boolean isCheckBadColor = true; // 是否开启亮度检测
	/**
	 * Bounds for the brightness check: a float minimum of 30 and maximum of 200. Only the static
	 * accessors near the end of the class read or change them.
	 */
	private static float thresholdBrightMeanMax=200.0f; //亮度检测阈值
	private static float thresholdBrightMeanMin=30.0f;
	/*
	   遮挡检测阈值 thresholdUnderExposure= 0.3f; 欠曝率
				   thresholdOverExposure= 0.4f;  过曝率
	 */
	public static final boolean isCheckNoFace = true;  // 是否开启遮挡检测
	/**
	 * Under-exposure and over-exposure ratios of 0.3 and 0.4 for the occlusion check. They are
	 * changed only through the static setters below.
	 */
	private static float thresholdUnderExposure= 0.3f;
	private static float thresholdOverExposure= 0.4f;

	public static final boolean isCheckBad3DStructure = true;  // 是否开启3D姿态角检测

	public static final boolean isCheckBadContinuity = true;  // 是否开启清晰度检测[模糊度检测]

	/*
       多人检测阈值 thresholdFacesNum=5;
	 */
	public static final boolean isCheckMoreFace = true;   // 是否开启多人检测
	/**
	 * Face-count threshold for the multi-face check, set to 5; it has a static getter and setter.
	 */
	private static int thresholdFacesNum=5;


	private static boolean isLiveTimeSettable = true; // 是否能设置活体检测时长
	private static boolean isNoFaceInterrupted = true; // 无人是否重新检测
	private static boolean isMultiFaceInterrupted = true; // 多人是否重新检测
	private static boolean isRandomable = true;
	/**
	 * Both actions and types are kept as strings of digit characters and handed back unchanged.
	 * Callers decide how the digits are read.
	 */
	private static String actions = "012";
	private static String types = "124";
	private static int curProcessMaxNum = 100;
	private static int frameScale = 100;
	private static int activeMovementScale = 100;
	private static int unActiveMovementScale = 120;
	private static int processMaxFrames = 60;
	private static int maxEyeDis = 80;
	private static int longestTimeForLook = 20;
	/**
	 * noFaceNum and multiFaceNum both start at 3 and have static getters and instance setters.
	 */
	private static int noFaceNum = 3;
	private static int multiFaceNum = 3;

	private static int liveTimeCount = 20;
	/**
	 * Read and written only through the static pair at the end of the class, unlike liveTimeCount
	 * above, whose setter is an instance method.
	 */
	private static int singleActionDectTime = 8;
	private static boolean isWaterable = true; 
	private static String waterTitle = "内部专用";
	/**
	 * Stored as a String even though the documented corner codes are single digits, so callers
	 * must parse it.
	 */
	private static String waterPositions = "4";
	private static boolean isAddRectable = true;
	
	public static final boolean is5ik = true;
	private static boolean isSizeSetable = true;
	private static boolean isThumbSavable = false;
	private static boolean isCuttable = false;
	
	/**
	 * Both saving flags are read statically. isSaveSdcard also has a static setter, while
	 * isPgpSaveSdcard needs an instance to change.
	 */
	private static boolean isSaveSdcard = false; // 是否保存到sdcard
	private static boolean isPgpSaveSdcard = true; // 是否加密保存照片，还是直接保存照片（加密：不能直接显示照片，需要解密）
	
	/**
	 * maxImgNum, intervalImgNum, selectImgNum and savePicMax start at 5, 2, 1 and 5. selectImgNum
	 * is the only one whose getter needs an instance.
	 */
	private static int maxImgNum = 5;
	private static int intervalImgNum = 2;
	private static int selectImgNum = 1;
	private static int savePicMax = 5;

	/**
	 * Every min/max pair from here through the fuzzy degree starts at 20 on both ends, so each
	 * range begins as a single value until changed. All of these pairs are read and written
	 * through instance methods only.
	 */
	private static int maxEyeDistance = 20; // 最大眼间距
	private static int minEyeDistance = 20; // 最小眼间距
	
	private static int maxLight = 20; // 最大亮度
	private static int minLight = 20; // 最小亮度

	private static int maxEulerAngle = 20; // 最大欧拉角
	private static int minEulerAngle = 20; // 最小欧拉角

	private static int maxMouthClose = 20; // 最大张嘴度
	private static int minMouthClose = 20; // 最小张嘴度

	private static int maxFuzzyDegree = 20; // 最大模糊度
	private static int minFuzzyDegree = 20; // 最小模糊度

	/**
	 * Starts false when the class loads and is changed only through the instance setter.
	 */
	private static boolean isCheckSuccess = false; // 是否检测成功

	private static String idNum;
	private static String name;
	/**
	 * The three image setters store the array they are given, and the getters return that same
	 * array. Changes made by the caller are therefore seen by every later reader.
	 */
	private static byte[] imageArrForWater;
	private static byte[] imageArrForCut;
	private static byte[] imageArrForThumb;

	private static String reasonForFail;

	private static String version;

	// sdk
	private static String versionForSdk;
	private static String dateForRelease;

	// 是否开启声音
	public static final boolean OPEN_SOUND = false;
	// 是否打印日志，true为打印，false为不打印
	public static final boolean OPEN_LOG = false;
	/**
	 * Per its comment, when true and the end-of-detection prompt is playing, detection stops only
	 * on the custom action.
	 */
	public static final boolean SOUND_BREAKABLE = false; // 此项自由设置, true为播放检测结束后提示语音的情况下,
															// 自定义动作终止检测才退出

	private static boolean distingguishReason = false;

	public static boolean isDebug() {
		return isDebug;
	}

	/**
	 * Instance method writing a static field: calling it on any instance changes the value for the
	 * whole process.
	 */
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public static boolean isNeedGuide() {
		return needGuide;
	}

	public void setNeedGuide(boolean needGuide) {
		this.needGuide = needGuide;
	}

	public static boolean isNeedCheck() {
		return needCheck;
	}

	public void setNeedCheck(boolean needCheck) {
		this.needCheck = needCheck;
	}

	public static boolean isLiveTimeSettable() {
		return isLiveTimeSettable;
	}

	public void setLiveTimeSettable(boolean isLiveTimeSettable) {
		this.isLiveTimeSettable = isLiveTimeSettable;
	}

	public static boolean isNoFaceInterrupted() {
		return isNoFaceInterrupted;
	}

	public void setNoFaceInterrupted(boolean isNoFaceInterrupted) {
		this.isNoFaceInterrupted = isNoFaceInterrupted;
	}

	public static boolean isMultiFaceInterrupted() {
		return isMultiFaceInterrupted;
	}

	public void setMultiFaceInterrupted(boolean isMultiFaceInterrupted) {
		this.isMultiFaceInterrupted = isMultiFaceInterrupted;
	}

	public static boolean isRandomable() {
		return isRandomable;
	}

	public void setRandomable(boolean isRandomable) {
		this.isRandomable = isRandomable;
	}

	public static String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}

	public static String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public static int getCurProcessMaxNum() {
		return curProcessMaxNum;
	}

	public void setCurProcessMaxNum(int curProcessMaxNum) {
		this.curProcessMaxNum = curProcessMaxNum;
	}

	public static int getFrameScale() {
		return frameScale;
	}

	public void setFrameScale(int frameScale) {
		this.frameScale = frameScale;
	}

	public static int getActiveMovementScale() {
		return activeMovementScale;
	}

	public void setActiveMovementScale(int activeMovementScale) {
		this.activeMovementScale = activeMovementScale;
	}

	public static int getUnActiveMovementScale() {
		return unActiveMovementScale;
	}

	public void setUnActiveMovementScale(int unActiveMovementScale) {
		this.unActiveMovementScale = unActiveMovementScale;
	}

	public static int getProcessMaxFrames() {
		return processMaxFrames;
	}

	public void setProcessMaxFrames(int processMaxFrames) {
		this.processMaxFrames = processMaxFrames;
	}

	public static int getMaxEyeDis() {
		return maxEyeDis;
	}

	public void setMaxEyeDis(int maxEyeDis) {
		this.maxEyeDis = maxEyeDis;
	}

	/**
	 * Unlike most getters, this one is an instance method, so reading longestTimeForLook needs an
	 * object.
	 */
	public int getLongestTimeForLook() {
		return longestTimeForLook;
	}

	public void setLongestTimeForLook(int longestTimeForLook) {
		this.longestTimeForLook = longestTimeForLook;
	}

	public static int getNoFaceNum() {
		return noFaceNum;
	}

	public void setNoFaceNum(int noFaceNum) {
		this.noFaceNum = noFaceNum;
	}

	public static int getMultiFaceNum() {
		return multiFaceNum;
	}

	public void setMultiFaceNum(int multiFaceNum) {
		this.multiFaceNum = multiFaceNum;
	}

	public static int getLiveTimeCount() {
		return liveTimeCount;
	}

	public void setLiveTimeCount(int liveTimeCount) {
		this.liveTimeCount = liveTimeCount;
	}

	/** 是否需要水印 **/
	public static boolean isWaterable() {
		return isWaterable;
	}

	public void setWaterable(boolean isWaterable) {
		this.isWaterable = isWaterable;
	}
 
	/** 水印自定义标题 **/
	public static String getWaterTitle() {
		return waterTitle;
	}

	public void setWaterTitle(String waterTitle) {
		this.waterTitle = waterTitle;
	}

	/** 水印所在角落位置(0:左上; 1:右上; 2:左下; 3:右下; 4:随机) **/
	public static String getWaterPositions() {
		return waterPositions;
	}

	public void setWaterPositions(String waterPositions) {
		this.waterPositions = waterPositions;
	}

	/** 图像是否需要加框 **/
    public static boolean isAddRectable() {
		return isAddRectable;
	}

	public void setAddRectable(boolean isAddRectable) {
		this.isAddRectable = isAddRectable;
	}

	/**
	 * isSizeSetable and isThumbSavable are read and written only through instance methods.
	 */
	public boolean isSizeSetable() {
		return isSizeSetable;
	}

	public void setSizeSetable(boolean isSizeSetable) {
		this.isSizeSetable = isSizeSetable;
	}

	public boolean isThumbSavable() {
		return isThumbSavable;
	}

	public void setThumbSavable(boolean isThumbSavable) {
		this.isThumbSavable = isThumbSavable;
	}

	/** 图像是否需要根据身份证区域切脸 **/
	public static boolean isCuttable() {
		return isCuttable;
	}

	public void setCuttable(boolean isCuttable) {
		this.isCuttable = isCuttable;
	}

	public static boolean isSaveSdcard() {
		return isSaveSdcard;
	}

	/**
	 * One of the few static setters, callable without an instance, unlike its neighbours.
	 */
	public static void setSaveSdcard(boolean isSaveSdcard) {
		ValueUtils.isSaveSdcard = isSaveSdcard;
	}

	public static boolean isPgpSaveSdcard() {
		return isPgpSaveSdcard;
	}

	public void setPgpSaveSdcard(boolean isPgpSaveSdcard) {
		this.isPgpSaveSdcard = isPgpSaveSdcard;
	}

	public static int getMaxImgNum() {
		return maxImgNum;
	}

	/**
	 * Static setter; the value given is stored as is, with no bounds check.
	 */
	public static void setMaxImgNum(int num) {
		maxImgNum = num;
	}

	public static int getIntervalImgNum() {
		return intervalImgNum;
	}

	public void setIntervalImgNum(int intervalImgNum) {
		this.intervalImgNum = intervalImgNum;
	}

	/**
	 * Instance getter over a static field; it returns the same value for every instance.
	 */
	public int getSelectImgNum() {
		return selectImgNum;
	}

	public void setSelectImgNum(int selectImgNum) {
		this.selectImgNum = selectImgNum;
	}

	public static int getSavePicMax() {
		return savePicMax;
	}

	public void setSavePicMax(int savePicMax) {
		this.savePicMax = savePicMax;
	}

	public int getMaxEyeDistance() {
		return maxEyeDistance;
	}

	public void setMaxEyeDistance(int maxEyeDistance) {
		this.maxEyeDistance = maxEyeDistance;
	}

	public int getMinEyeDistance() {
		return minEyeDistance;
	}

	public void setMinEyeDistance(int minEyeDistance) {
		this.minEyeDistance = minEyeDistance;
	}


	public int getMaxLight() {
		return maxLight;
	}

	public void setMaxLight(int maxLight) {
		this.maxLight = maxLight;
	}

	public int getMinLight() {
		return minLight;
	}

	public void setMinLight(int minLight) {
		this.minLight = minLight;
	}

	public int getMaxEulerAngle() {
		return maxEulerAngle;
	}

	public void setMaxEulerAngle(int maxEulerAngle) {
		this.maxEulerAngle = maxEulerAngle;
	}

	public int getMinEulerAngle() {
		return minEulerAngle;
	}

	public void setMinEulerAngle(int minEulerAngle) {
		this.minEulerAngle = minEulerAngle;
	}

	public int getMaxMouthClose() {
		return maxMouthClose;
	}

	public void setMaxMouthClose(int maxMouthClose) {
		this.maxMouthClose = maxMouthClose;
	}

	public int getMinMouthClose() {
		return minMouthClose;
	}

	public void setMinMouthClose(int minMouthClose) {
		this.minMouthClose = minMouthClose;
	}

	public int getMaxFuzzyDegree() {
		return maxFuzzyDegree;
	}

	public void setMaxFuzzyDegree(int maxFuzzyDegree) {
		this.maxFuzzyDegree = maxFuzzyDegree;
	}

	public int getMinFuzzyDegree() {
		return minFuzzyDegree;
	}

	public void setMinFuzzyDegree(int minFuzzyDegree) {
		this.minFuzzyDegree = minFuzzyDegree;
	}


	/**
	 * The capture result (success flag, id number, name and fail reason) is accessed through
	 * instance methods only, but it is stored statically and shared.
	 */
	public boolean isCheckSuccess() {
		return isCheckSuccess;
	}

	public void setCheckSuccess(boolean isCheckSuccess) {
		this.isCheckSuccess = isCheckSuccess;
	}

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getImageArrForWater() {
		return imageArrForWater;
	}

	public void setImageArrForWater(byte[] imageArrForWater) {
		this.imageArrForWater = imageArrForWater;
	}

	public byte[] getImageArrForCut() {
		return imageArrForCut;
	}

	public void setImageArrForCut(byte[] imageArrForCut) {
		this.imageArrForCut = imageArrForCut;
	}

	public byte[] getImageArrForThumb() {
		return imageArrForThumb;
	}

	public void setImageArrForThumb(byte[] imageArrForThumb) {
		this.imageArrForThumb = imageArrForThumb;
	}

	public String getReasonForFail() {
		return reasonForFail;
	}

	public void setReasonForFail(String reasonForFail) {
		this.reasonForFail = reasonForFail;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * versionForSdk and dateForRelease start null and stay null until set.
	 */
	public String getVersionForSdk() {
		return versionForSdk;
	}

	public void setVersionForSdk(String versionForSdk) {
		this.versionForSdk = versionForSdk;
	}

	public String getDateForRelease() {
		return dateForRelease;
	}

	public void setDateForRelease(String dateForRelease) {
		this.dateForRelease = dateForRelease;
	}

	public static float getThresholdBrightMeanMax() {
		return thresholdBrightMeanMax;
	}

	/**
	 * All five threshold setters are static and store the given value unchanged; nothing checks
	 * that the minimum stays below the maximum.
	 */
	public static void setThresholdBrightMeanMax(float thresholdBrightMeanMax) {
		ValueUtils.thresholdBrightMeanMax = thresholdBrightMeanMax;
	}

	public static float getThresholdBrightMeanMin() {
		return thresholdBrightMeanMin;
	}

	public static void setThresholdBrightMeanMin(float thresholdBrightMeanMin) {
		ValueUtils.thresholdBrightMeanMin = thresholdBrightMeanMin;
	}

	public static float getThresholdUnderExposure() {
		return thresholdUnderExposure;
	}

	public static void setThresholdUnderExposure(float thresholdUnderExposure) {
		ValueUtils.thresholdUnderExposure = thresholdUnderExposure;
	}

	public static float getThresholdOverExposure() {
		return thresholdOverExposure;
	}

	public static void setThresholdOverExposure(float thresholdOverExposure) {
		ValueUtils.thresholdOverExposure = thresholdOverExposure;
	}

	public static int getThresholdFacesNum() {
		return thresholdFacesNum;
	}

	public static void setThresholdFacesNum(int thresholdFacesNum) {
		ValueUtils.thresholdFacesNum = thresholdFacesNum;
	}

	/**
	 * Nothing in this class assigns distingguishReason after its false initialiser, so this getter
	 * returns false.
	 */
	public static boolean isDistingguishReason() {
		return distingguishReason;
	}

	/**
	 * Seconds or other units are not defined here; the value is stored exactly as passed.
	 */
	public static void setSingleActionDectTime(int singleActionDectTime) {
		ValueUtils.singleActionDectTime = singleActionDectTime;
	}

	public static int getSingleActionDectTime() {
		return singleActionDectTime;
	}
}
