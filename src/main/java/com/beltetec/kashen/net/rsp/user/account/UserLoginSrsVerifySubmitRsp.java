package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserLoginSrsVerifySubmitParser;

/**
 * Answer of the UserLoginSrsVerifySubmit request, the same login answer as {@link UserLoginSmsSubmitRsp};
 * UserLoginSrsVerifySubmitParser reads it from the "data" object.
 */
@TypeBinding(UserLoginSrsVerifySubmitParser.class)
public class UserLoginSrsVerifySubmitRsp extends UserLoginSmsSubmitRsp {
}
