/*
 * Serializable list row for an article or a video; each field is a primitive or a String, so the
 * whole row serializes into a Bundle or Intent extra. Server fields have getters only, while the
 * client-filled fields also have setters. getItemType hands itemType to a multi-item adapter so it
 * can pick a layout per row.
 */
package com.jalvinor.presenter.modle.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** 文章 / 视频条目（列表接口的 data 项）；activeMoney、activeType、g_type、a_type、artice_type_del、itemType 由客户端填写 */
public class ArticleBean implements Serializable, MultiItemEntity {
    /**
     * Values for itemType, which only setItemType changes after construction.
     */
    public static final int ARTICLE_TEXT = 1;
    public static final int ARTICLE_VEDIO = 2;
    /** 高价文章的分类 id */
    public static final int highPrice_TYPE = 88;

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
    /**
     * Each row starts as ARTICLE_TEXT and is treated as text until setItemType(ARTICLE_VEDIO) is
     * called.
     */
    private int itemType = ARTICLE_TEXT;

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_end() {
        return title_end;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public String getMedia_platform_title() {
        return media_platform_title;
    }

    public int getView_count() {
        return view_count;
    }

    public int getFake_view_max() {
        return fake_view_max;
    }

    public int getClick_count() {
        return click_count;
    }

    public double getMoney_view_user() {
        return money_view_user;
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
