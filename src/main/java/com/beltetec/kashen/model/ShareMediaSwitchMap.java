/*
 * Three int arrays, each indexed by an enum constant's ordinal, give the case number for that
 * constant, and unset entries stay 0. Two arrays cover ShareManager.SharePlatform and one covers
 * SHARE_MEDIA.
 */
package com.beltetec.kashen.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Ordinal lookup tables for switch statements over share platforms.
 */
public final class ShareMediaSwitchMap {
	/**
	 * Its field initializer sizes this array before the static block runs, and the block maps only
	 * WEIXIN, to 1.
	 */
	public static final int[] $SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform = new int[ShareManager.SharePlatform.values().length];
	public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA;
	public static final int[] $SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform$;

	static {
		$SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform[ShareManager.SharePlatform.WEIXIN.ordinal()] = 1;
		$SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];
		// For example, WEIXIN_CIRCLE looks up 3, while any SHARE_MEDIA constant not listed here
		// gives 0.
		$SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 1;
		$SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 2;
		$SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 3;
		$SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform$ = new int[ShareManager.SharePlatform.values().length];
		$SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform$[ShareManager.SharePlatform.SINA.ordinal()] = 1;
		$SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform$[ShareManager.SharePlatform.WEIXIN.ordinal()] = 2;
		$SwitchMap$com$beltetec$kashen$model$ShareManager$SharePlatform$[ShareManager.SharePlatform.WEIXIN_CIRCLE.ordinal()] = 3;
	}
}
