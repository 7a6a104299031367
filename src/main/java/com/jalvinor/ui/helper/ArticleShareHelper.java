/*
 * Shares an article or an invite to a messaging app picked from a server-supplied app list, using
 * plain Intents. Article shares run requestShare, ensureTail, shareRecord and send in that order;
 * invite shares run initShareQunTail, ensureTail and send. ensureTail fetches each list until a
 * request succeeds, caches it in a field and re-runs applyLogos on it. applyLogos writes the
 * chosen app into the static SharePluginConfig, which send and WcShareUtils read. send then uses
 * sendText, or sendImage, which downloads the picture off the main thread and falls back to text
 * on failure.
 */
package com.jalvinor.ui.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvinor.base.modle.BaseObserver;
import com.jalvinor.base.modle.RXStateCWJ;
import com.jalvinor.login.ui.LoginHelper;
import com.jalvinor.presenter.api.ApiManager;
import com.jalvinor.presenter.modle.ShareLogoModle;
import com.jalvinor.presenter.modle.ShareModle;
import com.jalvinor.share.constants.SharePluginConfig;
import com.jalvinor.share.modle.ShareBean;
import com.jalvinor.share.modle.WCShareBean;
import com.jalvinor.share.wc.WcShareUtils;
import com.jalvinor.ui.R;
import com.jalvinor.utils.browser.BrowserUtils;
import com.jalvinor.utils.log.LogUtlis;
import com.jalvinor.utils.rx.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 文章/邀请分享：取分享内容(shareRecord)和可用的微信类应用(小尾巴)，以系统 Intent 发给选中的应用；
 * 未安装时打开其下载地址。分享方式 1 发链接文字，2 发分享图(附文字)；朋友圈(type 2)有图时总是发图。
 */
public class ArticleShareHelper {

    /**
     * Callers that use instance or getInstance share the two caches and contentType.
     */
    public static ArticleShareHelper instance = new ArticleShareHelper();

    public static ArticleShareHelper getInstance() {
        return instance;
    }

    /** 1普通文章 2视频文章 3视频链接 4高价文章 */
    private int contentType;
    /** little_tail：文章分享用的应用 */
    private ShareLogoModle tailModle;
    /** little_tail_qun：邀请分享用的应用 */
    private ShareLogoModle qunTailModle;

    /**
     * Only defaultDescribe reads this value, so set it before a share whose response may lack a
     * description.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /** 分享文章：选择微信好友(1)或朋友圈(2) */
    public void shareArticle(final int articleId, final Context context) {
        if (!LoginHelper.getInstances().isLogin(context)) {
            return;
        }
        // A BottomSheetDialog needs an Activity window, so any other context skips the choice and
        // shares to friends (type 1) directly.
        if (!(context instanceof Activity)) {
            requestShare(context, 1, articleId);
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.dialog_article_share_layout, null);
        dialog.setContentView(view);
        // Each choice dismisses the sheet before requesting, so the dialog is gone while the
        // network call runs.
        view.findViewById(R.id.shareFriendView).setOnClickListener(v -> {
            dialog.dismiss();
            requestShare(context, 1, articleId);
        });
        view.findViewById(R.id.shareMomentsView).setOnClickListener(v -> {
            dialog.dismiss();
            requestShare(context, 2, articleId);
        });
        view.findViewById(R.id.shareCancelView).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** 记录分享并取分享内容，然后发出去；type 1 微信好友 2 朋友圈 */
    public void requestShare(final Context context, final int type, final int articleId) {
        // requestShare is public, so it repeats the login check instead of relying on
        // shareArticle.
        if (!LoginHelper.getInstances().isLogin(context)) {
            return;
        }
        // The article list is applied before shareRecord runs, so send finds the target app in
        // SharePluginConfig. shareRecord runs on io and its result is handled on the main thread.
        ensureTail(context, false, () -> ApiManager.INSTANCE.shareRecord(articleId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShareModle>() {
                    @Override
                    public void onSuccess(ShareModle t) {
                        ShareModle.DataBean data = t.getData();
                        // A missing entry or an empty url counts as failure, so no share goes out
                        // without a link.
                        if (data == null || TextUtils.isEmpty(data.getUrl())) {
                            toast(context, "分享失败，请稍后再试");
                            return;
                        }
                        // An empty server description is replaced with the text chosen by
                        // defaultDescribe from contentType.
                        String describe = TextUtils.isEmpty(data.getContent_describe())
                                ? defaultDescribe() : data.getContent_describe();
                        send(context, type, data.getTitle(), describe, data.getUrl(), data.getShare_picture());
                    }

                    @Override
                    public void onError(int errorType, String msg) {
                        // toast drops null or empty messages, so an error without text shows
                        // nothing.
                        toast(context, msg);
                    }
                }));
    }

    /** 邀请分享：取群小尾巴后把准备好的分享内容发出去；type 1 微信好友 2 朋友圈 */
    public void initShareQunTail(final Activity activity, final int type, final ShareBean bean) {
        // Uses the invite list and the caller's prepared ShareBean, with shareLogo as the picture.
        // Apart from fetching the list there is no server call, and no login check.
        ensureTail(activity, true, () -> send(activity, type, bean.getShareTitle(), bean.getShareDescribe(),
                bean.getShareLink(), bean.getShareLogo()));
    }

    private String defaultDescribe() {
        // contentType 2 or 3 gives the video text; 1, 4 or the unset default 0 give the reading
        // text.
        return contentType == 2 || contentType == 3 ? "精彩视频，点击观看" : "精彩内容，点击阅读";
    }

    /** 取(一次)分享应用列表，选出已安装的应用，再继续 */
    private void ensureTail(final Context context, final boolean qun, final Runnable next) {
        // A cached list is re-applied on every share, because install state can change and the
        // other list may have overwritten SharePluginConfig in between.
        ShareLogoModle cached = qun ? qunTailModle : tailModle;
        if (cached != null) {
            applyLogos(context, cached);
            next.run();
            return;
        }
        // Only the matching request is made: little_tail_qun for invites, little_tail for
        // articles.
        Observable<ShareLogoModle> request = qun ? ApiManager.INSTANCE.little_tail_qun() : ApiManager.INSTANCE.little_tail();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShareLogoModle>() {
                    @Override
                    public void onSuccess(ShareLogoModle t) {
                        // Caching happens only on success, so a failed fetch is retried on the
                        // next share.
                        if (qun) {
                            qunTailModle = t;
                        } else {
                            tailModle = t;
                        }
                        applyLogos(context, t);
                        // Posts RXStateCWJ with 2 after the invite list and 1 after the article
                        // list, before the share continues.
                        RxBus.post(new RXStateCWJ(qun ? 2 : 1));
                        next.run();
                    }

                    @Override
                    public void onError(int errorType, String msg) {
                        LogUtlis.INSTANCE.e("share tail: " + msg);
                        // The share still proceeds. send relies on whatever SharePluginConfig
                        // already holds and falls back to showDownload when no target is set.
                        next.run();
                    }
                });
    }

    /** 第一个已安装的应用作为分享目标；未安装的第一个记下下载地址 */
    private void applyLogos(Context context, ShareLogoModle modle) {
        // An empty or null list returns before the reset, so the previous target and download link
        // stay in place.
        if (modle.getList() == null || modle.getList().isEmpty()) {
            return;
        }
        // Resetting first stops a target from the other list or an earlier pass from surviving
        // this one.
        SharePluginConfig.setWcShareBean(null);
        SharePluginConfig.setDownloadUrl("");
        // Example: for [A absent, B installed, C installed], B becomes the target and A's name and
        // download URL are recorded; C changes nothing.
        for (ShareLogoModle.ListBean bean : modle.getList()) {
            // An entry without a package key can be neither checked nor targeted, so it is
            // skipped.
            if (TextUtils.isEmpty(bean.getShareAppKey())) {
                continue;
            }
            if (SharePluginConfig.isPageAvilible(context, bean.getShareAppKey())) {
                if (SharePluginConfig.getWcShareBean() == null) {
                    // A null activity name becomes an empty string, which sendText treats as
                    // resolving by package only.
                    String page = bean.getShareAppPackAge() == null ? "" : bean.getShareAppPackAge();
                    SharePluginConfig.setWcShareBean(new WCShareBean(bean.getShareAppKey(), page));
                }
            } else if (TextUtils.isEmpty(SharePluginConfig.getDownloadUrl())) {
                SharePluginConfig.setShareName(bean.getAppName());
                SharePluginConfig.setDownloadUrl(bean.getDownloadUrl());
            }
        }
    }

    /**
     * Chooses the delivery path. With no usable app it calls showDownload; otherwise the title,
     * description and link are joined by joinText and sent as an image or as text.
     */
    private void send(Context context, int type, String title, String describe, String link, String picture) {
        WCShareBean app = SharePluginConfig.getWcShareBean();
        // The install check is repeated because the target may come from a cached list applied
        // before the app was removed.
        if (app == null || !SharePluginConfig.isPageAvilible(context, app.getShareAppKey())) {
            showDownload(context);
            return;
        }
        String text = joinText(title, describe, link);
        // Image mode needs a picture and either a moments share (type 2) or shareType 2. For
        // example, type 1 with shareType 1 and a picture sends text, and type 2 without a picture
        // also sends text.
        boolean asImage = !TextUtils.isEmpty(picture) && (type == 2 || SharePluginConfig.getShareType() == 2);
        if (asImage) {
            sendImage(context, app, picture, text);
        } else {
            sendText(context, app, text);
        }
    }

    private String joinText(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null or empty parts are dropped and the rest are joined with newlines: ("T", null,
            // "L") gives "T\nL", and all-empty input gives an empty string.
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private void sendText(Context context, WCShareBean app, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With an activity name, the Intent first targets that exact component. On
        // ActivityNotFoundException the component is cleared, because an explicit component would
        // override the package-only resolution tried next.
        if (!TextUtils.isEmpty(app.getShareAppPackAge())) {
            intent.setComponent(new ComponentName(app.getShareAppKey(), app.getShareAppPackAge()));
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setComponent(null);
            }
        }
        // Package-only resolution lets the target app pick its own share activity; failure ends in
        // a toast.
        intent.setPackage(app.getShareAppKey());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast(context, "分享失败");
        }
    }

    /** 下载分享图到缓存目录后以图片分享，失败时改发文字 */
    private void sendImage(final Context context, final WCShareBean app, final String picture, final String text) {
        // The application context keeps the Glide request and the file work independent of the
        // Activity, which may be gone by the time the download finishes.
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(() -> {
            // submit().get() blocks until Glide has the file, which is why the work runs inside
            // fromCallable on the io scheduler.
            File source = Glide.with(appContext).downloadOnly().load(picture).submit().get();
            File dir = new File(appContext.getCacheDir(), "share");
            // If the missing directory cannot be created, the throw sends the flow to the error
            // branch and a text share.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            // The fixed name means each image share overwrites the previous copy in
            // cacheDir/share.
            File target = new File(dir, "share_image.jpg");
            // try-with-resources closes both streams even when a read or write throws; the copy
            // moves up to 8192 bytes per pass.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The file reaches WcShareUtils.shareImages on the main thread. That method reads the
            // package from SharePluginConfig again and sends by package, without the activity name
            // in app.
            return target;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> WcShareUtils.shareImages(context, new File[]{file}, text),
                        e -> {
                            LogUtlis.INSTANCE.e("share image: " + e.getMessage());
                            // Any failure in the download, the directory creation or the copy
                            // falls back to a text share to the same app.
                            sendText(context, app, text);
                        });
    }

    /** 没有可用的分享应用：提示并打开下载地址 */
    private void showDownload(Context context) {
        String url = SharePluginConfig.getDownloadUrl();
        // Without a recorded download link the user only gets a toast.
        if (TextUtils.isEmpty(url)) {
            toast(context, "未找到可用的分享应用");
            return;
        }
        // An empty stored name falls back to "微信" in the prompt, and then the link opens in a
        // browser.
        String name = TextUtils.isEmpty(SharePluginConfig.getShareName()) ? "微信" : SharePluginConfig.getShareName();
        toast(context, "请先安装" + name);
        BrowserUtils.INSTANCE.openBrowser(context, url);
    }

    private static void toast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
