/*
 * Shows a history list of check tasks that merges records stored in the local database with pages
 * fetched from the server, both filtered by the shared ComonFilterVo. Local rows come from
 * getLocalTask, are reversed, kept in localList and placed at the top of the inherited
 * dataBeanList, while server rows are appended by onGetDataSuc. Because localList remembers which
 * rows are local, onResume and filter changes can remove that block and insert a fresh one.
 * Adapter callbacks route taps: a resultId of 100 or more is handled through server requests and
 * web pages, while a null or smaller resultId is handled through the database and shared
 * preferences. Filter edits return from FeedbackFilterActivity under request code 4.
 */
package com.zenbevia.work.checklist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenbevia.acaide.main.fragment.WebMainActivity;
import com.zenbevia.acaide.main.setting.MoreToolsActivity;
import com.zenbevia.base.BasepulltorefreshFilterActivity;
import com.zenbevia.dialog.BottomMenuDialog;
import com.zenbevia.dialog.ComomDialog;
import com.zenbevia.dialog.FeedbackFilterActivity;
import com.zenbevia.dialog.FristDialog;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.DataBaseHelper;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.ListUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.utils.ToastUtils;
import com.zenbevia.version.WebUrl;
import com.zenbevia.view.AbViewUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.adapter.TasklistAdapter;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行历史
 */
public class TaskActivity extends BasepulltorefreshFilterActivity<CtxParamsModel> implements RequestInterface , TasklistAdapter.OnClickLookandIngListener {
    /**
     * Read from the launch intent in init. Used by the local query, the filter and the screens
     * opened from this list.
     */
    int toolsId ;
    String  toolsCode;
    TasklistAdapter mAdapter ;
    /**
     * Shared by the server request and the local query. onActivityResult replaces the whole object
     * with the one returned by the filter screen.
     */
    ComonFilterVo mFilterVo = new ComonFilterVo();
    @Override
    protected void onResume() {
        super.onResume();
        dataBeanList.removeAll(localList);
        localList.clear();
        if ( mFilterVo.getPos1()==null||mFilterVo.getPos1()<=1){
            List<CtxParamsModel>  list=getLocalTask();
            Collections.reverse(list);
            localList.addAll(list);
        }
        dataBeanList.addAll(0,localList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The tool code is read under the key "toolCode". startCheckPlat sends "toolsCode" instead, so
     * the two keys are not interchangeable.
     */
    public void init() {
        super.init();
        toolsId = getIntent().getIntExtra("toolsId",0);
        toolsCode = getIntent().getStringExtra("toolCode");
        mFilterVo.setToolsId(toolsId);
    }

    @Override
    public String getToolsShort() {
        return this.mFilterVo.getToolsCode();
    }

    /**
     * Resets to page 1 and clears both lists. For pos1 of at most 1, localList is refilled here
     * but not put into dataBeanList; addLoacl inserts it at the top.
     */
    protected void onFilterConfirm(ComonFilterVo comonFilterVo) {
        localList.clear();
        page=1;
        dataBeanList.clear();
        if ( comonFilterVo.getPos1()!=null&&comonFilterVo.getPos1()>1){
            getListData();
        }else {
            List<CtxParamsModel>  list=getLocalTask();
            Collections.reverse(list);
            localList.addAll(list);
            getListData();
        }

    }

    @Override
    protected void initChildView() {
        // Must exist before onResume, getLocalTask callers or doDeleteTask touch it.
        localList=new ArrayList<>();
        CommonTopView topView = (CommonTopView) findView(R.id.topView);
        topView.init(this);
        topView.setRigtext("筛选");
        listView.setEmptyView(findView(R.id.layout_empty));
        // Before opening the filter screen, the tool code, tool id and whS flag are stamped onto
        // the filter object, which is passed serialized. The edited copy comes back through
        // onActivityResult under request code 4.
        topView.onRightClick(this, view -> {
            Intent intent = new Intent(TaskActivity.this, FeedbackFilterActivity.class);
             this.mFilterVo.setToolsCode(toolsCode);
            this.mFilterVo.setToolsId(toolsId);
            this.mFilterVo.setWhS(true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", this.mFilterVo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 4);
        });
        mAdapter=new TasklistAdapter(mcontext,dataBeanList,this);
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setDividerHeight(AbViewUtil.dip2px(mcontext, 10));
        // Each getLocalTask call runs a new database query, so the check and the fill query twice.
        if (getLocalTask()!=null&&getLocalTask().size()>0){
            List<CtxParamsModel> list=getLocalTask();
            Collections.reverse(list);
            dataBeanList.addAll(list);
        }
        // Resets paging and reloads from scratch.
        refreshData();
    }

    @Override
    public void addLoacl() {
        dataBeanList.addAll(0,localList);
        mAdapter.notifyDataSetChanged();
    }
    List<CtxParamsModel> localList;
    /**
     * Deletes a local row immediately, or asks the server to delete a remote one.
     */
    void doDeleteTask(int position) {
        CtxParamsModel bean;
        // A row that has left the list since the dialog was opened (-1) is not deleted.
        if (position<0){
            return;
        }
        bean=dataBeanList.get(position);
        // Local records are removed from three places: the model row, its entry rows, and the
        // preference key built from "index_entry_info_som", indexLibId and dbid, which is the same
        // key ContinueTo reads. localList is updated too, so onResume does not try to remove a row
        // that is gone.
        if (bean.getResultId() == null || bean.getResultId() < 100) {
            try {
                DataBaseHelper.getDbUtilsInstance(mcontext).delete(bean);
                DataBaseHelper.getDbUtilsInstance(mcontext).deleteAll(bean.getIndexEntryInfoList());
                SharedPreferencesUtil.cleanData(this, "index_entry_info_som" + bean.getIndexLibId() + bean.getDbid());
                ToastUtils.showToast(mcontext, "删除成功！");
                localList.remove(bean) ;
                dataBeanList.remove(position);
                mAdapter.notifyDataSetChanged();
            } catch (DbException e1) {
                e1.printStackTrace();
            }
        } else {
          // For server records the row stays in the list until the response reaches setDeletRes.
          showprocessdialog();
            deletTasks(bean.getResultId(), bean.getIndexLibId());
        }
    }

    protected void getListData() {
        getTaskList();
    }
    void refreshData(){
        page=1;
        resetListData();
        // Posting the notify defers the redraw until the list view has run its pending layout.
        listView.post(() -> mAdapter.notifyDataSetChanged());
    }

    private void resetListData() {
        localList.clear();
        dataBeanList.clear();
        // Same local-block rule as onResume: local rows are gathered only when pos1 is null or at
        // most 1.
        if ( mFilterVo.getPos1()==null||mFilterVo.getPos1()<=1){
            List<CtxParamsModel>  list=getLocalTask();
            Collections.reverse(list);
            localList.addAll(list);
        }
        getListData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hand_history_task;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public void onGetDataErr() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only when the filter screen returns OK under request code 4.
        // Cancelling keeps the current filter and list.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            mFilterVo = (ComonFilterVo)
                    data.getExtras().getSerializable("data");
            try {
                onFilterConfirm(mFilterVo);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    public void getTaskList() {


        showUncacleBleProcessdialog();
        // The filter object is serialized with Gson, and the loop below overrides or adds request
        // fields on that JSON. Putting a null value with org.json removes the key, so taskState,
        // deptIdStr and receiptObjStr are left out when pos1 is null or 0, or the id strings are
        // empty.
        String vo = TaskUtils.gson.toJson(mFilterVo);
        try {
            JSONObject obj = new JSONObject(vo);
            obj.put("comId", tools.getValue("hospital"));
            obj.put("taskState",
                    (mFilterVo.getPos1() == null || mFilterVo.getPos1() == 0) ? null
                            : mFilterVo.getPos1());

            obj.put("indexLibIdStr", mFilterVo.getIndexLibIdStr());
            obj.put("minScore", mFilterVo.getMinScore());

            if (mFilterVo.getShowDataType()!=null){
                obj.put("showDataType", mFilterVo.getShowDataType());
            }
            // The filter's checkType codes map to the server's toolsType: 10 gives 2, 20 gives 1,
            // 30 gives 3. Any other value sends no toolsType.
            if (mFilterVo.getCheckType() == 10) {
                obj.put("toolsType", 2);
            } else if (mFilterVo.getCheckType() == 20) {
                obj.put("toolsType", 1);
            } else if (mFilterVo.getCheckType() == 30) {
                obj.put("toolsType", 3);
            }

            obj.put("maxScore", mFilterVo.getMaxScore());
            obj.put("deptIdStr",
                    AbStrUtil.isEmpty(mFilterVo.getDepartIds()) ? null
                            : mFilterVo.getDepartIds());
            obj.put("receiptObjStr",
                    AbStrUtil.isEmpty(mFilterVo.getAreaIds()) ? null
                            : mFilterVo.getAreaIds());

            obj.put("hasAttach", mFilterVo.getHasAttach());

            // Dates are sent only when set, under the server names beginTimeStr and endTimeStr.
            if (!AbStrUtil.isEmpty(mFilterVo.getStartTime())) {
                obj.put("beginTimeStr", mFilterVo.getStartTime());
            }
            if (!AbStrUtil.isEmpty(mFilterVo.getEndTime())) {
                obj.put("endTimeStr", mFilterVo.getEndTime());
            }
            obj.put("page", page);
            // Request code 273 and the current page go to the task list endpoint.
            MainBizImpl.getInstance().onComomReq(this, 273,
                    obj, "task/getTaskDeptDetail");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSucesss(int request, JSONObject json) {
        // The base class handles the other request codes. Only 131168, the delete request from
        // deletTasks, is handled here.
        super.onRequestSucesss(request, json);
        dismissdialog(listView);
        if (request == 131168) {
            setDeletRes(json);
        }

    }

    @Override
    protected void onGetDataSuc(JSONObject json) {
        List<CtxParamsModel> list =
                GsonUtils.getList(
                        json.optJSONArray("data").toString(),
                        CtxParamsModel.class);
        // A page of 10 or more rows is taken to mean more may follow, so pull-up loading is
        // enabled. A shorter page leaves only pull-down refresh.
        if (list.size() >= 10)
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        else
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        this.dataBeanList.addAll(list);
        mAdapter.setList(dataBeanList);
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }
    /**
     * Queries stored tasks for the current user (phone equals the saved username) and this
     * toolsId, narrowed by the filter. Comma-separated id strings become "in" clauses. For
     * example, "3,7" matches deptId 3 or 7.
     */
    public List<CtxParamsModel> getLocalTask() {
        try {

            Selector selector = Selector.from(CtxParamsModel.class)
                    .where("phone", "=", tools.getValue("username")).and(WhereBuilder.b("toolsId", "=", toolsId));
            if (!AbStrUtil.isEmpty(this.mFilterVo.getDepartIds())) {
                String[] ids = this.mFilterVo.getDepartIds().split(",");
                selector = selector.and(WhereBuilder.b("deptId", "in", ids));
            }
            if (!AbStrUtil.isEmpty(this.mFilterVo.getAreaIds())) {
                String[] areaIds = this.mFilterVo.getAreaIds().split(",");
                selector = selector.and(WhereBuilder.b("receiptObj", "in", areaIds));
            }

               if (!AbStrUtil.isEmpty(this.mFilterVo.getIndexLibIdStr())) {
                   String[] indexLibId = this.mFilterVo.getIndexLibIdStr().split(",");
                   selector = selector.and(WhereBuilder.b("indexLibId", "in", indexLibId));
               }
            // The same checkType mapping as getTaskList. Any other positive code compares
            // toolsType with 0.
            if (this.mFilterVo.getCheckType() > 0) {
                selector = selector.and(WhereBuilder.b("toolsType", "=", this.mFilterVo.getCheckType() == 10 ? 2 : this.mFilterVo.getCheckType() == 20 ? 1 : this.mFilterVo.getCheckType() == 30 ? 3 : 0));
            }

            if (this.mFilterVo.getHasAttach() != null && this.mFilterVo.getHasAttach() > 0) {
                selector = selector.and(WhereBuilder.b("hasAttach", "=", this.mFilterVo.getHasAttach()));
            }

            String startTime = this.mFilterVo.getBeginTimeStr();
            String endTime = this.mFilterVo.getEndTimeStr();
            // With both days set, the range runs from start at 00:00:00 to end at 23:59:59, so the
            // whole end day is included. With only an end day, the upper bound is also 23:59:59 of
            // that day. With only a start day, the bare start string is compared.
            if (!AbStrUtil.isEmpty(startTime) && !AbStrUtil.isEmpty(endTime)) {
                selector = selector.and(WhereBuilder.b("executeTime", "between", new String[]{startTime + " 00:00:00", endTime + " 23:59:59"}));
            } else if (!AbStrUtil.isEmpty(startTime)) {
                selector = selector.and(WhereBuilder.b("executeTime", ">=", startTime));
            } else if (!AbStrUtil.isEmpty(endTime)) {
                selector = selector.and(WhereBuilder.b("executeTime", "<=", endTime + " 23:59:59"));
            }
            List<CtxParamsModel> lists = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext()).findAll(selector);
            // Returns an empty list rather than null when nothing matches or any error is thrown,
            // so callers can reverse and add without checks.
            return lists == null ? new ArrayList<>() : lists;
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }
    /**
     * Only the latest requested id is kept. A second delete sent before the first response
     * overwrites it.
     */
    private int deletTaskId;
    protected void setDeletRes(JSONObject json) {
        CtxParamsModel itemData;
        // Removes the first row whose resultId equals the pending id. Breaking right after the
        // removal stops iteration over the changed list.
        for (int i=0; i<dataBeanList.size(); i++){
            itemData = dataBeanList.get(i);
            if (itemData.getResultId() == null || itemData.getResultId() != deletTaskId) {
                continue;
            }
            dataBeanList.remove(itemData);
            mAdapter.notifyDataSetChanged();
            break;
        }
    }

    public void deletTasks(int resultId, int indexLibId) {
        JSONObject obj = new JSONObject();
        try {
            deletTaskId = resultId;
            // Both ids are sent as strings.
            obj.put("id", resultId + "");
            obj.put("indexLibId", indexLibId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, 131168, obj,
                "index/deleteIndexResultById");
    }

    @Override
    public void Look(CtxParamsModel model) {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("h5Url", model.getH5Url());
        extraParams.put("resultId", model.getResultId() + "");
        extraParams.put("indexLibId", model.getIndexLibId() + "");
        extraParams.put("userId", model.getUserId() + "");
        extraParams.put("postId", model.getPostId());
        extraParams.put("appCode", "syfgk");
        extraParams.put("title", model.getIndexName());

        String      url = AbStrUtil.getUrl(WebUrl.SAMPLE_REPORT, extraParams, false);

        Intent        intent   = new Intent(this, WebMainActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * Opens a record to continue it. A server record (resultId 100 or more) opens its web detail
     * page with the task state. A local record first needs an IndexEntryInfo whose id equals its
     * dbid; if none exists, a toast asks to delete the record.
     */
    public void ContinueTo(CtxParamsModel model) {
        try {
            if (model.getResultId() != null && model.getResultId() >= 100) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("indexLibId", model.getIndexLibId() + "");
                extraParams.put("resultId", model.getResultId() + "");
                extraParams.put("isShowReturn", "true");
                extraParams.put("isDefault", "2");
                extraParams.put("taskState", String.valueOf(model.getTaskState()));
                extraParams.put("title",  model.getIndexName());
                String url = AbStrUtil.getUrl(WebUrl.TASK_NURSE_DETAILS_KS, extraParams, false);
                Intent intent = new Intent(this, WebMainActivity.class);
                intent.putExtra("toolCode", this.toolsCode);
                intent.putExtra("toolsId", this.toolsId);
                intent.putExtra("url", url);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                return;
            }
            if (ListUtils.isEmpty(DataBaseHelper.getDbUtilsInstance(mcontext).findAll(
                    Selector.from(IndexEntryInfo.class)
                            .where("id", "=", model.getDbid())))) {
                ToastUtils.showToast(this, "这条数据有误，请删除！");
                return;
            }
            // Saved start options are looked up under the per-record key first, then under the
            // per-library key as a fallback.
            String data = SharedPreferencesUtil.getString(this, "index_entry_info_som" + model.getIndexLibId() + model.getDbid(), "");
            if (AbStrUtil.isEmpty(data)) {
                data = SharedPreferencesUtil.getString(this, "index_entry_info_som" + model.getIndexLibId(), "");
            }
            List<CtxSom> ctxSomList = GsonUtils.getList(data, CtxSom.class);
            model.setCtxStartInputOptionList(ctxSomList);
            Intent intent1 = new Intent(this, CheckListSimpleActivity.class);
            // The local record goes to CheckListSimpleActivity serialized, with is_delet set to
            // true.
            intent1.putExtra("is_delet", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", model);
            intent1.putExtras(bundle);
            startActivity(intent1);
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Details(CtxParamsModel bean) {


        // Logs an analytics event for re-checking, tagged with the tool code and the screen
        // location.
        Map<String, String> map = AbViewUtil.getMapSign();
        map.put("Um_Key_ToolsName", bean.getToolsCode());
        map.put("Um_Key_OperateLocation", "督查历史记录");
        MobclickAgent.onEvent(this, "Um_Event_ToolsRecheck", map);
        // The first item's label depends on two fields. Only delFlag "N" together with indexState
        // 1 gives the re-check label; otherwise it shows why the table cannot be checked again.
        mBottomMenuDialog = new BottomMenuDialog.Builder(this)
                .addMenu((bean.getDelFlag().equals("N")) ?
                        (bean.getIndexState() != 1) ? "不可再查，此表已从本院下线" : "再查此表" : "不可再查，此表已删除", (view) -> {
                    mBottomMenuDialog.dismiss();
                    // A deleted or offline table only closes the menu.
                    if (!bean.getDelFlag().equals("N") || bean.getIndexState() != 1) return;
                    // The left button (no) starts a blank check and the right button (yes) carries
                    // over this record's basic information.
                    showFirstDialog(this, "是否带入本次督查记录的单元、患者等基本信息？", "否", "是", new FristDialog.ButtomClick() {
                        @Override
                        public void onLeftLienster() {
                            fristDialog.dismiss();
                            startCheckPlat(bean, false);
                        }

                        @Override
                        public void onRightLienster() {
                            fristDialog.dismiss();
                            startCheckPlat(bean, true);
                        }
                    });
                })
                .addMenu("更多表格", (view) -> {
                    mBottomMenuDialog.dismiss();
                    StartActivity(this, MoreToolsActivity.class);
                })
                .create();
        mBottomMenuDialog.show();
    }

    /**
     * When isIn is set, the resultId (0 if null) is sent so the new check can start from this
     * record. Otherwise only the table identifiers and title are sent.
     */
    private void startCheckPlat(CtxParamsModel bean, boolean isIn) {
        Intent intent = new Intent(mcontext, CheckListSimpleActivity.class);
        if (isIn)
            intent.putExtra("resultId", bean.getResultId() != null ? bean.getResultId() : 0);
        intent.putExtra("indexLibId", bean.getIndexLibId());
        intent.putExtra("toolsId", bean.getToolsId());
        intent.putExtra("toolsCode", bean.getToolsCode());
        intent.putExtra("title", bean.getIndexName());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }


    /**
     * Opens the task list web page for a record. The current hospital and user id are read from
     * the saved values.
     */
    public void goDetails(CtxParamsModel model) {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("entryIndexLibId", model.getIndexLibId() + "");
        extraParams.put("entryResultId", model.getResultId() + "");
        extraParams.put("entryComId", tools.getValue("hospital"));
        extraParams.put("entryUserId", tools.getValue("user_id"));
        extraParams.put("title", model.getIndexName());
        extraParams.put("dataId", model.getExecutor() + "");
        String      url  = AbStrUtil.getUrl(WebUrl.TASK_LIST, extraParams, false);
        Intent intent = new Intent(this, WorkWebActivity.class);
        intent.putExtra("toolCode", toolsCode);
        intent.putExtra("toolsId", toolsId);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    @Override
    public void OnItemClick(int position) {
        CtxParamsModel bean=dataBeanList.get(position);
        if (bean.getTaskState()==1){
            ContinueTo(bean);
        }else {
            goDetails(bean);
        }
    }
    /**
     * Kept in a field so the confirm lambda can dismiss it.
     */
    Dialog deletDialog;
    @Override
    public void OnremoveUserByQccenter(int position) {
        // The tapped row is looked up again on confirm, as the list may have changed since.
        CtxParamsModel item = dataBeanList.get(position);
        deletDialog = new ComomDialog(this, "确认删除此记录？", R.style.SelectDialog, view -> {
            doDeleteTask(dataBeanList.indexOf(item));
            deletDialog.dismiss();
        });
        deletDialog.show();
    }
    /**
     * Kept in a field so the menu item lambdas can dismiss the menu they belong to.
     */
    BottomMenuDialog mBottomMenuDialog;
}
