package app.router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.UploadApi;
import json.JsonUtil;

/**
 * 文件上传: POST /api/uploads multipart (upload_file, type) -> {"error_code":0,"file_oss_url":"uploads/x.jpg","url":"http://.../uploads/x.jpg"}
 */
public class UploadImpl implements UploadApi {

    private static UploadImpl instance;

    public static synchronized UploadImpl getInstance() {
        if (instance == null) instance = new UploadImpl();
        return instance;
    }

    @Override
    public String uploadFile(String localPath, String type) {
        if (TextUtils.isEmpty(localPath)) return "";
        if (localPath.startsWith("http://") || localPath.startsWith("https://")) return localPath;// 已是网络地址
        File file = new File(localPath);
        if (!file.isFile()) return "";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        String body = HTTPCaller.Instance().uploadFile(RuntimeData.getInstance().getURL("/api/uploads"), "upload_file", file, params);
        try {
            JSONObject json = JsonUtil.parseObject(body, JSONObject.class);
            if (json == null || json.getIntValue("error_code") != 0) return "";
            String url = json.getString("url");
            if (TextUtils.isEmpty(url)) url = json.getString("file_oss_url");
            return url == null ? "" : url;
        } catch (Exception e) {
            return "";
        }
    }
}
