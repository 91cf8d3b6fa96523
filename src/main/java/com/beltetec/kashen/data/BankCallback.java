package com.beltetec.kashen.data;

/**
 * Hears the answer of a bank list request: a {@link com.beltetec.kashen.data.response.BankResponse}
 * on success, an error code and text on failure.
 */
public interface BankCallback {

    void onFailure(String errCode, String errMsg);

    void onSuccess(String callId, Object resultObj);
}
