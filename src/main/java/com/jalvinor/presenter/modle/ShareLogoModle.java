/*
 * Holds the candidate share apps, which ArticleShareHelper.applyLogos walks in list order. Fields
 * are read through getters only, and a null list is treated by applyLogos like an empty one.
 */
package com.jalvinor.presenter.modle;

import com.jalvinor.base.modle.BaseModle;

import java.util.List;

/** 可用于分享的微信类应用：little_tail / little_tail_qun */
public class ShareLogoModle extends BaseModle {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String appName;
        /**
         * Package name used for the install check; applyLogos skips entries where it is empty.
         */
        private String shareAppKey;
        /**
         * Used by sendText as the activity class of an explicit ComponentName; an empty value
         * means the share resolves by package only.
         */
        private String shareAppPackAge;
        private String downloadUrl;

        public String getAppName() {
            return appName;
        }

        public String getShareAppKey() {
            return shareAppKey;
        }

        public String getShareAppPackAge() {
            return shareAppPackAge;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
