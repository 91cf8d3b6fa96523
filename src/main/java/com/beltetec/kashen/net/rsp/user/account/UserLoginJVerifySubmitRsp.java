package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserLoginJVerifySubmitParser;

/**
 * Answer of the UserLoginJVerifySubmit request, the same login answer as {@link UserLoginSmsSubmitRsp};
 * UserLoginJVerifySubmitParser reads it from the "data" object.
 */
@TypeBinding(UserLoginJVerifySubmitParser.class)
public class UserLoginJVerifySubmitRsp extends UserLoginSmsSubmitRsp {
}
