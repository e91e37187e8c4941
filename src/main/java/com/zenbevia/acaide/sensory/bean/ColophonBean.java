/*
 * Read-only record of one version-log entry with id, version name, content and creation time; it
 * has getters only.
 */
package com.zenbevia.acaide.sensory.bean;

/** A version-log entry (version/getVersionLog). */
public class ColophonBean {

    private Integer id;
    private String versionName;
    private String content;
    /**
     * Creation time is kept as text, as received.
     */
    private String createTime;

    public Integer getId() { return id; }
    public String getVersionName() { return versionName; }
    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }
}
