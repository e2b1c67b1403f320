package com.app.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理服务器域名列表：
 * 1、按顺序切换到下一个域名
 * 2、当前域名、新增域名和丢弃的域名保存在 SP 中
 */


public class UrlManager {


    /**
     * Decoded entries, after the additions and discards stored in SP are merged in by
     * updateUrls().
     */
    private String[] urls = null;
    public String currentUrl = null;


    /**
     * Every element of urls must be Base64; each is decoded before use. A null or empty array
     * leaves the list empty.
     */
    public UrlManager(String[] urls, Context context) {

        if (urls != null && urls.length > 0) {
            this.urls = Arrays.copyOf(urls, urls.length);
        }

        if (this.urls != null && this.urls.length > 0)
            for (int i = 0; i < urls.length; i++)
                this.urls[i] = new String(Base64.decode(this.urls[i], Base64.DEFAULT));

        updateUrls();

        currentUrl = SPManager.getInstance().getString("current_url");

        // A saved value is kept only if it still matches the rebuilt list, so a discarded domain
        // is not restored at startup.
        if (!isOurUrl(currentUrl)) currentUrl = "";

        if (TextUtils.isEmpty(currentUrl)) {

            String url = Util.getUrl(context);

            if (Util.isURL(url)) currentUrl = url;
            else getNextUrl("");
        }
        MLog.i("ansen", "initServerUrl currentServerUrl:" + currentUrl);
    }


    /**
     * Elements that Util.isBase64 accepts are decoded first. Only the last separator is cut, so
     * {"a","b"} with "," gives "a,b".
     */
    private String getJoinString(String[] array, String join) {

        String temp = "";

        if (array == null || array.length == 0) return "";

        for (String element : array) {

            if (Util.isBase64(element)) element = new String(Base64.decode(element, Base64.DEFAULT));

            temp += element + join;
        }

        int index = temp.lastIndexOf(join);

        if (index < 0) return temp;

        return temp.substring(0, index);
    }


    private String[] getUrlsFromSp(String key) {

        if (TextUtils.isEmpty(key)) return null;

        String urlString = SPManager.getInstance().getString(key);
        // A stored "" splits into a one-element array holding "".
        if (urlString != null) return urlString.split(",");
        return null;
    }

    private void saveUrlsToSp(String key, String value) {

        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) return;

        String temp = SPManager.getInstance().getString(key);

        if (!TextUtils.isEmpty(temp)) {
            // This is a substring check, so a value already contained in a stored entry is not
            // appended.
            if (!temp.contains(value)) {
                temp += "," + value;
                SPManager.getInstance().putString(key, temp);
            }
        } else {
            SPManager.getInstance().putString(key, value);
        }
    }


    /**
     * The base list comes first, then additions not yet present, then discards are removed. A
     * domain both added and discarded ends up removed.
     */
    private void updateUrls() {

        String[] discardUrls = getUrlsFromSp("discard_urls");
        String[] addUrls = getUrlsFromSp("new_add_urls");

        List<String> tempUrls = new ArrayList<>();

        if (this.urls != null && this.urls.length > 0) {
            for (String str : this.urls) {
                if (!TextUtils.isEmpty(str)) tempUrls.add(str);
            }
        }

        if (addUrls != null && addUrls.length > 0) {

            for (String addUrl : addUrls) {
                if (!tempUrls.contains(addUrl)) tempUrls.add(addUrl);
            }
        }

        if (discardUrls != null && discardUrls.length > 0) {
            for (String discardUrl : discardUrls) {
                // remove() drops only the first occurrence, so duplicates in the base list
                // survive.
                if (tempUrls.contains(discardUrl)) tempUrls.remove(discardUrl);
            }
        }

        String[] temp = new String[tempUrls.size()];

        for (int i = 0; i < tempUrls.size(); i++) {
            temp[i] = tempUrls.get(i);
        }

        this.urls = Arrays.copyOf(temp, temp.length);
    }


    /**
     * A non-empty url means "this one failed". It advances only if currentUrl still contains it,
     * so a stale failure report does not skip a good domain.
     */
    public synchronized void getNextUrl(String url) {

        if (urls == null || urls.length == 0) return;

        if (!TextUtils.isEmpty(url) && currentUrl.indexOf(url) == -1) return;

        int index = 0;

        // If currentUrl is not in the list, index stays 0 and the result is urls[1]. With 3
        // entries, moving on from index 2 wraps to 0.
        if (!TextUtils.isEmpty(currentUrl)) {
            for (int i = 0; i < this.urls.length; i++) {
                if (this.urls[i].equals(currentUrl)) {
                    index = i;
                    break;
                }
            }

            if (index < this.urls.length - 1) {
                index = index + 1;
            } else {
                index = 0;
            }
        }

        currentUrl = urls[index];
        MLog.d("cody", "save current url " + currentUrl);
        SPManager.getInstance().putString("current_url", currentUrl);
    }


    public String getURL(String url, boolean isHttp) {

        if (TextUtils.isEmpty(url)) return null;
        if (url.startsWith("url://") || url.startsWith("urls://")) url = url.substring(url.indexOf("://") + 3);// 站内网页: url://路径

        String HTTP_STR = "http://";
        String HTTPS_STR = "https://";
        String newUrl = url;

        // contains() rather than startsWith(), so any string with an http(s) scheme anywhere is
        // returned unchanged.
        if (!url.contains(HTTPS_STR) && !url.contains(HTTP_STR)) {
            if (Util.isUrl(url)) {
                newUrl = isHttp ? HTTP_STR + url : HTTPS_STR + url;
            } else if (url.startsWith("/")) {
                newUrl = currentUrl + url;
            } else {
                // "a/b" becomes currentUrl + "/a/b". A leading "/" is not doubled.
                newUrl = currentUrl + "/" + url;
            }
        }

        return newUrl;
    }


    /**
     * host must be non-null. This is a case-insensitive substring match against each entry.
     */
    public boolean isOurHost(String host) {

        if (urlCount() < 1) return false;

        boolean isOurHost = false;

        host = host.toLowerCase();

        for (String str : urls) {
            if (str.toLowerCase().indexOf(host) != -1) {
                isOurHost = true;
                break;
            }
        }
        return isOurHost;
    }


    public boolean isOurUrl(String url) {

        if (TextUtils.isEmpty(url) || urlCount() < 1) return false;

        boolean isOurUrl = false;

        url = url.toLowerCase();

        for (String str : urls) {
            String base = str.toLowerCase();
            // Each entry is tried bare and with both schemes.
            if (matchesBase(url, base) || matchesBase(url, "http://" + base) || matchesBase(url, "https://" + base)) {
                isOurUrl = true;
                break;
            }
        }
        return isOurUrl;
    }

    /**
     * A prefix counts only if it ends at a boundary: base "a.com" matches "a.com/x" and "a.com?q",
     * but not "a.comx".
     */
    private boolean matchesBase(String url, String base) {
        if (TextUtils.isEmpty(base) || !url.startsWith(base)) return false;
        if (url.length() == base.length() || base.endsWith("/")) return true;
        char c = url.charAt(base.length());
        return c == '/' || c == '?' || c == '#';
    }

    /**
     * In effect, newDomain is discarded and oldDomain is added and made current. Either value may
     * arrive Base64-encoded.
     */
    public synchronized void replaceDomain(String newDomain, String oldDomain) {

        if (TextUtils.isEmpty(oldDomain) && TextUtils.isEmpty(newDomain)) return;

        if (TextUtils.equals(oldDomain, newDomain)) return;

        if (!TextUtils.isEmpty(oldDomain) && Util.isBase64(oldDomain) && Util.isBase64(oldDomain))
            oldDomain = new String(Base64.decode(oldDomain, Base64.DEFAULT));

        if (!TextUtils.isEmpty(newDomain) && Util.isBase64(newDomain) && Util.isBase64(newDomain))
            newDomain = new String(Base64.decode(newDomain, Base64.DEFAULT));

        String[] discardUrls;

        discardUrls = getUrlsFromSp("discard_urls");

        if (discardUrls != null && !TextUtils.isEmpty(oldDomain)) {

            boolean hasInHistory = false;//oldDomain 是否已在丢弃列表里
            List<String> discardUrlEdit = new ArrayList<>();

            for (String discardUrl : discardUrls) {
                if (discardUrl.equals(oldDomain)) {

                    hasInHistory = true;

                } else {
                    discardUrlEdit.add(discardUrl);
                }
            }

            // The list is cleared and rebuilt from the remaining entries, so oldDomain is no
            // longer discarded before it is re-added below.
            if (hasInHistory) {

                SPManager.getInstance().putString("discard_urls", "");//重建丢弃列表，去掉 oldDomain

                for (String discardUrl : discardUrlEdit) {

                    saveUrlsToSp("discard_urls", discardUrl);
                }
            }
        }

        saveUrlsToSp("discard_urls", newDomain);//标记为丢弃
        saveUrlsToSp("new_add_urls", oldDomain);//标记为新增

        updateUrls();

        // This rotates away from a domain that was just discarded before oldDomain, if given,
        // takes over.
        if (TextUtils.equals(newDomain, currentUrl)) {
            currentUrl = "";
            getNextUrl("");
        }

        if (!TextUtils.isEmpty(oldDomain)) {
            currentUrl = oldDomain;
            SPManager.getInstance().putString("current_url", currentUrl);
        }
    }

    public int urlCount() {
        return null == urls ? 0 : urls.length;
    }

    /**
     * Replaces both SP lists. The first non-empty domain becomes current. If every entry is empty,
     * both lists stay cleared but urls and currentUrl are left unchanged.
     */
    public synchronized void replaceDomain(List<String> list) {

        if (list == null || list.isEmpty()) return;

        //清空丢弃和新增的域名
        SPManager.getInstance().putString("discard_urls", "");
        SPManager.getInstance().putString("new_add_urls", "");

        List<String> editList = new ArrayList<>();
        StringBuilder domainReport = new StringBuilder();

        for (String domain : list) {

            if (TextUtils.isEmpty(domain)) continue;


            if (Util.isBase64(domain) && Util.isBase64(domain))
                domain = new String(Base64.decode(domain, Base64.DEFAULT));

            editList.add(domain);
            domainReport.append(domain).append(",");
        }

        if (editList.isEmpty()) return;

        // The trailing comma is harmless, because split() drops trailing empty strings: "a,b,"
        // gives {a,b}.
        SPManager.getInstance().putString("new_add_urls", domainReport.toString());//新增外部域名作为备用

        updateUrls();


        currentUrl = editList.get(0);

        SPManager.getInstance().putString("current_url", currentUrl);

    }

}
