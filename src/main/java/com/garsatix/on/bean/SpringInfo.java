/*
 * Holds a pop-up notice parsed from a server JSON object: its texts, an image, a target link, a
 * display frequency, a time window and a status, all kept as strings. The constructor copies ten
 * keys, so missing keys become empty strings, and a null object leaves every field null. The
 * frequency and status codes are stored as received, and toString omits button_content.
 */
package com.garsatix.on.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
* @class describe 弹窗信息
*/
public class SpringInfo implements Serializable {

    /**
     * The fields are package-private, so classes in this package can also read them directly
     * instead of through the getters.
     */
    String id;
    String title; //标题
    String top_img; //顶部图片，
    String content; //内容
    String target_link; //跳转链接
    /**
     * Kept as the raw code text, such as "1"; comparing it with a number needs parsing first, and
     * a missing key gives "", not "0".
     */
    String frequency_type; //推送频率（0：每次打开APP启动弹出一次；1：一天一次；2：长期一次）
    String button_content; //按钮文字

    /**
     * start_time and end_time are stored exactly as sent; no parsing or range check happens here,
     * so a time-window test must parse them first.
     */
    String start_time;
    String end_time;
    /**
     * Also a raw string; a missing key gives "", which matches none of the codes listed in the
     * comment.
     */
    String status; //状态 0:不可用 1:可用  （0:1默认显示 1:默认不显示）



    /**
     * optString returns "" for an absent key and the text form of a non-string value, so a numeric
     * id of 5 is stored as "5".
     */
    public SpringInfo(JSONObject json) {
        if (json == null)
            return;
        setId(json.optString("id"));
        setTitle(json.optString("title"));
        setTop_img(json.optString("top_img"));
        setContent(json.optString("content"));
        setTarget_link(json.optString("target_link"));
        setFrequency_type(json.optString("frequency_type"));
        setButton_content(json.optString("button_content"));
        setStart_time(json.optString("start_time"));
        setEnd_time(json.optString("end_time"));
        setStatus(json.optString("status"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTarget_link() {
        return target_link;
    }

    public void setTarget_link(String target_link) {
        this.target_link = target_link;
    }

    public String getFrequency_type() {
        return frequency_type;
    }

    public void setFrequency_type(String frequency_type) {
        this.frequency_type = frequency_type;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SpringInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", top_img='" + top_img + '\'' +
                ", content='" + content + '\'' +
                ", target_link='" + target_link + '\'' +
                ", frequency_type='" + frequency_type + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }


}
