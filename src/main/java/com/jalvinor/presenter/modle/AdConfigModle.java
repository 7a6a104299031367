/*
 * Response model extending BaseModle with a list of configurable entries. Each ListBean carries a
 * title, a message, an integer type and a url.
 */
package com.jalvinor.presenter.modle;

import com.jalvinor.base.modle.BaseModle;

import java.util.List;

/** 配置入口列表：index_url（我的页入口）/ ad_config（活动中心） */
public class AdConfigModle extends BaseModle {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** type：99 现金券 100 收徒大赛 101 进步奖 102 转发红包 103 发财树 3 浏览器打开 url 2 无动作 其它 内部网页打开 url */
    public static class ListBean {
        private String title;
        private String msg;
        /**
         * Unlisted type values fall into the last case of the comment above.
         */
        private int type;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }
    }
}
