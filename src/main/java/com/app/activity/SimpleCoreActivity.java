package com.app.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 带页面参数读取的 Activity 基类
 */
public abstract class SimpleCoreActivity extends CoreActivity {

    // 打开页面时传入的字符串参数 (Bundle 键 "str")
    public String getParamStr() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        return bundle == null ? null : bundle.getString("str");
    }
}
