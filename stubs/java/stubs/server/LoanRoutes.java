/*
 * Part of the stand-in API server: the loan ("链财") endpoints of WIKNetConfig, answered from
 * stubs/data/loan.json in the shapes of model/parse/loan's parsers. What the app sends is kept: the
 * identity, phone and its service password, address and contact, pay password and bank cards it sets, the loans it takes
 * and their repayments, so that later reads (user details, card list, loan history, repayment plans)
 * show them. Amounts are worked out
 * from the request: a loan's plan is its capital split over its instalments plus the monthly rate.
 */
package stubs.server;

import static stubs.server.NetjRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class LoanRoutes {
    private static JsonObject data;
    private static JsonObject user;
    private static final JsonArray CARDS = new JsonArray();
    private static final JsonArray LOANS = new JsonArray();
    private static final JsonArray PLANS = new JsonArray();
    private static final JsonArray REPAYS = new JsonArray();
    private static int nextId = 1;

    private LoanRoutes() {
    }

    static synchronized void register() {
        data = com.google.gson.JsonParser.parseString(StubServer.seed("loan.json").toString()
                .replace("{server}", System.getProperty(StubServer.URL_PROPERTY, ""))).getAsJsonObject();
        user = data.getAsJsonObject("user").deepCopy();
        String base = "/v4/loan/credit/";
        StubServer.route(base + "userInfo", r -> ok(userInfo()));
        StubServer.route(base + "rates_calculate", r -> ok(rates(amount(r, "loanAmount"), instalments(r))));
        StubServer.route(base + "users/apply_idInfo", r -> {
            user.addProperty("name", r.param("name", ""));
            user.addProperty("idNo", r.param("idNo", ""));
            setStatus(0);
            return ok(new JsonObject());
        });
        StubServer.route(base + "users/apply_livingInfo", r -> {
            setStatus(1);
            return ok(new JsonObject());
        });
        StubServer.route(base + "users/apply_contacts", r -> {
            for (String key : new String[] {"areaCode", "addressProvince", "addressCity", "addressDistrict", "addressDetail", "email",
                    "marryStatus", "immediateContact_name", "immediateContact_mobilePhoneNo"}) {
                user.addProperty(key, r.param(key, ""));
            }
            setStatus(4);
            return ok(new JsonObject());
        });
        // the operator's check: status "04" asks for the SMS code (sent), "01" is done
        StubServer.route(base + "authenticate/phone/getcode", r -> ok(phoneStatus("04", "验证码已发送")));
        StubServer.route(base + "authenticate/phone/submit", r -> {
            if (user.has("servicePwd") && !user.get("servicePwd").getAsString().equals(r.param("mobileServerPwd", ""))) {
                return ok(phoneStatus("02", "服务密码错误"));
            }
            if (r.param("dynamicCode", "").isEmpty()) {
                return ok(phoneStatus("04", "请输入短信验证码"));
            }
            user.addProperty("mobilePhoneNo", r.param("mobilePhoneNo", ""));
            setStatus(3);
            return ok(phoneStatus("01", "认证成功"));
        });
        // the operator's service password: "method" 2 lets the user set one; with it sent, the SMS code goes out ("04")
        StubServer.route(base + "authenticate/service_password/getcode", r -> {
            JsonObject answer = phoneStatus("04", "验证码已发送");
            answer.addProperty("method", "2");
            return ok(answer);
        });
        StubServer.route(base + "authenticate/service_password/submit", r -> {
            if (r.param("dynamicCode", "").isEmpty() || r.param("password", "").isEmpty()) {
                return ok(phoneStatus("02", "请输入验证码和新的服务密码"));
            }
            user.addProperty("servicePwd", r.param("password", ""));
            return ok(phoneStatus("03", "服务密码已重置"));
        });
        StubServer.route(base + "bank_cards/getcode", r -> ok(code()));
        StubServer.route(base + "bank_cards/bind_debitcard", r -> bind(r, "1"));
        StubServer.route(base + "bank_cards/bind_creditcard", r -> bind(r, "2"));
        StubServer.route(base + "bank_cards/get_bank", r -> ok(data.getAsJsonArray("banks").get(0)));
        StubServer.route(base + "bank_cards/protocols", r -> ok(list(data.getAsJsonArray("protocols"))));
        StubServer.route(base + "bank_cards/bank_credit_prompt", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("prompt", "请使用本人名下的信用卡");
            answer.addProperty("personalCreditAuthUrl", "");
            return ok(answer);
        });
        StubServer.route(base + "bank_cards/card_list", r -> {
            // debit ("1") or credit ("2") cards, as the request names; "0" (the card manager) all of them
            JsonArray cards = new JsonArray();
            String type = r.param("bankCardType", "0");
            for (JsonElement card : CARDS) {
                if ("0".equals(type) || type.equals(card.getAsJsonObject().get("bankCardType").getAsString())) {
                    cards.add(card);
                }
            }
            return ok(list(cards));
        });
        StubServer.route(base + "bank_cards/card_delete", r -> {
            JsonObject card = find(CARDS, "bankCardID", r.param("bankCardID", ""));
            if (card == null) {
                return fail("没有这张卡");
            }
            if (!user.has("payPwd") || !user.get("payPwd").getAsString().equals(r.param("payPwd", ""))) {
                return fail("交易密码错误");
            }
            CARDS.remove(card);
            return ok(new JsonObject());
        });
        StubServer.route(base + "bank_cards/repayments_settings", r -> {
            JsonObject card = find(CARDS, "bankCardID", r.param("bankCardID", ""));
            if (card == null) {
                return fail("没有这张卡");
            }
            card.addProperty("autoRepayment", r.param("autoRepayment", "1"));
            return ok(new JsonObject());
        });
        StubServer.route(base + "loans/dynamic_codes", r -> ok(code()));
        StubServer.route(base + "loans/submit", LoanRoutes::borrow);
        StubServer.route(base + "loans/history_list", r -> ok(list(LOANS)));
        StubServer.route(base + "repayments/plans_list", r -> ok(list(PLANS)));
        StubServer.route(base + "repayments/dynamic_codes", r -> ok(code()));
        StubServer.route(base + "repayments/submit", LoanRoutes::repay);
        StubServer.route(base + "repayments/repay_list", r -> ok(list(REPAYS)));
        StubServer.route("/v4/loan/product_list", r -> ok(list(data.getAsJsonArray("products"))));
        StubServer.route("/v4/loan/history/list", r -> {
            // the loan products the user went on to apply for (none are sent here) and the recommended ones
            JsonObject answer = new JsonObject();
            answer.add("historyList", new JsonArray());
            answer.add("recommendLoanList", data.getAsJsonArray("products"));
            return ok(answer);
        });
        // the loan's pay password (v4/user/paypwd): set once, reset with the code; loans are taken with it
        StubServer.route("/v4/user/paypwd/getcode", r -> ok(code()));
        StubServer.route("/v4/user/paypwd/reset/getcode", r -> ok(code()));
        StubServer.route("/v4/user/paypwd/submit", r -> payPwd(r.param("pwd", "")));
        StubServer.route("/v4/user/paypwd/reset/submit", r -> {
            // once the identity is applied, a reset must name the same ID card
            String idNo = user.get("idNo").getAsString();
            return idNo.isEmpty() || idNo.equalsIgnoreCase(r.param("idcard", "")) ? payPwd(r.param("newpwd", "")) : fail("身份信息不符");
        });
    }

    private static JsonObject userInfo() {
        JsonObject answer = user.deepCopy();
        answer.remove("payPwd");
        answer.remove("servicePwd");
        double owed = 0;
        for (JsonElement plan : PLANS) {
            owed += Double.parseDouble(plan.getAsJsonObject().get("totalAmount").getAsString());
        }
        JsonObject repayment = new JsonObject();
        repayment.addProperty("totalAmount", money(owed));
        repayment.addProperty("all", money(owed));
        repayment.addProperty("capital", money(owed));
        repayment.addProperty("interest", "0");
        repayment.addProperty("overdueFee", "0");
        repayment.addProperty("overdueDay", "0");
        repayment.addProperty("type", owed > 0 ? "1" : "0");
        answer.add("totalRepaymentInfo", repayment);
        return answer;
    }

    /**
     * Marks one of the five "Y/N" steps of dataStatus (identity, liveness, card, phone, contacts);
     * once all five are done the credit is granted at once (status 4: applied, not used yet).
     */
    private static void setStatus(int step) {
        char[] status = user.get("dataStatus").getAsString().toCharArray();
        status[step] = 'Y';
        user.addProperty("dataStatus", new String(status));
        if ("YYYYY".equals(user.get("dataStatus").getAsString()) && "1".equals(user.get("status").getAsString())) {
            user.addProperty("status", "4");
        }
    }

    private static JsonObject payPwd(String pwd) {
        if (pwd.length() != 6) {
            return fail("请输入六位交易密码");
        }
        user.addProperty("payPwd", pwd);
        user.addProperty("isHasPayPwd", "1");
        return ok(new JsonObject());
    }

    private static JsonObject rates(double amount, int instalments) {
        double rate = data.get("monthlyRate").getAsDouble();
        double interest = amount * rate;
        JsonObject answer = new JsonObject();
        answer.addProperty("capitalAmount", money(amount / instalments));
        answer.addProperty("monthlyInterest", money(interest));
        answer.addProperty("feeAmount", money(interest));
        answer.addProperty("periodAmount", money(amount / instalments + interest));
        answer.addProperty("totalFeeAmount", money(interest * instalments));
        answer.addProperty("totalServiceChargeFeeAmount", "0");
        answer.addProperty("totalCouponFeeAmount", "0");
        answer.addProperty("totalFreeFeeCount", "0");
        answer.addProperty("creditCouponAmount", "0");
        answer.addProperty("creditCouponPercent", "0");
        answer.addProperty("custLevelDesc", user.get("custLevelDesc").getAsString());
        answer.addProperty("custLevelDiscount", user.get("custLevelDiscount").getAsString());
        return answer;
    }

    private static JsonObject bind(StubServer.Request r, String type) {
        String number = r.param("bankCardNo", "");
        if (number.length() < 12) {
            return fail("银行卡号不正确");
        }
        JsonObject bank = data.getAsJsonArray("banks").get(0).getAsJsonObject().deepCopy();
        JsonObject card = new JsonObject();
        card.addProperty("bankCardID", String.valueOf(nextId++));
        card.addProperty("bankCardNo", number);
        card.addProperty("bankCardType", type);
        card.addProperty("autoRepayment", r.param("autoRepayment", "0"));
        card.addProperty("bank_info", bank.toString());
        CARDS.add(card);
        setStatus(2);
        return ok(card);
    }

    private static Object borrow(StubServer.Request r) {
        double amount = amount(r, "loanAmount");
        int instalments = instalments(r);
        double available = user.get("availableLimit").getAsDouble();
        if (CARDS.size() == 0) {
            return fail("请先绑定银行卡");
        }
        if (!user.has("payPwd") || !user.get("payPwd").getAsString().equals(r.param("payPwd", ""))) {
            return fail("交易密码错误");
        }
        if (amount <= 0 || amount > available) {
            return fail("借款金额超出可用额度");
        }
        JsonObject card = find(CARDS, "bankCardID", r.param("bankCardID", ""));
        if (card == null) {
            card = CARDS.get(0).getAsJsonObject();
        }
        String seq = String.format(Locale.US, "L%06d", nextId++);
        JsonObject rates = rates(amount, instalments);
        JsonObject loan = new JsonObject();
        loan.addProperty("transSeqNo", seq);
        loan.addProperty("transAmt", money(amount));
        loan.addProperty("transTime", String.valueOf(System.currentTimeMillis() / 1000));
        loan.addProperty("payTime", String.valueOf(System.currentTimeMillis() / 1000));
        loan.addProperty("loanStatus", "1");
        loan.addProperty("loanType", "1");
        loan.addProperty("instalmentTotalCount", String.valueOf(instalments));
        loan.addProperty("repayAmtByPeriod", rates.get("periodAmount").getAsString());
        loan.addProperty("repayCapitalByPeriod", rates.get("capitalAmount").getAsString());
        loan.addProperty("repayFeeByPeriod", rates.get("monthlyInterest").getAsString());
        loan.addProperty("bankCardNo", card.get("bankCardNo").getAsString());
        loan.addProperty("bankCardType", card.get("bankCardType").getAsString());
        loan.addProperty("bankName", "招商银行");
        LOANS.add(loan);
        for (int i = 1; i <= instalments; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("orderNo", seq + "-" + i);
            plan.addProperty("instalmentCount", String.valueOf(i));
            plan.addProperty("instalmentTotalCount", String.valueOf(instalments));
            plan.addProperty("capital", rates.get("capitalAmount").getAsString());
            plan.addProperty("interest", rates.get("monthlyInterest").getAsString());
            plan.addProperty("totalAmount", rates.get("periodAmount").getAsString());
            plan.addProperty("fee", "0");
            plan.addProperty("serviceChargeFee", "0");
            plan.addProperty("commissionCharge", "0");
            plan.addProperty("expiryCharge", "0");
            plan.addProperty("overdueFee", "0");
            plan.addProperty("overdueDay", "0");
            plan.addProperty("status", "1");
            plan.addProperty("repaymentDate", String.valueOf(System.currentTimeMillis() / 1000 + 30L * 86400 * i));
            plan.addProperty("bankCardNo", card.get("bankCardNo").getAsString());
            plan.addProperty("bankName", "招商银行");
            PLANS.add(plan);
        }
        user.addProperty("availableLimit", money(available - amount));
        user.addProperty("status", "5");
        JsonObject answer = new JsonObject();
        answer.addProperty("transSeqNo", seq);
        answer.addProperty("bank", "招商银行");
        answer.addProperty("overduePrompt", "请按时还款，逾期将产生逾期费");
        return ok(answer);
    }

    /**
     * Pays the plans the app sends (repaymentPlans: its plan list as JSON, by orderNo): one record
     * for them all. PLANS holds the plans still to pay, each due (status "1"); a paid one leaves it.
     */
    private static Object repay(StubServer.Request r) {
        JsonArray paid = new JsonArray();
        double total = 0;
        for (JsonElement sent : com.google.gson.JsonParser.parseString(r.param("repaymentPlans", "[]")).getAsJsonArray()) {
            JsonObject plan = find(PLANS, "orderNo", sent.getAsJsonObject().get("orderNo").getAsString());
            if (plan != null && "1".equals(plan.get("status").getAsString())) {
                paid.add(plan);
                total += Double.parseDouble(plan.get("totalAmount").getAsString());
            }
        }
        if (paid.size() == 0) {
            return fail("没有待还款的账单");
        }
        double capital = 0;
        for (JsonElement plan : paid) {
            PLANS.remove(plan);
            capital += Double.parseDouble(plan.getAsJsonObject().get("capital").getAsString());
        }
        user.addProperty("availableLimit", money(user.get("availableLimit").getAsDouble() + capital));
        JsonObject first = paid.get(0).getAsJsonObject();
        String seq = String.format(Locale.US, "R%06d", nextId++);
        JsonObject record = new JsonObject();
        record.addProperty("transSeqno", seq);
        record.addProperty("repayAmt", money(total));
        record.addProperty("repayCount", String.valueOf(paid.size()));
        record.addProperty("repayStatus", "1");
        record.addProperty("repayResume", "还款成功");
        record.addProperty("repayTime", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("bankCardNo", first.get("bankCardNo").getAsString());
        record.addProperty("bankName", first.get("bankName").getAsString());
        REPAYS.add(record);
        JsonObject answer = new JsonObject();
        answer.addProperty("repaySeqNo", seq);
        answer.addProperty("repaymentStatus", "1");
        return ok(answer);
    }

    private static double amount(StubServer.Request r, String name) {
        try {
            return Double.parseDouble(r.param(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int instalments(StubServer.Request r) {
        return Math.max(1, r.intParam("instalment", 1));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject phoneStatus(String status, String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("content", content);
        return answer;
    }

    private static JsonObject code() {
        JsonObject answer = new JsonObject();
        answer.addProperty("sendStatus", "1");
        return answer;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject list(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "505000");
        answer.addProperty("messages", message);
        answer.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        // the older client's parsers read the data of a refusal too
        answer.add("data", new JsonObject());
        return answer;
    }
}
