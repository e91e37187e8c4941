/*
 * Holds the banner list reply: a status code, a message and a list of DataBean rows, each with an
 * image URL, link URL, title, position id and id.
 */
package com.zenbevia.vo;

import java.util.List;

/** Reply of banner/getBannerList. */
public class BannerVo {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * id is boxed and can be null, while the int position id defaults to 0.
         */
        private Integer id;
        private int advertisingPositionId;
        private String picUrl;
        private String linkUrl;
        private String title;

        public Integer getId() { return id; }
        public int getAdvertisingPositionId() { return advertisingPositionId; }
        public String getPicUrl() { return picUrl; }
        public String getLinkUrl() { return linkUrl; }
        public String getTitle() { return title; }
    }
}
