package com.beltetec.kashen.config;

import android.content.Context;

import com.beltetec.kashen.config.model.TaskConfig;
import com.beltetec.kashen.data.BankCallback;
import com.beltetec.kashen.data.ConfigWriter;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.data.response.BankResponse;
import com.beltetec.kashen.dict.DictCreditApplyBankList;
import com.beltetec.kashen.dict.DictGlobal;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;

/**
 * The app's switches and lists as the screens ask for them, read from the server's dictionaries
 * that {@link RemoteConfigManager} keeps: review mode (the channel the user agent reports as
 * "review"), the bank and card theme lists, the thread ads and the one-tap sign-in providers.
 */
public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private RemoteConfigManager remote() {
        return RemoteConfigManager.getInstance();
    }

    /** A channel in review: loans, task cards and reward ads stay hidden. */
    public boolean isReviewMode() {
        return remote().isAllowedChannel();
    }

    /** A blocked channel. */
    public boolean isRestrictedMode() {
        return remote().isBlockedChannel();
    }

    public boolean isTaskCardDisabled() {
        return isReviewMode();
    }

    public boolean isTaskCardHidden() {
        return isReviewMode();
    }

    /** The server's test flag picks the test style of the thread lists. */
    public boolean isFeedsTestStyleEnabled() {
        return remote().isTestFlag();
    }

    public boolean isUseTestThreadListAdapter() {
        return remote().isTestFlag();
    }

    /** The ad source of the thread lists. */
    public int getThreadAdsSource() {
        return remote().getFeedAdsType();
    }

    public TaskConfig getTaskConfig() {
        DictGlobal global = remote().getGlobalConfig();
        return new TaskConfig(global == null ? null : global.getBbsThreadDetailsAdsIndexList());
    }

    public ArrayList<BankEntity> getBankList() {
        return remote().getCreditBankList();
    }

    public ArrayList<TypeEntity> getCreditThemeList() {
        return remote().getCreditTypeList();
    }

    public void requestBankList(Context context, final BankCallback callback) {
        remote().loadCreditApplyBankList(context, new ConfigWriter() {
            @Override
            public void put(String key, Object value) {
                if (callback != null) {
                    callback.onSuccess(key, new BankResponse(value instanceof DictCreditApplyBankList
                            ? ((DictCreditApplyBankList) value).getBankList() : null));
                }
            }

            @Override
            public void putString(String key, String value) {
                if (callback != null) {
                    callback.onFailure(key, value);
                }
            }
        });
    }

    public void requestCreditThemeList(Context context, ConfigWriter callback) {
        remote().loadCreditTypeList(context, callback);
    }

    /** Whether any one-tap sign-in provider is on. */
    public boolean isEnabled() {
        VerifyConfig config = getVerifyConfig();
        return config.isJiguangEnabled() || config.isSanrenshiEnabled();
    }

    public VerifyConfig getVerifyConfig() {
        return new VerifyConfig(remote().getGlobalConfig());
    }

    /** The one-tap sign-in providers the server turns on. */
    public static class VerifyConfig {
        private final DictGlobal global;

        VerifyConfig(DictGlobal global) {
            this.global = global;
        }

        public boolean isJiguangEnabled() {
            return global != null && global.isEnableJVerify();
        }

        public boolean isSanrenshiEnabled() {
            return global != null && global.isEnableSrsVerify();
        }
    }
}
