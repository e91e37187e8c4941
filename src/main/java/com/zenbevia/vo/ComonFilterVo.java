/*
 * Carries the task-list filter choices as plain fields with getters and setters: a score range, a
 * date range, the departIds, areaIds, indexLibIdStr and tool selections, and several display
 * flags. Boxed Integer and String fields can be null to mean "not chosen", while the int and
 * boolean fields always hold a value. Because the class is Serializable, every field must stay a
 * serializable type so the filter can travel in an Intent or Bundle.
 */
package com.zenbevia.vo;

import java.io.Serializable;

/** Task-list filter; Gson-serialized into list requests, passed to/from the filter screen. */
public class ComonFilterVo implements Serializable {

    private Integer pos1;
    /**
     * checkType is a primitive, so it is 0 when unset and is always written into the request. Gson
     * leaves out null fields by default, and only the boxed fields can be null.
     */
    private int checkType;
    private Integer hasAttach;
    private Integer showDataType;
    private Integer minScore;
    private Integer maxScore;
    private String indexLibIdStr;
    private String departIds;
    private String areaIds;
    private String startTime;
    private String endTime;
    private String toolsCode;
    private Integer toolsId;
    private boolean whS;
    private boolean isshowData;
    private boolean showTools2;

    public Integer getPos1() { return pos1; }
    public void setPos1(Integer pos1) { this.pos1 = pos1; }
    public int getCheckType() { return checkType; }
    public void setCheckType(int checkType) { this.checkType = checkType; }
    public Integer getHasAttach() { return hasAttach; }
    public void setHasAttach(Integer hasAttach) { this.hasAttach = hasAttach; }
    public Integer getShowDataType() { return showDataType; }
    public void setShowDataType(Integer showDataType) { this.showDataType = showDataType; }
    public Integer getMinScore() { return minScore; }
    public void setMinScore(Integer minScore) { this.minScore = minScore; }
    public Integer getMaxScore() { return maxScore; }
    public void setMaxScore(Integer maxScore) { this.maxScore = maxScore; }
    public String getIndexLibIdStr() { return indexLibIdStr; }
    public void setIndexLibIdStr(String indexLibIdStr) { this.indexLibIdStr = indexLibIdStr; }
    public String getDepartIds() { return departIds; }
    public void setDepartIds(String departIds) { this.departIds = departIds; }
    public String getAreaIds() { return areaIds; }
    public void setAreaIds(String areaIds) { this.areaIds = areaIds; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getToolsCode() { return toolsCode; }
    public void setToolsCode(String toolsCode) { this.toolsCode = toolsCode; }
    public Integer getToolsId() { return toolsId; }
    public void setToolsId(Integer toolsId) { this.toolsId = toolsId; }
    public boolean isWhS() { return whS; }
    public void setWhS(boolean whS) { this.whS = whS; }
    public boolean isIsshowData() { return isshowData; }
    public void setIsshowData(boolean isshowData) { this.isshowData = isshowData; }
    public boolean isShowTools2() { return showTools2; }
    public void setShowTools2(boolean showTools2) { this.showTools2 = showTools2; }

    /** The local-database query uses the same date range as the server request. */
    public String getBeginTimeStr() { return startTime; }
    /**
     * Returns the same endTime field, so setEndTime changes both the server request and the local
     * query. Gson reads fields, not getters, so these two methods add no keys to the JSON.
     */
    public String getEndTimeStr() { return endTime; }
}
