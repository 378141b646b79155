// Stand-in for the wallet library's server (the calls of com.velnetor.rylib.wallet.http.HttpManager,
// posted as forms to http://wallet.example/rylib/<call>). Keeps each user's account in memory, made on
// first use from wallet.json beside this file (balance, cards). Billing: a confirmed recharge stays
// unpaid and the balance unchanged, unless a test calls markPaid.
package com.velnetor.rylib.server;

import com.google.gson.Gson;
import com.oblatix.petdog.server.LocalHttp;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WalletServer {
    private static final String DATA = "stubs/server/com/velnetor/rylib/server/wallet.json";
    private static final String OK = "0000";
    private static final Gson GSON = new Gson();

    private static Seed seed;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static int lastOrder;

    private static class Seed {
        String balance;
        int isSupportRedEnvelope;
        List<Card> cards;
    }

    private static class Card {
        String bankName;
        String bankCardNo;
        String bankCardNoDesc;
        String payOrderlimit;
        String logo_url;
    }

    private static class Account {
        String userName;
        String userIcon;
        String realName = "";
        String identityCard = "";
        String pwd;
        int pwdErrors;
        BigDecimal balance;
        List<Card> cards;
    }

    private static class Order {
        String userId;
        BigDecimal money;
        boolean paid;
        boolean done;
    }

    private WalletServer() {
    }

    /** Adds the /rylib/ context to the shared listener (once). */
    public static synchronized void start() {
        if (seed != null) {
            return;
        }
        try {
            seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalHttp.get().createContext("/rylib/", WalletServer::handle);
    }

    /**
     * Test-only: the payment of this user's open recharges has arrived, so confirming one with the
     * right pay password now credits the balance.
     */
    public static synchronized void markPaid(String userId) {
        for (Order order : orders.values()) {
            if (order.userId.equals(userId) && !order.done) {
                order.paid = true;
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer;
        try {
            String call = exchange.getRequestURI().getPath().substring("/rylib/".length());
            answer = answer(call, form(exchange.getRequestBody()));
        } catch (RuntimeException e) {
            answer = reply("9999", "服务器错误");
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized Map<String, Object> answer(String call, Map<String, String> p) {
        String userId = p.get("userId");
        if (empty(userId) || empty(p.get("thirdToken"))) {
            return reply("1001", "用户未登录");
        }
        Account account = account(userId);
        Map<String, Object> ok = reply(OK, "成功");
        switch (call) {
            case "wallet":
                if (!empty(p.get("userName"))) {
                    account.userName = p.get("userName");
                }
                if (!empty(p.get("userIcon"))) {
                    account.userIcon = p.get("userIcon");
                }
                ok.put("isHasPwd", account.pwd == null ? 0 : 1);
                ok.put("balance", money(account.balance));
                ok.put("userCardCount", account.cards.size());
                ok.put("isSupportRedEnvelope", seed.isSupportRedEnvelope);
                return ok;
            case "getAccountInfo":
                ok.put("userName", account.realName);
                ok.put("identityCard", account.identityCard);
                ok.put("userBind", account.cards.isEmpty() ? "0" : "1");
                return ok;
            case "chargeInfo":
                ok.put("cardList", account.cards);
                return ok;
            case "chargeReqCode":
                return chargeReqCode(userId, account, p.get("bankCardNo"), p.get("money"));
            case "chargeVerifyCode":
                return chargeVerifyCode(userId, account, p.get("reqCode"), p.get("pwd"));
            case "saveUserInfo":
                if (empty(p.get("name")) || empty(p.get("idCardNum")) || empty(p.get("pwd"))) {
                    return reply("3001", "资料不完整");
                }
                account.realName = p.get("name");
                account.identityCard = p.get("idCardNum");
                account.pwd = p.get("pwd");
                return ok;
            case "setTradeByToken":
                if (account.pwd == null || !account.pwd.equals(p.get("valiToken"))) {
                    return reply("3002", "原支付密码错误");
                }
                account.pwd = p.get("pwd");
                return ok;
            case "setTradePwd":
                if (account.pwd != null) {
                    return reply("3003", "已设置支付密码");
                }
                account.pwd = p.get("pwd");
                return ok;
            default:
                return reply("9404", "未知请求");
        }
    }

    private static Map<String, Object> chargeReqCode(String userId, Account account, String bankCardNo, String money) {
        Card card = null;
        for (Card c : account.cards) {
            if (c.bankCardNo.equals(bankCardNo)) {
                card = c;
            }
        }
        if (card == null) {
            return reply("2001", "银行卡不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(money);
        } catch (RuntimeException e) {
            return reply("2002", "充值金额有误");
        }
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(card.payOrderlimit)) > 0) {
            return reply("2002", "充值金额有误");
        }
        Order order = new Order();
        order.userId = userId;
        order.money = amount;
        String reqCode = "R" + (++lastOrder);
        orders.put(reqCode, order);
        Map<String, Object> ok = reply(OK, "成功");
        ok.put("reqCode", reqCode);
        return ok;
    }

    private static Map<String, Object> chargeVerifyCode(String userId, Account account, String reqCode, String pwd) {
        Order order = orders.get(reqCode);
        if (order == null || !order.userId.equals(userId) || order.done) {
            return reply("2003", "充值请求无效");
        }
        if (account.pwd == null) {
            return reply("2004", "请先设置支付密码");
        }
        if (!account.pwd.equals(pwd)) {
            account.pwdErrors++;
            Map<String, Object> wrong = reply("2005", "次支付密码错误");
            wrong.put("canRetry", String.valueOf(account.pwdErrors));
            return wrong;
        }
        account.pwdErrors = 0;
        if (!order.paid) {
            return reply("2006", "充值未到账");
        }
        order.done = true;
        account.balance = account.balance.add(order.money);
        Map<String, Object> ok = reply(OK, "充值成功");
        ok.put("balance", money(account.balance));
        return ok;
    }

    private static Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            account.balance = new BigDecimal(seed.balance);
            account.cards = new ArrayList<>(seed.cards);
            accounts.put(userId, account);
        }
        return account;
    }

    /** An answer with this code and message; "0000" is success. */
    private static Map<String, Object> reply(String respcode, String respmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respcode", respcode);
        answer.put("respmsg", respmsg);
        return answer;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
