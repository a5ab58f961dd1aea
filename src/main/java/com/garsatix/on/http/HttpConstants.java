/*
 * Chooses server roots and in-app web page addresses for the user's locale, and holds page paths
 * and API route strings. Locale checks from AppUtils pick a built-in address, with the first
 * matching check winning. The display-page getters then add language, font size, theme, token and
 * user id as query parameters read from SPUtils and UserPrf. A non-empty base URL saved under
 * AppConstant.SP_BASE_URL overrides the built-in hosts, in getRequestUrl directly and in each H5
 * getter through h5Host. All members are static and read settings afresh on each call, so a
 * changed setting appears in the next address built.
 */
package com.garsatix.on.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garsatix.on.AppConstant;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;

/**
 * 存放接口路由常量类
 */
public class HttpConstants {

    //app 下载外链
    public static final String APP_LINK = "https://static.slumberco-cn.example/down/lan/cn/app.html";
    //中文地区 的版本
    private static final String URL_ZH_CN = "https://cn.slumberco-cn.example/api/";
    //jp 版本
    private static final String URL_JP = "https://ja.slumberco-us.example/api/";
    //海外版本（除中文其他语言）
    private static final String URL_ABROAD = "https://en.slumberco-us.example/api/";
    /**
     * Page paths that begin with '/', unlike the API routes below, which have none; nothing in
     * this class prefixes them with a host.
     */
    public static final String APP_VIP_ACTIVE = "/vip/vipinfo.html";
    public static final String APP_VIP_ACTIVE_OK = "/vip/vipcard.html";

    //软件使用帮助
    public static final String APP_EXPLAIN = "/doc/explanation.html";
    //关于我们
    public static final String APP_CONTACT_US = "/doc/contact_us.html";

    public static final String APP_FRIEND_PROTOCOL = "/doc/Family_privacy.html";
    /**
     * 获取h5页面(中文)
     */
    private static final String H5_CN = "https://static.slumberco-cn.example/app_h5/language/cn";
    /**
     * 获取h5页面(繁体中文)
     */
    private static final String H5_CNF = "https://static.slumberco-cn.example/app_h5/language/cnf";
    /**
     * 获取h5页面(日语)
     */
    private static final String H5_JP = "https://static.slumberco-cn.example/app_h5/language/ja";
    /**
     * 获取h5页面(波兰语)
     */
    private static final String H5_PL = "https://static.slumberco-cn.example/app_h5/language/pl";
    /**
     * 获取h5页面(德语)
     */
    private static final String H5_DE = "https://static.slumberco-cn.example/app_h5/language/de";
    /**
     * 获取h5页面(其他语言)
     */
    private static final String H5_OTHER = "https://static.slumberco-cn.example/app_h5/language/en";
    /**
     * 获取h5页面(中文、日语)
     */
    private static final String H5_DISCOVER = "https://h5.slumberco-cn.example";
    /**
     * 获取h5页面(波兰语)
     */
    private static final String H5_DISCOVER_PL = "https://en-h5.slumberco-us.example";
    /**
     * 获取h5页面(德语)
     */
    private static final String H5_DISCOVER_DE = "https://en-h5.slumberco-us.example";
    /**
     * 获取h5页面(其他语言)
     */
    private static final String H5_DISCOVER_OTHER = "https://en-h5.slumberco-us.example";


    /**
     * 帮助问题h5页面
     */
    private static final String H5_PROBLEM = "https://app-help.slumberco-us.example";
    /**
     * 手机验证
     */
    public static final String USER_PHONE_VERIFY = "Code/sendCodeByPhone";
    /**
     * 注册
     */
    public static final String USER_REGISTER = "User/register";
    /**
     * 检测用户是否存在
     */
    public static final String USER_CHECK_ACCOUNT = "User/checkRegistered";
    /**
     * 登录
     */
    public static final String USER_LOGIN = "User/login";
    /**
     * 获取用户详情
     */
    public static final String USER_DETAIL = "User/detail";
    /**
     * 重置密码（邮件）
     */
    public static final String USER_RESET_PASSWORD_EMAIL = "User/passwordResetByEmail";
    /**
     * 重置密码（手机）
     */
    public static final String USER_RESET_PASSWORD_PHONE = "User/PasswordResetByPhone";
    /**
     * 获取绑定信息
     */
    public static final String USER_BIND_INFO = "User/getBindInfo";
    /**
     * 获取邮箱信息
     */
    public static final String USER_EMAIL_INFO = "User/getEmailInfo";

    /**
     * 修改邮箱
     */
    public static final String USER_EMAIL_MODIFY = "User/emailSaveSend";
    /**
     * 重发邮件
     */
    public static final String USER_BIND_EMAIL = "User/emailBindSend";

    /**
     * 邮件链接失效
     */
    public static final String USER_EMAIL_INVALID = "User/emailSendUrlSetVoid";
    /**
     * 绑定手机/绑定邮箱
     */
    public static final String USER_BIND_ACCOUNT = "User/userBindAccount";
    /**
     * 更新token
     */
    public static final String USER_TOKEN_UPDATE = "User/updateToken";
    /**
     * 修改密码
     */
    public static final String USER_MODIFY_PASSWORD = "User/updatePassword";
    /**
     * 收集设备ID
     */
    public static final String USER_DEVICE_ID = "User/uploadPhoneDeviceId";
    public static final String USER_SPRING_INFO = "app/getSpringInfo";
    /**
     * 上传头像
     */
    public static final String APP_UPLOAD_PICTURE_64 = "common/uploadBase64";
    /**
     * 意见反馈提交
     */
    public static final String USER_FEEDBACK = "ServiceCustomer/addSuggest";

    /**
     * 异常报告
     */
    public static final String USER_ERROR_REPORT = "App/throwError";
    /**
     * app是否需要升级
     */
    public static final String USER_FORCE_UPDATE = "App/isUpdate";
    /**
     * 更新用户信息
     */
    public static final String USER_UPDATE = "User/update";
    /**
     * 检测硬件固件升级
     */
    public static final String USER_FIRMWARE_PACKAGE = "Hardware/getFirmwareVersion";
    /**
     * 批次上传心率等数据
     */
    public static final String USER_SUMMARY_UPLOAD = "Sleep/uploadDataV1";
    /**
     * 下载心率等数据
     */
    public static final String USER_SUMMARY_LIST = "Sleep/getDataV1";
    /**
     * 删除指定时间心率等数据
     */
    public static final String USER_SUMMARY_DEL = "Sleep/delDataV1";
    /**
     * 统计心率等数据
     */
    public static final String USER_SUMMARY_COUNT = "Sleep/countDataV1";
    /**
     * 批次上传体动干扰数据
     */
    public static final String USER_INVALID_UPLOAD = "Sleep/uploadVoidV1";
    /**
     * 下载体动干扰数据
     */
    public static final String USER_INVALID_DOWNLOAD = "Sleep/downloadVoidV1";

    /**
     * 上传标签数据
     */
    public static final String USER_LABEL_UPLOAD = "Sleep/uploadLabel";
    /**
     * 下载标签数据
     */
    public static final String USER_LABEL_DOWNLOAD = "Sleep/downloadLabel";

    /**
     * 删除用户所有的心率数据
     */
    public static final String APP_SLEEP_DELETE = "Sleep/deleteData";
    /**
     * 上传睡眠目标设定数据
     */
    public static final String USER_GOAL_UPLOAD = "Sleep/uploadGoal";
    /**
     * 下载睡眠目标设定数据
     */
    public static final String USER_GOAL_DOWNLOAD = "Sleep/downloadGoal";
    /**
     * 注销账号
     */
    public static final String APP_DELETE_ACCOUNT = "user/cancelAccount";
    /**
     * 新增睡眠日记
     */
    public static final String APP_SLEEP_DIARY_ADD = "Sleep/addHishimoto";
    /**
     * 获取睡眠日记详情
     */
    public static final String APP_SLEEP_DIARY_GET = "Sleep/hishimotoDetails";
    /**
     * 修改睡眠日记
     */
    public static final String APP_SLEEP_DIARY_MODIFY = "Sleep/updateHishimoto";
    /**
     * 分享二维码
     */
    public static final String USER_SHARE_URL = "Share/createShareLoadUrl";
    /**
     * 禁用/启动 用户
     */
    public static final String USER_ACTIVE = "Info/UserAddActive";
    /**
     * 向用户发送一次提醒
     */
    public static final String USER_REMIND = "User/userRemind";
    /**
     * 查询好友列表
     */
    public static final String USER_FRIEND_LIST = "Friend/myFriend";
    /**
     * 用户搜索好友
     */
    public static final String USER_FRIEND_SEARCH = "Friend/searchFriend";
    /**
     * 一键激活VIP
     */
    public static final String USER_ACTIVE_VIP = "User/activeVip";

    /**
     * 密码比对
     */
    public static final String USER_PASSWORD_COMPARE = "User/passwordCompare";
    /**
     * 好友设置
     */
    public static final String USER_FRIEND_SETUP = "Friend/setFriend";
    /**
     * 添加好友
     */
    public static final String USER_FRIEND_ADD = "Friend/addFriend";
    /**
     * 查询关注&粉丝
     */
    public static final String USER_FRIEND_MSG = "Friend/friendInfo";
    /**
     * 查询邀请好友授权列表
     */
    public static final String USER_FRIEND_AUTH_LIST = "Friend/getHasAuthFriend";
    /**
     * 设置好友授权
     */
    public static final String USER_FRIEND_AUTH_SET = "Friend/setMoreFriend";
    /**
     * 查询好友用户信息
     */
    public static final String USER_FRIEND_INFO = "Friend/userInfo";
    /**
     * 查询全部好友的分享设置
     */
    public static final String USER_FRIEND_GET_ALL_SETUP = "Friend/getAllFriendSetting";
    /**
     * 查询指定朋友分享设置
     */
    public static final String USER_FRIEND_GET_SETUP = "Friend/getFriendSettingByFriendId";
    /**
     * 检查好友
     */
    public static final String USER_FRIEND_CHECK = "Friend/checkFriend";
    /**
     * 好友分享数据
     */
    public static final String USER_FRIEND_DATA = "Friend/getFriendDataV1";
    /**
     * 获取用户隐私开关数据
     */
    public static final String USER_GET_PRIVACY = "User/getPrivacy";
    /**
     * 设置用户隐私开关数据
     */
    public static final String USER_SET_PRIVACY = "User/setPrivacy";
    /**
     * 获取反馈处理
     */
    public static final String USER_DEAL_FEEDBACK = "ServiceCustomer/opinionStatusProcessed";
    public static final String APP_SERVICE = "/doc/service.html";
    public static final String APP_PRIVACY = "/doc/privacy.html";
    public static final String APP_FAQ = "/doc/faqs.html";
    public static final String USER_FRIEND_SUMMARY_DEL = "Sleep/downloadFriendDelV1";
    /**
     * An absolute address rather than a route, and it already carries a query, so any further
     * parameters must follow an '&', not a '?'.
     */
    public static final String GET_ADDRESS_OF_LOC = "http://api.map.baidu.com/geocoder?output=json";

    /**
     * Returns the static language page. The first matching locale check picks one of six built-in
     * addresses, and an unmatched locale gets the English one. The result goes through h5Host so
     * that a stored base URL can replace its host. Unlike the two getters below, it adds no query
     * parameters and reads no token.
     */
    public static String getH5Url(Context context) {
        StringBuffer h5url;
        // Simplified Chinese is tested before Traditional Chinese, Japanese, Polish and German;
        // reordering the checks changes which page a locale matching more than one of them
        // receives.
        if (AppUtils.isZhRCN(context)) {
            h5url = new StringBuffer(H5_CN);
        } else if (AppUtils.isZhHKCN(context)) {
            h5url = new StringBuffer(H5_CNF);
        } else if (AppUtils.isJa(context)) {
            h5url = new StringBuffer(H5_JP);
        } else if(AppUtils.isPL(context)){
            h5url = new StringBuffer(H5_PL);
        }
        else if(AppUtils.isDe(context)){
            h5url = new StringBuffer(H5_DE);
        }else {
            h5url = new StringBuffer(H5_OTHER);
        }
        // Logged before h5Host runs, so the log shows the built-in address even when a stored base
        // later rewrites it.
        LogUtils.i("getH5Url:" + h5url.toString());
        return h5Host(context, h5url.toString());
    }
    /**
     * Builds the discover page address: the host and lan value come from the locale, then
     * fontSize, bgTheme, token and userId are added in that fixed order, and the result goes
     * through h5Host. Polish and German select their own constants but still send lan=en. Example:
     * Japanese, font mode 2 and dark theme give the discover host followed by
     * ?lan=ja&fontSize=middleFont&bgTheme=dark&token=…&userId=….
     */
    public static String getH5Discover(Context context) {
        StringBuffer h5url = new StringBuffer();
        if (AppUtils.isZh(context)) {
            h5url .append(H5_DISCOVER+ "?lan=cn");
        } else if (AppUtils.isZhHKCN(context)) {
            h5url.append(H5_DISCOVER+"?lan=cnf");
        }else if (AppUtils.isJa(context)) {
            h5url.append(H5_DISCOVER+ "?lan=ja");
        } else if(AppUtils.isPL(context)){
            h5url.append(H5_DISCOVER_PL+ "?lan=en");
        }
        else if(AppUtils.isDe(context)){
            h5url.append(H5_DISCOVER_DE+ "?lan=en");
        }else {
            h5url.append(H5_DISCOVER_OTHER+ "?lan=en");
        }
        // The font setting is stored under sp.font.mode and defaults to 1 when unset; getParam
        // returns an Object, so the cast assumes an Integer was stored.
        int fontSize= (int) SPUtils.getParam(context,"sp.font.mode",1);
        // Only 1 and 2 map to named sizes; every other value, such as 3 or 0, falls to largeFont.
        if(fontSize==1){
            h5url.append("&fontSize=smallFont");
        }else if(fontSize==2){
            h5url.append("&fontSize=middleFont");
        }else {
            h5url.append("&fontSize=largeFont");
        }
        // Day mode gives bgTheme=day; any other mode is sent as dark.
        if(SPUtils.isDayMode(context)){
            h5url.append("&bgTheme=day");
        }else {
            h5url.append("&bgTheme=dark");
        }

        // Token and user id are appended last, so cutting the string at "&token=" for the log
        // below drops both and leaves only language, font and theme visible.
        h5url.append("&token="+ UserPrf.getUserToken(context));
        h5url.append("&userId="+ UserPrf.getUserID(context));
        //日志中不输出token
        LogUtils.i("getH5Discover:" + h5url.substring(0, h5url.indexOf("&token=")));
        return h5Host(context, h5url.toString());
    }
    /**
     * Builds the help page address in the same way as getH5Discover, but uses one host for every
     * locale; only Chinese, Traditional Chinese and Japanese get their own lan value, and the rest
     * get en. The query follows "/#/", so the parameters sit in the URL fragment, which is read by
     * the page's script and not sent to the server.
     */
    public static String getH5Problem(Context context) {
        StringBuffer h5url = new StringBuffer();
        if (AppUtils.isZh(context)) {
            h5url .append(H5_PROBLEM+ "/#/?lan=cn");
        } else if (AppUtils.isZhHKCN(context)) {
            h5url.append(H5_PROBLEM+"/#/?lan=cnf");
        }else if (AppUtils.isJa(context)) {
            h5url.append(H5_PROBLEM+ "/#/?lan=ja");
        } else if(AppUtils.isPL(context)){
            h5url.append(H5_PROBLEM+ "/#/?lan=en");
        }
        else if(AppUtils.isDe(context)){
            h5url.append(H5_PROBLEM+ "/#/?lan=en");
        }else {
            h5url.append(H5_PROBLEM+ "/#/?lan=en");
        }
        // Same font mapping as in getH5Discover: 1 is small, 2 is middle, and anything else is
        // large.
        int fontSize= (int) SPUtils.getParam(context,"sp.font.mode",1);
        if(fontSize==1){
            h5url.append("&fontSize=smallFont");
        }else if(fontSize==2){
            h5url.append("&fontSize=middleFont");
        }else {
            h5url.append("&fontSize=largeFont");
        }
        if(SPUtils.isDayMode(context)){
            h5url.append("&bgTheme=day");
        }else {
            h5url.append("&bgTheme=dark");
        }

        // Here too the token is appended after the display settings, so the log line that follows
        // cuts off the token and the user id.
        h5url.append("&token="+ UserPrf.getUserToken(context));
        h5url.append("&userId="+ UserPrf.getUserID(context));
        //日志中不输出token
        LogUtils.i("getH5Discover:" + h5url.substring(0, h5url.indexOf("&token=")));
        return h5Host(context, h5url.toString());
    }
    /**
     * A page address as the H5 bases above give it, or, when a base URL is stored under
     * sp.base.url (as getRequestUrl reads it), the same page on that backend: its h5/ folder, then
     * the first label of the host, then the path and query. E.g. the help page
     * "https://app-help.slumberco-us.example/#/?lan=en..." becomes "<base>h5/app-help/#/?lan=en...".
     */
    private static String h5Host(Context context, String url) {
        String base = (String) SPUtils.getParam(context, AppConstant.SP_BASE_URL, "");
        // An unset or empty setting (TextUtils.isEmpty also accepts null) returns the built-in
        // address untouched, so the rewrite below runs only when a backend override is stored.
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        // The host is parsed with android.net.Uri; its first dot-separated label names the folder
        // under h5/.
        String host = Uri.parse(url).getHost();
        // The part kept is everything after the first occurrence of the host text: the path, query
        // and fragment. "h5/" is joined to the base with no slash added, so the base must end in
        // '/', as the built-in API roots do. Example: base "B/" and an address with host
        // "x.y.example" and rest "/language/en" give "B/h5/x/language/en".
        return base + "h5/" + host.substring(0, host.indexOf('.')) + url.substring(url.indexOf(host) + host.length());
    }

    /**
     * Returns the API root. A stored base URL wins over every locale. Otherwise Simplified Chinese
     * gets the Chinese root and Japanese the Japanese root. Every other locale, Traditional
     * Chinese, Polish and German included, gets the overseas root, even though the H5 getters give
     * some of those locales their own pages.
     */
    public static String getRequestUrl(Context context) {
        StringBuffer url;
        // A base URL stored under sp.base.url (e.g. a backend on this machine) replaces the hosts.
        String base = (String) SPUtils.getParam(context, AppConstant.SP_BASE_URL, "");
        if (!TextUtils.isEmpty(base)) {
            url = new StringBuffer(base);
        } else if (AppUtils.isZhRCN(context)) {
            url = new StringBuffer(URL_ZH_CN);
        } else if (AppUtils.isJa(context)) {
            url = new StringBuffer(URL_JP);
        } else {
            url = new StringBuffer(URL_ABROAD);
        }
        // The root holds no token, so it is logged in full, including a stored base when one is
        // set.
        LogUtils.i("getRequestUrl:" + url.toString());
        return url.toString();
    }

    /**
     * Builds the Facebook Graph profile picture address for a Facebook user id, asking for the
     * large size; the id is inserted as given.
     */
    public static String getFacebookAvatar(String userId) {
        return "http://graph.facebook.com/" + userId + "/picture?type=large";
    }

}
