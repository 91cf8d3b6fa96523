/*
 * Part of the stand-in API server: the loan ("链财") endpoints of WIKNetConfig, answered from
 * stubs/data/loan.json in the shapes of model/parse/loan's parsers. What the app sends is kept: the
 * identity, phone and bank cards it binds, the loans it takes and their repayments, so that later
 * reads (user details, card list, loan history, repayment plans) show them. Amounts are worked out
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
            setStatus(4);
            return ok(new JsonObject());
        });
        StubServer.route(base + "authenticate/phone/getcode", r -> ok(code()));
        StubServer.route(base + "authenticate/phone/submit", r -> {
            setStatus(3);
            return ok(new JsonObject());
        });
        StubServer.route(base + "authenticate/service_password/getcode", r -> ok(code()));
        StubServer.route(base + "authenticate/service_password/submit", r -> ok(new JsonObject()));
        StubServer.route(base + "bank_cards/getcode", r -> ok(code()));
        StubServer.route(base + "bank_cards/bind_debitcard", r -> ok(bind(r, "1")));
        StubServer.route(base + "bank_cards/bind_creditcard", r -> ok(bind(r, "2")));
        StubServer.route(base + "bank_cards/get_bank", r -> ok(data.getAsJsonArray("banks").get(0)));
        StubServer.route(base + "bank_cards/protocols", r -> ok(list(data.getAsJsonArray("protocols"))));
        StubServer.route(base + "bank_cards/bank_credit_prompt", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("prompt", "请使用本人名下的信用卡");
            answer.addProperty("personalCreditAuthUrl", "");
            return ok(answer);
        });
        StubServer.route(base + "bank_cards/card_list", r -> ok(list(CARDS)));
        StubServer.route(base + "bank_cards/card_delete", r -> {
            JsonObject card = find(CARDS, "bankCardID", r.param("bankCardID", ""));
            if (card == null) {
                return fail("没有这张卡");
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
        StubServer.route("/v4/repay/area/get_list", r -> {
            JsonArray areas = new JsonArray();
            String parent = r.param("parentId", r.param("parent_id", "0"));
            for (JsonElement area : data.getAsJsonArray("areas")) {
                if (parent.equals(area.getAsJsonObject().get("parentId").getAsString())) {
                    areas.add(area);
                }
            }
            return ok(list(areas));
        });
    }

    private static JsonObject userInfo() {
        JsonObject answer = user.deepCopy();
        double owed = 0;
        for (JsonElement plan : PLANS) {
            if (!"1".equals(plan.getAsJsonObject().get("status").getAsString())) {
                owed += Double.parseDouble(plan.getAsJsonObject().get("totalAmount").getAsString());
            }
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

    /** Marks one of the five "Y/N" steps of dataStatus (identity, liveness, card, phone, contacts). */
    private static void setStatus(int step) {
        char[] status = user.get("dataStatus").getAsString().toCharArray();
        status[step] = 'Y';
        user.addProperty("dataStatus", new String(status));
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
        card.addProperty("autoRepayment", "0");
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
            plan.addProperty("status", "0");
            plan.addProperty("repaymentDate", String.valueOf(System.currentTimeMillis() / 1000 + 30L * 86400 * i));
            plan.addProperty("bankCardNo", card.get("bankCardNo").getAsString());
            plan.addProperty("bankName", "招商银行");
            PLANS.add(plan);
        }
        user.addProperty("availableLimit", money(available - amount));
        JsonObject answer = new JsonObject();
        answer.addProperty("transSeqNo", seq);
        answer.addProperty("bank", "招商银行");
        answer.addProperty("overduePrompt", "请按时还款，逾期将产生逾期费");
        return ok(answer);
    }

    private static Object repay(StubServer.Request r) {
        JsonObject plan = find(PLANS, "orderNo", r.param("orderNo", ""));
        if (plan == null) {
            for (JsonElement element : PLANS) {
                if ("0".equals(element.getAsJsonObject().get("status").getAsString())) {
                    plan = element.getAsJsonObject();
                    break;
                }
            }
        }
        if (plan == null) {
            return fail("没有待还款的账单");
        }
        plan.addProperty("status", "1");
        user.addProperty("availableLimit", money(user.get("availableLimit").getAsDouble()
                + Double.parseDouble(plan.get("capital").getAsString())));
        String seq = String.format(Locale.US, "R%06d", nextId++);
        JsonObject record = new JsonObject();
        record.addProperty("transSeqno", seq);
        record.addProperty("repayAmt", plan.get("totalAmount").getAsString());
        record.addProperty("repayCount", plan.get("instalmentCount").getAsString());
        record.addProperty("repayStatus", "1");
        record.addProperty("repayResume", "还款成功");
        record.addProperty("repayTime", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("bankCardNo", plan.get("bankCardNo").getAsString());
        record.addProperty("bankName", plan.get("bankName").getAsString());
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
        answer.addProperty("code", "400");
        answer.addProperty("messages", message);
        answer.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }
}
