package com.app.activity;

/**
 * 正式版本的网页容器 (审核版用 WebActivity)
 */
public class CustomizedWebActivity extends WebActivity {
}
