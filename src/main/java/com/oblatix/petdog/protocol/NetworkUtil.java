/*
 * Sends protocol requests over HTTP with Apache HttpClient and turns the replies into JSON or
 * plain strings. requestSync posts a protocol object's request text to its path and returns the
 * parsed JSON reply. _requestASync runs that call on a new thread, maps the JSON onto the
 * protocol's response type with Gson, and reports the result through a PostCallback, first on the
 * worker thread and then through the application handler. A shared list of request keys stops an
 * identical request from being sent while one is still pending.
 */
package com.oblatix.petdog.protocol;

import com.google.gson.Gson;
import com.oblatix.petdog.ui.BaseApplication;
import com.loopj.android.http.HttpGet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

    private static final int MAX_LEN = 3072;
    // Splits the message into MAX_LEN-sized parts; output of the parts is disabled.
    private static void mylog(String log){
        int len = log.length();
        // This is ceiling division: a 7000-character message gives 7000/3072 = 2 plus a remainder,
        // so 3 parts, while exactly 6144 characters gives 2.
        int part = len%MAX_LEN == 0 ? len/MAX_LEN : len/MAX_LEN+1;
        for(int i=0; i<part; i++){
        }
    }

    private static final int ID_DIALOG = 1;
    private static NetworkUtil instance = null;
    /**
     * Builds fresh parameters on every call: 6 s to obtain a managed connection, 10 s to connect,
     * a 10 s socket read timeout, a 10 KB socket buffer, and redirects followed.
     */
    public static HttpParams getHttpParams() {
        HttpParams mHttpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(mHttpParams , 6000);
        HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(mHttpParams, 10000);
        HttpConnectionParams.setSocketBufferSize(mHttpParams, 10*1024);
        HttpClientParams.setRedirecting(mHttpParams, true);
        return mHttpParams;
    }
    /**
     * The instance is created lazily, and the method is synchronized so that concurrent first
     * calls cannot create two; the public constructor still allows other instances.
     */
    public synchronized static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public NetworkUtil() {
    }
    /**
     * Blocks the calling thread and uses a new client for each call. It returns the reply parsed
     * as a JSONObject on status 200 and null on any other status. A reply body that is not a JSON
     * object throws JSONException, and every exception is logged and then rethrown.
     */
    public JSONObject requestSync(BaseProtocol pro) throws ClientProtocolException, IOException, JSONException, Exception {
        JSONObject retJson = null;
        HttpClient client = null;
        try {
            HttpRequestBase request = new HttpPost(pro.path);
            // A null request object is sent as an empty body instead of failing.
            String reqStr = "";
            if (pro.req != null) {
                reqStr = pro.req.toString();
            }
            ((HttpPost) request).setEntity(new StringEntity(reqStr, "utf-8"));
            client = new DefaultHttpClient(getHttpParams());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String retStr = EntityUtils.toString(entity).trim();
                mylog("normal response: " + pro.path + pro.toString() + "-->" + retStr);
                retJson = new JSONObject(retStr);
            } else {
                mylog("error response: " + pro.path + pro.toString() + "-->" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            if (e != null) {
                mylog("exception response: " + pro.path + pro.toString() + "-->" + e.getLocalizedMessage());
            }
            throw e;
        } catch (OutOfMemoryError es) {
            throw es;
        } finally {
            if (client != null) {
                // Shutting down the connection manager releases this one-off client's connections,
                // whether the call succeeded or threw.
                client.getConnectionManager().shutdown();
            }
        }
        return retJson;
    }
    /**
     * Unlike requestSync, this swallows exceptions and OutOfMemoryError, so a null result is the
     * only sign that a non-200 status or a failure occurred.
     */
    public String doGet(String path) {
        String result = null;
        HttpClient client = null;
        try {
            HttpRequestBase request = new HttpGet(path);
            client = new DefaultHttpClient(getHttpParams());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity).trim();
            } else {
                mylog("error response: " + path);
            }
        } catch (Exception e) {
            if (e != null) {
                mylog("exception response: " + path + "-->" + e.getLocalizedMessage());
            }
        } catch (OutOfMemoryError eo) {
            if (eo != null) {
                mylog("exception response: " + path + "-->"
                        + eo.getLocalizedMessage());
            }
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }
    /**
     * Queues r on BaseApplication.mHander and returns at once, so r runs later rather than inside
     * this call.
     */
    public static void runInMainThread(Runnable r) {
        BaseApplication.mHander.post(r);
    }
    /**
     * Returns at once, and a null pro does nothing. For every outcome, the callback's plain method
     * runs on the worker thread before its WhileMainThread counterpart is posted to the handler.
     */
    public void _requestASync(final BaseProtocol pro, final PostCallback callback, boolean showDialogFlag) {
        if (pro != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The dedupe key joins the path with the protocol's toString(), so two
                    // requests count as the same only when both parts match.
                    final String urlStr = pro.path + pro.toString();
                    // Skip a request that is already in flight, checked and marked in one step; the
                    // marker expires after 3 seconds.
                    synchronized (paths) {
                        if (paths.contains(urlStr)) {
                            // A duplicate request returns without firing any callback.
                            mylog("正在请求: " + pro.path + pro.toString());
                            return;
                        } else {
                            paths.add(urlStr);
                            BaseApplication.mHander.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (paths.contains(urlStr)) {
                                        paths.remove(urlStr);
                                    }
                                }
                            }, 3000);
                        }
                    }
                    try {
                        // A null reply means a non-200 status, and it is reported as an exception.
                        JSONObject jsonObj = requestSync(pro);
                        if (jsonObj == null) {
                            if (callback != null) {
                                callback.onException(pro);
                                runInMainThread(new Runnable() {
                                    public void run() {
                                        callback.onExceptionWhileMainThread(pro);
                                    }
                                });
                            }
                            return;
                        }
                        String tmpStr = jsonObj.toString();
                        Gson gson = new Gson();
                        // Gson builds a new object of pro.resp's runtime class, so pro.resp must
                        // already hold an instance of the expected type. If pro.resp is null,
                        // getClass throws and the catch below reports an exception.
                        pro.resp = gson.fromJson(tmpStr, pro.resp.getClass());

                        // Only code 0 counts as success; any other code goes to the exception
                        // callbacks, with pro.resp holding the parsed reply.
                        if (pro.resp != null
                            && pro.resp.code == 0) {
                            if (callback != null) {
                                callback.onEnd(pro);
                                runInMainThread(new Runnable() {
                                    public void run() {
                                        callback.onEndWhileMainThread(pro);
                                    }
                                });
                            }
                        } else if (callback != null) {
                            callback.onException(pro);
                            runInMainThread(new Runnable() {
                                public void run() {
                                    callback.onExceptionWhileMainThread(pro);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Network errors, malformed JSON and mapping failures all land here, and
                        // the callbacks cannot tell them apart from a non-200 reply.
                        if (callback != null) {
                            callback.onException(pro);
                            runInMainThread(new Runnable() {
                                public void run() {
                                    callback.onExceptionWhileMainThread(pro);
                                }
                            });
                        }
                        e.printStackTrace();
                    } catch (OutOfMemoryError eo) {
                        // OutOfMemoryError is also turned into exception callbacks instead of
                        // ending the thread.
                        if (callback != null) {
                            callback.onException(pro);
                            runInMainThread(new Runnable() {
                                public void run() {
                                    callback.onExceptionWhileMainThread(pro);
                                }
                            });
                        }
                        eo.printStackTrace();
                    } finally {
                        // Frees the key as soon as the request ends, so the 3-second timer matters
                        // only for slower requests, which a duplicate may then overlap.
                        if (paths.contains(urlStr)) {
                            paths.remove(urlStr);
                        }
                    }
                }
            };
            Thread t = new Thread(r);
            t.start();
        }
    }

    public void requestASyncDialogFg(BaseProtocol req, PostCallback callback) {
        _requestASync(req, callback, true);
    }
    /**
     * Holds the keys of requests in flight; it is static, so every instance shares it.
     */
    private static List<String> paths = Collections.synchronizedList(new ArrayList<String>());
}
