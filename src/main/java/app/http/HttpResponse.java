package app.http;

import com.alibaba.fastjson.JSONObject;

/**
 * 返回给页面回调的 JSON 数据
 */
public class HttpResponse extends JSONObject {
}
