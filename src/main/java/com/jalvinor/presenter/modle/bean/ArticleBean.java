package com.jalvinor.presenter.modle.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** 文章 / 视频条目（列表接口的 data 项）；activeMoney、activeType、g_type、a_type、artice_type_del、itemType 由客户端填写 */
public class ArticleBean implements Serializable, MultiItemEntity {
    public static final int ARTICLE_TEXT = 1;
    public static final int ARTICLE_VEDIO = 2;
    /** 高价文章的分类 id */
    public static final int highPrice_TYPE = 88;
    public static final int HighPrice_TYPE = highPrice_TYPE;

    private int article_id;
    private String title;
    private String title_end;
    private int category_id;
    private String cover_picture;
    private String share_picture;
    private String frame_url;
    private String media_platform_title;
    private int view_count;
    private int fake_view_max;
    private int click_count;
    private double money_view_user;
    private String activeMoney;
    private int g_type;
    private int a_type;
    private int artice_type_del;
    private boolean activeType;
    private int itemType = ARTICLE_TEXT;

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_end() {
        return title_end;
    }

    public void setTitle_end(String title_end) {
        this.title_end = title_end;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public void setShare_picture(String share_picture) {
        this.share_picture = share_picture;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public void setFrame_url(String frame_url) {
        this.frame_url = frame_url;
    }

    public String getMedia_platform_title() {
        return media_platform_title;
    }

    public void setMedia_platform_title(String media_platform_title) {
        this.media_platform_title = media_platform_title;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getFake_view_max() {
        return fake_view_max;
    }

    public void setFake_view_max(int fake_view_max) {
        this.fake_view_max = fake_view_max;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public double getMoney_view_user() {
        return money_view_user;
    }

    public void setMoney_view_user(double money_view_user) {
        this.money_view_user = money_view_user;
    }

    public String getActiveMoney() {
        return activeMoney;
    }

    public void setActiveMoney(String activeMoney) {
        this.activeMoney = activeMoney;
    }

    public int getG_type() {
        return g_type;
    }

    public void setG_type(int g_type) {
        this.g_type = g_type;
    }

    public int getA_type() {
        return a_type;
    }

    public void setA_type(int a_type) {
        this.a_type = a_type;
    }

    public int getArtice_type_del() {
        return artice_type_del;
    }

    public void setArtice_type_del(int artice_type_del) {
        this.artice_type_del = artice_type_del;
    }

    public boolean getActiveType() {
        return activeType;
    }

    public void setActiveType(boolean activeType) {
        this.activeType = activeType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
