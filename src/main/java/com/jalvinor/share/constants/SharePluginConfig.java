/*
 * Process-wide static store for share settings: share type, selected target app, download link and
 * app name. ArticleShareHelper.applyLogos writes the target, link and name.
 * ArticleShareHelper.send and WcShareUtils.shareImages read them back, so whichever app list was
 * applied last decides the target. All three also call isPageAvilible for their install checks.
 */
package com.jalvinor.share.constants;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvinor.share.modle.WCShareBean;

/**
 * 分享配置：分享方式、选中的微信类应用、未安装时的下载地址
 */
public class SharePluginConfig {

    /**分享方式 1 / 2*/
    public static int shareType = 1;

    private static WCShareBean wcShareBean;

    /**
     * Reset to an empty string by applyLogos before each pass; showDownload treats an empty value
     * as having no link.
     */
    private static String downloadUrl = "";

    /**
     * Not reset by applyLogos; it is only written together with downloadUrl.
     */
    private static String shareName = "";

    public static int getShareType() {
        return shareType;
    }

    public static void setShareType(int type) {
        shareType = type;
    }

    public static WCShareBean getWcShareBean() {
        return wcShareBean;
    }

    public static void setWcShareBean(WCShareBean bean) {
        wcShareBean = bean;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public static String getShareName() {
        return shareName;
    }

    public static void setShareName(String name) {
        shareName = name;
    }

    /**应用是否已安装*/
    public static boolean isPageAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. On Android 11 and
            // later, a package this app is not allowed to see is reported the same way.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
