/*
 * Runs one HTTP request on its own thread and hands the response to a Handler, so the result is
 * processed on the handler's thread.
 */
package cn.jalmetia.eight.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Http请求数据类
 */
public class HttpTask extends Thread {

    private String url;
    private String param;

    private String resource;

    private Handler handler;

    public HttpTask(String url, String param, Handler handler) {
        this.url = url;
        this.param = param;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();

        // A non-null param selects POST with that body; a null param selects GET.
        if (param != null) {
            resource = HttpUtils.getInstance().executeHttpPost(url, param);
        } else {
            resource = HttpUtils.getInstance().executeHttpGet(url);
        }

        Message msg = handler.obtainMessage();
        msg.obj = resource;
        handler.sendMessage(msg);
    }
}
