package com.app.activity;

/**
 * 会员充值网页
 */
public class VipWebActivity extends WebActivity {
}
