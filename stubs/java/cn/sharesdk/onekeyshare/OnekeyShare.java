// Stand-in for the share SDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare). No share
// platform can be had: show() starts the panel's own screen (SharePanelActivity, a new task, from any
// context) listing QZone, Wechat, QQ and WechatMoments; picking one runs the customize callback on
// the set values and keeps the resulting parameters.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    public static final String[] PLATFORMS = {"QZone", "Wechat", "QQ", "WechatMoments"};
    static final String[] LABELS = {"QQ空间", "微信", "QQ", "微信朋友圈"};
    private static OnekeyShare lastShown;

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private ShareContentCustomizeCallback callback;
    private Platform.ShareParams shared;

    /** No-op: no platform login here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /** No-op: this panel has no editing page to skip. */
    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        lastShown = this;
        context.startActivity(new Intent(context, SharePanelActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The panel most recently shown. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    /** Picks a platform by name: the set values, customized by the callback, are kept and returned. */
    public Platform.ShareParams share(String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams(params);
        if (callback != null) callback.onShare(new Platform(platformName), sp);
        shared = sp;
        return sp;
    }

    /** The parameters of the last pick, or null. */
    public Platform.ShareParams getSharedParams() {
        return shared;
    }
}
