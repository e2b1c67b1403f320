package com.app.model.net;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp 的域名解析：交给系统解析
 */
public class OkHttpDns implements Dns {

    private static OkHttpDns instance;

    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) instance = new OkHttpDns();
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return SYSTEM.lookup(hostname);
    }
}
