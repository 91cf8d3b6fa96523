package com.beltetec.kashen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.net.req.bbs.BBSForumDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSForumThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSPostSendReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadPostListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSendReq;
import com.beltetec.kashen.net.req.cms.CMSChannelListReq;
import com.beltetec.kashen.net.req.credit.CreditListReq;
import com.beltetec.kashen.net.req.credit.CreditTodayRecommendListReq;
import com.beltetec.kashen.net.req.loan.LoanTagListReq;
import com.beltetec.kashen.net.req.message.MsgUserDeleteReq;
import com.beltetec.kashen.net.req.message.MsgUserListReq;
import com.beltetec.kashen.net.req.qa.AnswerListReq;
import com.beltetec.kashen.net.req.qa.AnswerSubimtOrEditReq;
import com.beltetec.kashen.net.req.search.SearchUserListReq;
import com.beltetec.kashen.net.req.user.account.UserLoginSmsSubmitReq;
import com.beltetec.kashen.net.req.user.card.UserCardAmountListReq;
import com.beltetec.kashen.net.req.user.card.UserCardEditReq;
import com.beltetec.kashen.net.rsp.bbs.BBSForumDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadPostListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSendRsp;
import com.beltetec.kashen.net.rsp.cms.CMSChannelListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditTodayRecommendListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp;
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerListRsp;
import com.beltetec.kashen.net.rsp.search.SearchUserListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSmsSubmitRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardAmountListRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each request family through NetManager, over HTTP to the stand-in server, parsed by its parser.
 */
@RunWith(RobolectricTestRunner.class)
public class NetkRequestTest {

    /** What reached the callback. */
    static final class Outcome<T> {
        BaseResult<T> result;
        int netCode = -1;
        int code = -1;
        String message;
        boolean done;
    }

    static <T> Outcome<T> fetch(Class<T> cls, ApiRequest request) throws InterruptedException {
        final Outcome<T> out = new Outcome<>();
        new NetManager<T>().requestTyped(cls, request, new NetCallback<T>() {
            @Override
            public void onStart(ApiRequest request) {
                out.done = true;
            }

            @Override
            public void onError(ApiRequest request, int netCode, int code, String message, Exception exception) {
                out.netCode = netCode;
                out.code = code;
                out.message = message;
            }

            @Override
            public void onServerError(ApiRequest request, int code, String message) {
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<T> baseResult, boolean isCacheResult) {
                out.result = baseResult;
            }

            @Override
            public void onFinish(ApiRequest request) {
            }
        });
        for (int i = 0; i < 1000 && !out.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", out.done);
        return out;
    }

    @Test
    public void bbsThreadSentAndRepliedShowsInTheLists() throws Exception {
        BBSThreadSendRsp sent = fetch(BBSThreadSendRsp.class,
                new BBSThreadSendReq().getNetParams("1", "", "Card fees", "Who pays?", "")).result.getData();
        BBSForumThreadListRsp threads = fetch(BBSForumThreadListRsp.class,
                new BBSForumThreadListReq().getNetParams("1", 1, 20, "", 0, 0, "", 0.0, 0.0, "")).result.getData();
        assertEquals(sent.getTid(), threads.getThreadList().get(0).getTid());
        assertEquals("Card fees", threads.getThreadList().get(0).getSubject());

        fetch(Object.class, new BBSPostSendReq().getNetParams("1", sent.getTid(), "", "The bank does", ""));
        BBSThreadPostListRsp posts = fetch(BBSThreadPostListRsp.class,
                new BBSThreadPostListReq().getNetParams(sent.getTid(), 1, 20, 0, 0)).result.getData();
        assertEquals(1, posts.getPostList().size());
        assertEquals("The bank does", posts.getPostList().get(0).getContent());
    }

    @Test
    public void detailsAreThoseOfTheIdAsked() throws Exception {
        assertEquals("招行信用卡半年提额经验", fetch(BBSThreadDetailsRsp.class, new BBSThreadDetailsReq().getNetParams("1")).result.getData().getThreadEntity().getSubject());
        BBSThreadDetailsRsp other = fetch(BBSThreadDetailsRsp.class, new BBSThreadDetailsReq().getNetParams("2")).result.getData();
        assertEquals("临时额度到底要不要用", other.getThreadEntity().getSubject());
        assertEquals("理财老张", other.getThreadEntity().getUserInfo().getUserName());
        assertEquals("招商银行", fetch(BBSForumDetailsRsp.class, new BBSForumDetailsReq().getNetParams("11")).result.getData().getForumInfo().getName());
        assertEquals("网贷口子", fetch(BBSForumDetailsRsp.class, new BBSForumDetailsReq().getNetParams("21")).result.getData().getForumInfo().getName());

        Outcome<BBSThreadDetailsRsp> unknown = fetch(BBSThreadDetailsRsp.class, new BBSThreadDetailsReq().getNetParams("999"));
        assertNull(unknown.result);
        assertEquals(505000, unknown.code);
    }

    @Test
    public void cmsChannels() throws Exception {
        assertFalse(fetch(CMSChannelListRsp.class, new CMSChannelListReq().getNetParams("news")).result.getData().getClassList().isEmpty());
    }

    @Test
    public void creditList() throws Exception {
        CreditListRsp rsp = fetch(CreditListRsp.class, new CreditListReq().getNetParams("", "", "", 10, 1, "", 0.0, 0.0)).result.getData();
        assertEquals(4, rsp.getCreditList().size());
    }

    @Test
    public void todaysRecommendedCardsCarryTheTextOfTheirApplyButton() throws Exception {
        CreditTodayRecommendListRsp rsp = fetch(CreditTodayRecommendListRsp.class, new CreditTodayRecommendListReq().getNetParams()).result.getData();
        assertEquals("立即申请", rsp.getTodayRecommendCreditLists().get(0).getApplyStatusDesc());
    }

    @Test
    public void loanTags() throws Exception {
        assertEquals(2, fetch(LoanTagListRsp.class, new LoanTagListReq().getNetParams("", 10)).result.getData().getLoanTagList().size());
    }

    @Test
    public void messageDeletedLeavesTheList() throws Exception {
        MsgUserListRsp before = fetch(MsgUserListRsp.class, new MsgUserListReq().getNetParams(10, "", 1)).result.getData();
        String id = before.getMsgList().get(0).getMid();
        fetch(Object.class, new MsgUserDeleteReq().getNetParams(id));
        MsgUserListRsp after = fetch(MsgUserListRsp.class, new MsgUserListReq().getNetParams(10, "", 1)).result.getData();
        assertEquals(before.getMsgList().size() - 1, after.getMsgList().size());
    }

    @Test
    public void qaAnswerSubmittedIsListed() throws Exception {
        fetch(Object.class, new AnswerSubimtOrEditReq().getNetParams("1", "", "Ask the branch"));
        AnswerListRsp rsp = fetch(AnswerListRsp.class, new AnswerListReq().getNetParams("1", 1, 10)).result.getData();
        assertEquals("Ask the branch", rsp.getAnswerList().get(rsp.getAnswerList().size() - 1).getContent());
    }

    @Test
    public void searchUsers() throws Exception {
        assertEquals(2, fetch(SearchUserListRsp.class, new SearchUserListReq().getNetParams("card", 1, 10)).result.getData().getSearchUserList().size());
    }

    @Test
    public void smsLoginSignsInThePhone() throws Exception {
        UserLoginSmsSubmitRsp rsp = fetch(UserLoginSmsSubmitRsp.class, new UserLoginSmsSubmitReq().getNetParams("13800000000", "123456")).result.getData();
        assertFalse(rsp.getLoginUserInfoEntity().getToken().isEmpty());
    }

    @Test
    public void cardAddedIsListed() throws Exception {
        int before = fetch(UserCardAmountListRsp.class, new UserCardAmountListReq().getNetParams()).result.getData().getCardList().size();
        fetch(Object.class, new UserCardEditReq().getNetParams("", "3", "7", 500000, 5, 20, "travel"));
        assertEquals(before + 1, fetch(UserCardAmountListRsp.class, new UserCardAmountListReq().getNetParams()).result.getData().getCardList().size());
    }

    @Test
    public void errorsReachTheErrorBranch() throws Exception {
        String server = System.getProperty("kashen.server");
        Outcome<Object> http = fetch(Object.class, new ApiRequest.Builder(ActionCode.UNKNOWN, server + "/no/such/path").build());
        assertEquals(404, http.netCode);
        assertNull(http.result);

        Outcome<Object> code = fetch(Object.class, new UserLoginSmsSubmitReq().getNetParams("13800000000", "000000"));
        assertEquals(RequestHeaders.CODE_OK, code.netCode);
        assertEquals(505000, code.code);
        assertEquals("验证码错误", code.message);

        answerOnServer("/netk/test/broken", "not json");
        Outcome<Object> bad = fetch(Object.class, new ApiRequest.Builder(ActionCode.UNKNOWN, server + "/netk/test/broken").build());
        assertEquals(RequestHeaders.CODE_OK, bad.netCode);
        assertEquals(0, bad.code);
        assertEquals("not json", bad.message);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome<Object> offline = fetch(Object.class, new ApiRequest.Builder(ActionCode.UNKNOWN, server + "/no/such/path").build());
        assertEquals(RequestHeaders.CODE_SIX, offline.netCode);
    }

    /** Gives the running stand-in server (outside the test's sandbox) a fixed answer for a path. */
    private static void answerOnServer(String path, String answer) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Class<?> routeType = loader.loadClass("stubs.server.StubServer$Route");
        Object route = Proxy.newProxyInstance(loader, new Class<?>[] {routeType}, (proxy, method, args) -> answer);
        loader.loadClass("stubs.server.StubServer").getMethod("route", String.class, routeType).invoke(null, path, route);
    }
}
