/*
 * Runs each wallet server call as a form POST on its own new thread and hands the parsed JSON
 * object back on the main thread through a Handler. Public methods pass alternating name and value
 * strings to one of two post overloads. The generic overload turns the whole answer into a model
 * class, while getAccountInfo and chargeInfo give their own Answer that reads single fields. send
 * builds and transmits the form. Any exception on the worker thread, including a body that is not
 * a JSON object, ends in onFail with the exception's message.
 */
package com.velnetor.rylib.wallet.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.http.ModelsHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.wallet.http.model.AccountModel;
import com.velnetor.rylib.wallet.http.model.WalletModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The wallet server's calls: each posts a form to BASE_URL + its name off the main thread and
 * hands the JSON answer to the callback on the main thread.
 */
public class HttpManager {
    private static final String BASE_URL = "http://wallet.example/rylib/";
    /**
     * One Gson is shared by all calls; Gson instances are thread-safe.
     */
    private static final Gson   GSON     = new Gson();

    /**
     * 账户信息: all null when the call fails.
     */
    public interface AccountInfoCallBack {
        void onAccountInfo(String userName, String identityCard, String userBind);
    }

    /**
     * Both methods are called only on the main thread, from the second post overload.
     */
    private interface Answer {
        void onAnswer(JsonObject json);

        void onFail(String msg);
    }

    /**
     * Gson fills these by field name from the answer, and keys that are absent stay null.
     */
    private static class AccountInfo {
        String userName;
        String identityCard;
        String userBind;
    }

    /**
     * 钱包信息
     */
    public static void wallet(String userId, String thirdToken, String userName, String userIcon,
                              ModelHttpCallBack<WalletModel> callBack) {
        // Params alternate name then value, and their order becomes the order of the form.
        post("wallet", WalletModel.class, callBack, "userId", userId, "thirdToken", thirdToken,
                "userName", userName, "userIcon", userIcon);
    }

    /**
     * 实名信息
     */
    public static void getAccountInfo(String userId, String thirdToken, final AccountInfoCallBack callBack) {
        post("getAccountInfo", new Answer() {
            @Override
            public void onAnswer(JsonObject json) {
                // All three fields are read whatever the respcode is, and any key the answer lacks
                // is passed on as null.
                AccountInfo info = GSON.fromJson(json, AccountInfo.class);
                callBack.onAccountInfo(info.userName, info.identityCard, info.userBind);
            }

            @Override
            public void onFail(String msg) {
                callBack.onAccountInfo(null, null, null);
            }
        }, "userId", userId, "thirdToken", thirdToken);
    }

    /**
     * 可充值的银行卡
     */
    public static void chargeInfo(String userId, String thirdToken, final ModelsHttpCallBack<AccountModel> callBack) {
        post("chargeInfo", new Answer() {
            @Override
            public void onAnswer(JsonObject json) {
                BaseModel model = GSON.fromJson(json, BaseModel.class);
                // cardList is read only when respcode is "0000"; if the answer has no cardList,
                // Gson gives null and onSuccess gets a null list.
                if (model.isSuccess()) {
                    List<AccountModel> list = GSON.fromJson(json.get("cardList"),
                            new TypeToken<List<AccountModel>>() {
                            }.getType());
                    callBack.onSuccess(list, model.respmsg);
                } else {
                    callBack.onFail(model.respmsg);
                }
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        }, "userId", userId, "thirdToken", thirdToken);
    }

    /**
     * 充值: 请求充值码
     */
    public static void chargeReqCode(String userId, String thirdToken, String bankCardNo, String money,
                                     ModelHttpCallBack<AccountModel> callBack) {
        post("chargeReqCode", AccountModel.class, callBack, "userId", userId, "thirdToken", thirdToken,
                "bankCardNo", bankCardNo, "money", money);
    }

    /**
     * 充值: 以支付密码确认
     */
    public static void chargeVerifyCode(String userId, String thirdToken, String reqCode, String pwd,
                                        ModelHttpCallBack<AccountModel> callBack) {
        post("chargeVerifyCode", AccountModel.class, callBack, "userId", userId, "thirdToken", thirdToken,
                "reqCode", reqCode, "pwd", pwd);
    }

    /**
     * 完善资料并设置密码
     */
    public static void saveUserInfo(String userId, String thirdToken, String name, String idCardNum, String pwd,
                                    ModelHttpCallBack<BaseModel> callBack) {
        post("saveUserInfo", BaseModel.class, callBack, "userId", userId, "thirdToken", thirdToken,
                "name", name, "idCardNum", idCardNum, "pwd", pwd);
    }

    /**
     * 通过token设置密码
     */
    public static void setTradeByToken(String userId, String thirdToken, String valiToken, String pwd,
                                       ModelHttpCallBack<BaseModel> callBack) {
        post("setTradeByToken", BaseModel.class, callBack, "userId", userId, "thirdToken", thirdToken,
                "valiToken", valiToken, "pwd", pwd);
    }

    /**
     * 设置密码
     */
    public static void setTradePwd(String userId, String thirdToken, String pwd, ModelHttpCallBack<BaseModel> callBack) {
        post("setTradePwd", BaseModel.class, callBack, "userId", userId, "thirdToken", thirdToken, "pwd", pwd);
    }

    private static <T> void post(String call, final Class<T> cls, final ModelHttpCallBack<T> callBack, String... params) {
        post(call, new Answer() {
            @Override
            public void onAnswer(JsonObject json) {
                // The whole answer goes to onSuccess, respcode included, so an answer whose
                // respcode is not "0000" still arrives here and the caller has to check
                // isSuccess().
                callBack.onSuccess(GSON.fromJson(json, cls));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        }, params);
    }

    private static void post(final String call, final Answer answer, final String... params) {
        // Built on the calling thread but bound to the main looper, so callbacks reach the UI
        // thread whichever thread started the call.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call gets its own thread, so calls run in parallel and their callbacks can come
        // back in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The answer is parsed on the worker thread; getAsJsonObject throws when the
                    // body is a JSON array or a primitive, and that becomes a failure.
                    final JsonObject json = JsonParser.parseString(send(call, params)).getAsJsonObject();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onAnswer(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // valueOf turns a null exception message into the text "null", so
                            // onFail never gets null.
                            answer.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts the name/value pairs as a form and returns the answer's body.
     */
    private static String send(String call, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Params go in pairs: params[i] is the name and params[i + 1] its value, so an odd count
        // throws at the last name. For example ("userId", "7", "pwd", null) gives "userId=7&pwd=",
        // with only the values URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + call).openConnection();
        try {
            // 15-second limits for connecting and for each read; a timeout throws and ends in
            // onFail.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 throws, so the body of an error answer is never read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
