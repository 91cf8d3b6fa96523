package com.beltetec.kashen.ui.activity.user.fragment;

import com.beltetec.kashen.entity.user.IncomeEntity;
import com.beltetec.kashen.entity.user.WithdrawEntity;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserAccountIncomeListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountWithDrawListRsp;

/**
 * Withdrawal records of the hosting AmountHomeActivity: the income records' list, paging and empty
 * view, filled from the server's withdraw list, each amount shown as paid out.
 */
public class AmountHomeWithdrawListFragment extends AmountHomeIncomeListFragment {

    @Override
    protected void requestPage(WikApiManager api, int page, final WikApiManager.RequestCallback2<UserAccountIncomeListRsp> callback) {
        api.requestWithDrawList(page, new WikApiManager.RequestCallback2<UserAccountWithDrawListRsp>() {
            @Override
            public void onStart(ApiRequest request, Object tag) {
                callback.onStart(request, tag);
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountWithDrawListRsp> result, boolean fromCache, Object tag) {
                BaseResult<UserAccountIncomeListRsp> records = null;
                if (result != null) {
                    records = new BaseResult<>();
                    records.setData(new UserAccountIncomeListRsp());
                    for (WithdrawEntity withdraw : result.getData() == null ? new java.util.ArrayList<WithdrawEntity>() : result.getData().getWithdrawListList()) {
                        IncomeEntity record = new IncomeEntity();
                        record.setTitle(withdraw.getTitle());
                        record.setDate(withdraw.getTime());
                        record.setAmount(withdraw.getAmount());
                        record.setStatus(withdraw.getStatus());
                        records.getData().getIncomeListList().add(record);
                    }
                }
                callback.onSuccess(request, records, fromCache, tag);
            }

            @Override
            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
                callback.onFailure(request, httpStatus, statusCode, statusMsg, tag);
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
                callback.onError(request, statusCode, statusMsg, tag);
            }

            @Override
            public void onFinish(ApiRequest request) {
                callback.onFinish(request);
            }
        });
    }

    @Override
    protected String recordsName() {
        return "提现记录";
    }

    @Override
    protected String amountSign() {
        return "-";
    }
}
