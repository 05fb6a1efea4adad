/*
 * Connects the app to the WeChat Open SDK for login, payment and sharing. GetInstance keeps the
 * app id and secret in static fields and returns one shared instance. RegisterWechat must be
 * called next: it stores the context and creates the IWXAPI that the sign-in, pay and share
 * methods send through, and gives that same object to WXEntryActivity and WXPayEntryActivity.
 * Sign-in and pay first check that the WeChat package is installed and return false if it is not.
 * The share methods wrap a media object and an optional thumbnail in a WXMediaMessage and send it
 * to a chat or to the timeline.
 */
package com.mivemex.bcm.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class WechatController {

    static final String debugTag = "WechatController";

    public static String wechatAppId = null;

    private static WechatController _instance;

    /**
     * Walks every installed package (flags 0) looking for the WeChat package name; a null list
     * counts as not installed.
     */
    public static boolean isWechatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    /**
     * The instance is created only on the first call, but the app id and secret are overwritten on
     * every call, so the latest arguments apply even to an existing instance.
     */
    public static WechatController GetInstance(String appId, String appSecret) {
        if (_instance == null) {
            _instance = new WechatController();
        }
        wechatAppId = appId;
        wechatSecret = appSecret;
        return _instance;
    }

    private static String wechatSecret = null;

    private WechatController() {

    }

    private static IWXAPI wechatEntryAPI = null;

    private static Context U3DGamePlayerContext = null;

    /**
     * Returns false and leaves all state untouched when GetInstance has not supplied an app id.
     * Otherwise the result is whatever registerApp reports.
     */
    public boolean RegisterWechat(Context context) {
        if (wechatAppId == null) {
            Log.e("WechatController", "no appId provided");
            return false;
        }
        U3DGamePlayerContext = context;
        Log.e("WechatController", context.getPackageName());
        wechatEntryAPI = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        WXEntryActivity.wechatAPI = wechatEntryAPI;
        WXPayEntryActivity.wechatAPI = wechatEntryAPI;
        return wechatEntryAPI.registerApp(wechatAppId);
    }

    /**
     * Relies on the context and API stored by RegisterWechat, so that must run first. The scope
     * asks for user-info authorization, and the result only says whether sendReq accepted the
     * request.
     */
    public boolean SignInWechat() {
        if (!isWechatInstalled(U3DGamePlayerContext)) {
            Log.i(debugTag, "wechat is not found. ");
            return false;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.transaction = "Login";
        req.scope = "snsapi_userinfo";
        Log.i(debugTag, "sign in called");

        return wechatEntryAPI.sendReq(req);
    }

    /**
     * Every signed field comes from the caller and is copied into PayReq unchanged; nothing is
     * computed or checked here apart from the install check.
     */
    public boolean PayOnWechat(String appId, String partner, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String extData) {
        if (!isWechatInstalled(U3DGamePlayerContext)) {
            Log.i(debugTag, "wechat is not found. ");
            return false;
        }

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partner;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        return wechatEntryAPI.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled only
     * after compress has read it. The bytes are taken before close, which does nothing for a
     * ByteArrayOutputStream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The thumbnail is scaled to 150x150 with filtering. Both the passed bitmap and the scaled
     * copy are recycled, so callers must not use bmp afterwards.
     */
    private void _ShareWechat(int shareType, String title, String description, WXMediaMessage.IMediaObject mediaObject, String transaction, Bitmap bmp) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.description = description;
        msg.title = title;

        if (bmp != null) {
            Bitmap scaledThumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(scaledThumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        // A shareType of 0 sends to a chat session; any other value, for example 1, posts to the
        // timeline.
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wechatEntryAPI.sendReq(req);
    }

    public void ShareWechatText(int shareType, String title, String description, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        _ShareWechat(shareType, title, description, textObject, buildTransaction("text"), null);
    }

    /**
     * Does nothing when WXEntryActivity.ms_instance is null, because that activity's resources are
     * needed to decode the thumbnail drawable.
     */
    public void ShareWechatURL(int shareType, String title, String description, String url) {
        if (WXEntryActivity.ms_instance != null) {
            WXWebpageObject url_object = new WXWebpageObject();
            url_object.webpageUrl = url;
            Bitmap bmpThumb = BitmapFactory.decodeResource(WXEntryActivity.ms_instance.getResources(), R.drawable.bb);
            _ShareWechat(shareType, title, description, url_object, buildTransaction("webpage"), bmpThumb);
        }
    }

    public void ShareWechatMusic(int shareType, String title, String description) {

    }

    public void ShareWechatImage(int shareType, String title, String description) {
        if (WXEntryActivity.ms_instance != null) {
            // The drawable is decoded a second time for the thumbnail, because _ShareWechat
            // recycles the thumbnail bitmap and would otherwise recycle the image object's bitmap
            // too.
            Bitmap bmp = BitmapFactory.decodeResource(WXEntryActivity.ms_instance.getResources(), R.drawable.bb);
            WXImageObject imgObj = new WXImageObject(bmp);
            Bitmap bmpThumb = BitmapFactory.decodeResource(WXEntryActivity.ms_instance.getResources(), R.drawable.bb);
            _ShareWechat(shareType, title, description, imgObj, buildTransaction("webpage"), bmpThumb);
        }
    }

    public void ShareWechatVideo(int type, String title, String description) {

    }

    /**
     * Appends the current milliseconds to the type, so "text" at 1234 ms gives "text1234"; a null
     * type yields just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
