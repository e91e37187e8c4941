/*
 * Read-only record of one notice: id, title, sign-up and type codes, end time and creation time.
 * All fields are boxed or text, so each can be null.
 */
package com.zenbevia.acaide.sensory.bean;

/** A notice (notice/getNoticeList). */
public class ProvincesBean {

    private Integer id;
    private String noticeTitle;
    private Integer signUp;
    private Integer noticeType;
    /**
     * End time stays a preformatted string, which ListOfProvincesAdapter shows as is.
     */
    private String endTimeStr;
    private String createTime;

    public Integer getId() { return id; }
    public String getNoticeTitle() { return noticeTitle; }
    public Integer getSignUp() { return signUp; }
    public Integer getNoticeType() { return noticeType; }
    public String getEndTimeStr() { return endTimeStr; }
    public String getCreateTime() { return createTime; }
}
