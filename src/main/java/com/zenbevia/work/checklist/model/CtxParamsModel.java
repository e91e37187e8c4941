/*
 * Holds one task's fields, which TasklistAdapter and CheckListSimpleActivity read through getters.
 * Only the option list has a setter. Being Serializable, the whole object can be passed as an
 * Intent extra, because both nested element types, IndexEntryInfo and CtxSom, are Serializable
 * too.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;
import java.util.List;

/** A task row: server list item (Gson) or local draft (DB table CtxParamsModel, key dbid). */
public class CtxParamsModel implements Serializable {

    /**
     * Boxed fields can be null when a value is absent; int fields fall back to 0 instead.
     */
    private Integer dbid;
    private Integer resultId;
    private int indexLibId;
    private Integer toolsId;
    /**
     * TasklistAdapter chooses the row label and buttons from this value: 1 shows the continue
     * button, and any other value shows look and details.
     */
    private int taskState;
    private int indexState;
    private String delFlag;
    private String unitType;
    private String toolsCode;
    private String indexName;
    private String postId;
    private String h5Url;
    private String userId;
    private String executor;
    private String executeTime;
    private String phone;
    private String deptId;
    private String receiptObj;
    private int toolsType;
    private Integer hasAttach;
    private String comId;
    private List<IndexEntryInfo> indexEntryInfoList;
    /**
     * May be null; CheckListSimpleActivity checks for that before listing the options.
     */
    private List<CtxSom> ctxStartInputOptionList;

    public Integer getDbid() { return dbid; }
    public Integer getResultId() { return resultId; }
    public int getIndexLibId() { return indexLibId; }
    public Integer getToolsId() { return toolsId; }
    public int getTaskState() { return taskState; }
    public int getIndexState() { return indexState; }
    public String getDelFlag() { return delFlag; }
    public String getUnitType() { return unitType; }
    public String getToolsCode() { return toolsCode; }
    public String getIndexName() { return indexName; }
    public String getPostId() { return postId; }
    public String getH5Url() { return h5Url; }
    public String getUserId() { return userId; }
    public String getExecutor() { return executor; }
    public String getExecuteTime() { return executeTime; }
    public String getPhone() { return phone; }
    public String getDeptId() { return deptId; }
    public String getReceiptObj() { return receiptObj; }
    public int getToolsType() { return toolsType; }
    public Integer getHasAttach() { return hasAttach; }
    public String getComId() { return comId; }
    public List<IndexEntryInfo> getIndexEntryInfoList() { return indexEntryInfoList; }
    public List<CtxSom> getCtxStartInputOptionList() { return ctxStartInputOptionList; }

    public void setCtxStartInputOptionList(List<CtxSom> ctxStartInputOptionList) {
        this.ctxStartInputOptionList = ctxStartInputOptionList;
    }
}
