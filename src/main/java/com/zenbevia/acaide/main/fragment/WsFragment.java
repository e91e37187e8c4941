/*
 * Shows the user's check task records as one pull-to-refresh list. The list mixes drafts saved in
 * the local database with pages fetched from the server. Local rows matching the current filter
 * are read into localList in reverse of the database order and kept at the head of dataBeanList,
 * and server rows are appended page by page after them; when the filter's pos1 is above 1, local
 * rows are left out. The filter in mFilterVo is edited in FeedbackFilterActivity and drives both
 * the database query and the request body. A resultId of at least 100 marks a server record and
 * anything else a local draft, which decides how a row is deleted and reopened.
 */
package com.zenbevia.acaide.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenbevia.acaide.main.setting.MoreToolsActivity;
import com.zenbevia.base.BasepulltorefreshFragment;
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
import com.zenbevia.vo.ComonFilterVo;
import com.zenbevia.web.WorkWebActivity;
import com.zenbevia.work.checklist.CheckListSimpleActivity;
import com.zenbevia.work.checklist.adapter.TasklistAdapter;
import com.zenbevia.work.checklist.model.CtxParamsModel;
import com.zenbevia.work.checklist.model.CtxSom;
import com.zenbevia.work.checklist.model.IndexEntryInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own request callback and as the adapter's row listener, so network results and row
 * taps both come back into the methods below.
 */
public class WsFragment extends BasepulltorefreshFragment<CtxParamsModel> implements RequestInterface, TasklistAdapter.OnClickLookandIngListener {

    TasklistAdapter mAdapter;

    /**
     * Local drafts currently merged at the head of dataBeanList, kept apart so onResume can take
     * exactly these rows out again with removeAll before reloading them.
     */
    List<CtxParamsModel> localList = new ArrayList<>();

    /**
     * Current filter: serialized into the task request, read by getLocalTask, and replaced whole
     * when the filter screen returns.
     */
    ComonFilterVo mFilterVo = new ComonFilterVo();

    /**
     * resultId of the last server delete sent by deletTasks, matched by setDeletRes when the
     * answer arrives; a second delete sent before the first answer overwrites it.
     */
    private int deletTaskId;

    public static WsFragment newInstance() {
        WsFragment fragment = new WsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.whohh_fragment;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    /**
     * Restarts from page 1 with the new filter. Both lists are emptied first, then local drafts
     * are queried again only when pos1 is null or at most 1; with pos1 2, for example, the
     * database is skipped and only the server is asked. localList is filled but not placed into
     * dataBeanList here; addLoacl is what inserts it.
     */
    protected void onFilterConfirm(ComonFilterVo vo) {
        localList.clear();
        page = 1;
        dataBeanList.clear();
        if (vo.getPos1() != null && vo.getPos1() > 1) {
            getListData();
        } else {
            List<CtxParamsModel> models = getLocalTask();
            Collections.reverse(models);
            localList.addAll(models);
            getListData();
        }
    }

    /**
     * The local rows put into dataBeanList before refreshData are cleared again by its
     * resetListData, which refills localList and requests page 1.
     */
    @Override
    protected void initChildView() {
        dataBeanList.addAll(0, localList);
        listView.setEmptyView(findView(R.id.layout_empty));
        mAdapter = new TasklistAdapter(getActivity(), dataBeanList, this);
        listView.setAdapter(mAdapter);
        listView.getRefreshableView().setDividerHeight(15);
        if (getLocalTask() != null && getLocalTask().size() > 0) {
            List<CtxParamsModel> models = getLocalTask();
            Collections.reverse(models);
            dataBeanList.addAll(models);
        }
        refreshData();
    }

    /**
     * Opens the filter screen with the current filter and three display flags set on it; request
     * code 4 is the one onActivityResult waits for, and the edited filter comes back under the
     * same "data" key.
     */
    public void startSubmit() {
        Intent intent = new Intent(getActivity(), FeedbackFilterActivity.class);
        mFilterVo.setWhS(true);
        mFilterVo.setIsshowData(true);
        mFilterVo.setShowTools2(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mFilterVo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    /**
     * Base-class hook that puts the current local drafts in front of whatever dataBeanList holds,
     * for example after onFilterConfirm has filled localList but left dataBeanList empty.
     */
    @Override
    public void addLoacl() {
        dataBeanList.addAll(0, localList);
        mAdapter.notifyDataSetChanged();
    }

    public ComonFilterVo getFilterVo() {
        return mFilterVo;
    }

    public void setFilterVo(ComonFilterVo mFilterVo) {
        this.mFilterVo = mFilterVo;
    }

    /**
     * A resultId of 100 or more is a server record: a delete request is sent and the row stays
     * until setDeletRes handles the answer. Otherwise the draft, its entry rows and its saved
     * option string are removed from local storage and the row leaves the list at once; on a
     * DbException the list is left unchanged.
     */
    void doDeleteTask(int position) {
        // A row that has left the list since the dialog was opened (-1) is not deleted.
        if (position < 0) {
            return;
        }
        CtxParamsModel bean = dataBeanList.get(position);
        if (bean.getResultId() != null && bean.getResultId() >= 100) {
            showprocessdialog();
            deletTasks(bean.getResultId(), bean.getIndexLibId());
        } else {
            try {
                DataBaseHelper.getDbUtilsInstance(getActivity()).delete(bean);
                DataBaseHelper.getDbUtilsInstance(getActivity()).deleteAll(bean.getIndexEntryInfoList());
                // The key is the prefix with indexLibId and dbid appended, for example indexLibId
                // 12 and dbid 3 give "index_entry_info_som123"; ContinueTo reads the same key.
                SharedPreferencesUtil.cleanData(getActivity(), "index_entry_info_som" + bean.getIndexLibId() + bean.getDbid());
                ToastUtils.showToast(getActivity(), "删除成功！");
                // Taken out of localList too, so localList keeps matching the local rows at the
                // head of dataBeanList.
                localList.remove(bean);
                dataBeanList.remove(position);
                mAdapter.notifyDataSetChanged();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getListData() {
        getTaskList();
    }

    /**
     * 刷新时 优先加载本地任务
     */
    void refreshData() {
        // Page 1 is set before the reload so getTaskList asks for the first page again.
        page = 1;
        resetListData();
        // Posted so the adapter is notified on a later pass of the UI thread, after this call has
        // returned.
        listView.post(() -> mAdapter.notifyDataSetChanged());
    }

    /**
     * 刷新，第一页时重加载数据 刷新本地数据
     */
    private void resetListData() {
        localList.clear();
        dataBeanList.clear();
        // Same rule as onFilterConfirm: pos1 above 1 shows server records only.
        if (mFilterVo.getPos1() != null && mFilterVo.getPos1() > 1) {
            getListData();
        } else {
            List<CtxParamsModel> models = getLocalTask();
            Collections.reverse(models);
            localList.addAll(models);
            getListData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen is taken; a cancel keeps the old filter.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            mFilterVo = (ComonFilterVo) data.getExtras().getSerializable("data");
            try {
                onFilterConfirm(mFilterVo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the local drafts at the head with a fresh database read each time the fragment
     * resumes, so the list matches the database as it is now. removeAll takes out the rows merged
     * before, by equality, while server rows stay where they are.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataBeanList.removeAll(localList);
        localList.clear();
        if (mFilterVo.getPos1() == null || mFilterVo.getPos1() <= 1) {
            List<CtxParamsModel> models = getLocalTask();
            Collections.reverse(models);
            localList.addAll(models);
        }
        dataBeanList.addAll(0, localList);
        // mAdapter is null until initChildView has created it.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the body from the whole filter serialized by Gson, then overwrites or adds the keys
     * the server expects. It posts the body as request 273 with the current page. A failure while
     * building the body dismisses the progress dialog so it is not left showing.
     */
    public void getTaskList() {
        showprocessdialog();
        String source = TaskUtils.gson.toJson(mFilterVo);
        try {
            JSONObject object = new JSONObject(source);
            object.put("comId", tools.getValue("hospital"));
            // Passing null to put removes the key, so pos1 null or 0 sends no taskState at all,
            // while pos1 3 sends taskState 3.
            object.put("taskState", mFilterVo.getPos1() == null || mFilterVo.getPos1() == 0 ? null : mFilterVo.getPos1());
            object.put("indexLibIdStr", mFilterVo.getIndexLibIdStr());
            object.put("minScore", mFilterVo.getMinScore());
            if (mFilterVo.getShowDataType() != null) {
                object.put("showDataType", mFilterVo.getShowDataType());
            }
            // checkType 10, 20 and 30 map to toolsType 2, 1 and 3; any other value adds no
            // toolsType. getLocalTask uses the same mapping.
            if (mFilterVo.getCheckType() == 10) {
                object.put("toolsType", 2);
            } else if (mFilterVo.getCheckType() == 20) {
                object.put("toolsType", 1);
            } else if (mFilterVo.getCheckType() == 30) {
                object.put("toolsType", 3);
            }
            object.put("maxScore", mFilterVo.getMaxScore());
            // Empty id strings become null, which removes the key instead of sending an empty
            // value.
            object.put("deptIdStr", AbStrUtil.isEmpty(mFilterVo.getDepartIds()) ? null : mFilterVo.getDepartIds());
            object.put("receiptObjStr", AbStrUtil.isEmpty(mFilterVo.getAreaIds()) ? null : mFilterVo.getAreaIds());
            object.put("hasAttach", mFilterVo.getHasAttach());
            if (!AbStrUtil.isEmpty(mFilterVo.getStartTime())) {
                object.put("beginTimeStr", mFilterVo.getStartTime());
            }
            if (!AbStrUtil.isEmpty(mFilterVo.getEndTime())) {
                object.put("endTimeStr", mFilterVo.getEndTime());
            }

            // The serialized filter's indexLibId is dropped; the libraries are sent in
            // indexLibIdStr instead.
            if (object.has("indexLibId")) {
                object.remove("indexLibId");
            }
            object.put("page", page);
            MainBizImpl.getInstance().onComomReq(this, 273, object, "task/getTaskDeptDetail");
        } catch (Exception e) {
            e.printStackTrace();
            dismissdialog();
        }
    }

    /**
     * Only the delete answer (131168, from deletTasks) is acted on here; for every code the
     * progress dialog is closed first.
     */
    @Override
    public void onRequestSucesss(int requestCode, JSONObject json) {
        super.onRequestSucesss(requestCode, json);
        dismissdialog(listView);
        if (requestCode == 131168) {
            setDeletRes(json);
        }
    }

    @Override
    public void onRequestErro(String erro, int requestCode) {
        super.onRequestErro(erro, requestCode);
        dismissdialog();
        ToastUtils.showToast(getActivity(), erro);

    }

    @Override
    public void onRequestFail(int requestCode) {
        super.onRequestFail(requestCode);
        dismissdialog();
        ToastUtils.showToast(getActivity(), "亲,您的网络不顺畅哦!");
    }

    /**
     * Appends one server page after whatever dataBeanList already holds, local drafts included. A
     * page of 10 or more rows turns on pull-up for the next page. A smaller page, for example 7
     * rows, is treated as the last one, and only pull-down stays on.
     */
    @Override
    protected void onGetDataSuc(JSONObject json) {
        List<CtxParamsModel> taskList = GsonUtils.getList(json.optJSONArray("data").toString(), CtxParamsModel.class);
        if (taskList.size() >= 10) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
        dataBeanList.addAll(taskList);
        if (!ListUtils.isEmpty(dataBeanList))
            findView(R.id.layout_empty).setVisibility(View.GONE);
        mAdapter.setList(dataBeanList);
    }


    /**
     * On page 1 the list is emptied before new data arrives, which also drops the local rows;
     * later pages keep what is shown.
     */
    @Override
    public void onRefreshAdapter() {
        if (page == 1)
            dataBeanList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * Queries saved drafts of the logged-in user (phone equals the stored username) and narrows
     * them by the same filter fields the request uses. Comma-separated id strings become IN
     * clauses, so "4,9" matches deptId 4 or 9. Every failure yields an empty list, so the result
     * is never null and callers can reverse it directly.
     */
    public List<CtxParamsModel> getLocalTask() {
        try {
            Selector selector = Selector.from(CtxParamsModel.class).where("phone", "=", tools.getValue("username"));
            if (!AbStrUtil.isEmpty(mFilterVo.getDepartIds())) {
                selector = selector.and(WhereBuilder.b("deptId", "in", mFilterVo.getDepartIds().split(",")));
            }
            if (!AbStrUtil.isEmpty(mFilterVo.getAreaIds())) {
                selector = selector.and(WhereBuilder.b("receiptObj", "in", mFilterVo.getAreaIds().split(",")));
            }
            if (!AbStrUtil.isEmpty(mFilterVo.getIndexLibIdStr())) {
                selector = selector.and(WhereBuilder.b("indexLibId", "in", mFilterVo.getIndexLibIdStr().split(",")));
            }
            // A checkType above 0 other than 10, 20 or 30, for example 40, filters on toolsType 0.
            if (mFilterVo.getCheckType() > 0) {
                int toolsType = mFilterVo.getCheckType() == 10 ? 2 : mFilterVo.getCheckType() == 20 ? 1 : mFilterVo.getCheckType() == 30 ? 3 : 0;
                selector = selector.and(WhereBuilder.b("toolsType", "=", toolsType));
            }
            // hasAttach null or 0 leaves attachments unfiltered.
            if (mFilterVo.getHasAttach() != null && mFilterVo.getHasAttach() > 0) {
                selector = selector.and(WhereBuilder.b("hasAttach", "=", mFilterVo.getHasAttach()));
            }

            String startTime = mFilterVo.getBeginTimeStr();
            String endTime = mFilterVo.getEndTimeStr();
            // When both ends are set, the whole days are covered by adding " 00:00:00" to the
            // start and " 23:59:59" to the end. A start alone is compared as the bare date, which
            // sorts before any time that day; an end alone also takes " 23:59:59".
            if (!AbStrUtil.isEmpty(startTime) && !AbStrUtil.isEmpty(endTime)) {
                selector = selector.and(WhereBuilder.b("executeTime", "between", new String[]{startTime + " 00:00:00", endTime + " 23:59:59"}));
            } else {
                if (!AbStrUtil.isEmpty(startTime)) {
                    selector = selector.and(WhereBuilder.b("executeTime", ">=", startTime));
                } else if (!AbStrUtil.isEmpty(endTime)) {
                    selector = selector.and(WhereBuilder.b("executeTime", "<=", endTime + " 23:59:59"));
                }
            }
            List<CtxParamsModel> resultList = DataBaseHelper.getDbUtilsInstance(MyAppliaction.getContext()).findAll(selector);
            return resultList == null ? new ArrayList<>() : resultList;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    /**
     * Removes the row whose resultId equals deletTaskId; the response body is not read. Stopping
     * at the first match also keeps the for-each loop from going on over a list it has just
     * changed, which could throw ConcurrentModificationException.
     */
    protected void setDeletRes(JSONObject res) {
        for (CtxParamsModel taskVo : dataBeanList) {
            if (taskVo.getResultId() != null && taskVo.getResultId() == deletTaskId) {
                dataBeanList.remove(taskVo);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Records taskId for setDeletRes, then sends both ids as strings under request code 131168.
     */
    public void deletTasks(int taskId, int indexid) {
        JSONObject object = new JSONObject();
        try {
            deletTaskId = taskId;
            object.put("id", "" + taskId);
            object.put("indexLibId", "" + indexid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainBizImpl.getInstance().onComomReq(this, 131168, object, "index/deleteIndexResultById");
    }


    /**
     * Opens the WebUrl.SAMPLE_REPORT page in WebMainActivity. The row's ids and title are passed
     * as URL parameters that AbStrUtil.getUrl builds from the map.
     */
    @Override
    public void Look(CtxParamsModel bean) {
        Map<String, String> maps = new HashMap<>();
        maps.put("h5Url", bean.getH5Url());
        maps.put("resultId", "" + bean.getResultId());
        maps.put("indexLibId", "" + bean.getIndexLibId());
        maps.put("userId", "" + bean.getUserId());
        maps.put("postId", bean.getPostId());
        maps.put("appCode", "syfgk");
        maps.put("title", bean.getIndexName());
        String url = AbStrUtil.getUrl(WebUrl.SAMPLE_REPORT, maps, false);

        Intent intent = new Intent(getActivity(), WebMainActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Tries three routes in order. A form with unitType "7" or toolsCode "HJWB" opens as a web
     * page. A local draft (resultId null or below 100, the test doDeleteTask uses) opens in
     * CheckListSimpleActivity. Any other record opens the nursing web form. Exceptions are only
     * printed, so a failing route leaves the user on this screen.
     */
    @Override
    public void ContinueTo(CtxParamsModel bean) {
        try {
            if (AbStrUtil.getNotNullStr(bean.getUnitType()).equals("7") || AbStrUtil.getNotNullStr(bean.getToolsCode()).equals("HJWB")) {
                //环节巡查表
                Map<String, String> maps = new HashMap<>();
                maps.put("indexLibId", "" + bean.getIndexLibId());
                maps.put("resultId", "" + bean.getResultId());
                maps.put("comId", tools.getValue("hospital"));
                maps.put("token", tools.getValue("token"));
                maps.put("toolsId", "" + bean.getToolsId());
                maps.put("userId", tools.getValue("user_id"));
                maps.put("taskState", String.valueOf(bean.getTaskState()));
                maps.put("title", bean.getIndexName());
                // taskState 1 gets the in-progress page, with the user's default department, name
                // and comeFrom added; any other state gets the details page.
                String url = bean.getTaskState() != 1 ? AbStrUtil.getUrl(WebUrl.HJWB_DETAILS_KS, maps, false) : null;
                if (bean.getTaskState() == 1) {
                    maps.put("departId", tools.getValue("defult_depart_id"));
                    maps.put("cnName", tools.getValue("name"));
                    maps.put("comeFrom", "appIndex");
                    url = AbStrUtil.getUrl(WebUrl.HJWB_ING_DETAILS_KS, maps, false);
                }
                Intent intent = new Intent(getActivity(), WebMainActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("toolsId", bean.getToolsId());
                intent.putExtra("toolCode", bean.getToolsCode());
                startActivity(intent);
                return;
            }

            if (bean.getResultId() == null || bean.getResultId() < 100) {
                // The draft's entries are looked up by its dbid; when none exist the record cannot
                // be restored, so the user is asked to delete it.
                List<IndexEntryInfo> infos = DataBaseHelper.getDbUtilsInstance(getActivity()).findAll(Selector.from(IndexEntryInfo.class).where("id", "=", bean.getDbid()));
                if (ListUtils.isEmpty(infos)) {
                    ToastUtils.showToast(getActivity(), "这条数据有误，请删除！");
                    return;
                }

                // Saved options are read under the key with dbid first, for example
                // "index_entry_info_som123". When that is empty, the key without dbid,
                // "index_entry_info_som12", is used.
                String ctxStr = SharedPreferencesUtil.getString(getActivity(), "index_entry_info_som" + bean.getIndexLibId() + bean.getDbid(), "");
                String ctxList = AbStrUtil.isEmpty(ctxStr) ? SharedPreferencesUtil.getString(getActivity(), "index_entry_info_som" + bean.getIndexLibId(), "") : ctxStr;
                List<CtxSom> ctxSomList = GsonUtils.getList(ctxList, CtxSom.class);
                bean.setCtxStartInputOptionList(ctxSomList);

                Intent intent = new Intent(getActivity(), CheckListSimpleActivity.class);
                intent.putExtra("is_delet", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                return;
            }

            //护理质控记录表继续填写
            Map<String, String> maps = new HashMap<>();
            maps.put("indexLibId", "" + bean.getIndexLibId());
            maps.put("resultId", "" + bean.getResultId());
            maps.put("isShowReturn", "true");
            maps.put("isDefault", "2");
            maps.put("taskState", String.valueOf(bean.getTaskState()));
            maps.put("title", bean.getIndexName());
            String url = AbStrUtil.getUrl(WebUrl.TASK_NURSE_DETAILS_KS, maps, false);

            Intent intent = new Intent(getActivity(), WebMainActivity.class);
            intent.putExtra("toolCode", bean.getToolsCode());
            intent.putExtra("toolsId", bean.getToolsId());
            intent.putExtra("url", url);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Details(CtxParamsModel bean) {
        // The label shows whether the form has been deleted (delFlag other than "N"), taken
        // offline (indexState other than 1), or can be checked again. Only the last opens a new
        // check.
        mBottomMenuDialog = new BottomMenuDialog.Builder(getActivity())
                .addMenu(!bean.getDelFlag().equals("N") ? "不可再查，此表已删除" : bean.getIndexState() != 1 ? "不可再查，此表已从本院下线" : "再查此表"
                        , view -> {
                            mBottomMenuDialog.dismiss();
                            // The label's test is repeated, so tapping a disabled item only closes
                            // the menu.
                            if (!bean.getDelFlag().equals("N") || bean.getIndexState() != 1) return;
                            // The answer decides whether startCheckPlat copies this record's basic
                            // information: the left button "否" starts blank, the right button "是"
                            // copies.
                            showFirstDialog("是否带入本次督查记录的单元、患者等基本信息？",
                                    "否", "是", new FristDialog.ButtomClick() {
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

                .addMenu("更多表格", view -> {
                    mBottomMenuDialog.dismiss();
                    StartActivity(MoreToolsActivity.class);
                })
                .create();
        mBottomMenuDialog.show();
    }

    /**
     * Only unitType "7" goes to the web form here; toolsCode is not checked, unlike in ContinueTo.
     * Other forms open CheckListSimpleActivity. When copying, the source resultId is passed, or 0
     * if it has none.
     */
    private void startCheckPlat(CtxParamsModel bean, boolean isCopy) {
        Intent intent = new Intent();
        if (AbStrUtil.getNotNullStr(bean.getUnitType()).equals("7")) {
            //环节巡查表
            Map<String, String> maps = new HashMap<>();
            maps.put("title", bean.getIndexName());
            maps.put("indexLibId", "" + bean.getIndexLibId());
            maps.put("toolsId", "" + bean.getToolsId());
            maps.put("unitType", "" + bean.getUnitType());
            if (isCopy)
                maps.put("copyResultId", bean.getResultId() != null ? "" + bean.getResultId() : "0");
            maps.put("pathBack", "1");
            // When the stored isDepart flag is 1, the saved department and ward ids and names are
            // passed as well.
            if (tools.getValue_int("isDepart", 0) == 1) {
                maps.put("departId", "" + tools.getValue_int("depart_save_id"));
                maps.put("deptName", tools.getValue("depart_save_name"));
                maps.put("wardId", "" + tools.getValue_int("ward_save_id"));
                maps.put("wardName", tools.getValue("ward_save_name"));
            }
            String url = AbStrUtil.getUrl(WebUrl.HJWB_URL, maps, false);


            intent.setClass(getActivity(), WebMainActivity.class);
            intent.putExtra("toolsId", bean.getToolsId());
            intent.putExtra("url", url);
            startActivity(intent);
            return;
        }
        intent.setClass(getActivity(), CheckListSimpleActivity.class);
        if (isCopy)
            intent.putExtra("resultId", bean.getResultId() != null ? bean.getResultId() : 0);
        intent.putExtra("indexLibId", bean.getIndexLibId());
        intent.putExtra("toolsId", bean.getToolsId());
        intent.putExtra("toolsCode", bean.getToolsCode());
        intent.putExtra("title", bean.getIndexName());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    /**
     * Rows with taskState 1 are reopened through ContinueTo; every other state opens the view in
     * goDetails.
     */
    @Override
    public void OnItemClick(int pos) {
        CtxParamsModel bean = dataBeanList.get(pos);
        if (bean.getTaskState() == 1) {
            ContinueTo(bean);
        } else {
            goDetails(bean);
        }
    }

    /**
     * unitType "7" records open their details page with pathBack 0. Other records open
     * WebUrl.TASK_LIST in WorkWebActivity, keyed by the entry ids, with the executor passed as
     * dataId.
     */
    private void goDetails(CtxParamsModel item) {
        if (AbStrUtil.getNotNullStr(item.getUnitType()).equals("7")) {
            //环节巡查表查看
            Map<String, String> maps = new HashMap<>();
            maps.put("indexLibId", "" + item.getIndexLibId());
            maps.put("resultId", "" + item.getResultId());
            maps.put("isShowReturn", "true");
            maps.put("pathBack", "0");
            maps.put("comId", tools.getValue("hospital"));
            maps.put("token", tools.getValue("token"));
            maps.put("toolsId", "" + item.getToolsId());
            maps.put("userId", tools.getValue("user_id"));
            maps.put("taskState", String.valueOf(item.getTaskState()));
            maps.put("title", item.getIndexName());
            String url = AbStrUtil.getUrl(WebUrl.HJWB_DETAILS_KS, maps, false);
            Intent intent = new Intent(getActivity(), WebMainActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("entryIndexLibId", "" + item.getIndexLibId());
        maps.put("entryResultId", "" + item.getResultId());
        maps.put("entryComId", tools.getValue("hospital"));//医院ID
        maps.put("entryUserId", tools.getValue("user_id"));//用户ID
        maps.put("title", item.getIndexName());
        maps.put("dataId", "" + item.getExecutor());
        String url = AbStrUtil.getUrl(WebUrl.TASK_LIST, maps, false);
        Intent intent = new Intent(getActivity(), WorkWebActivity.class);
        intent.putExtra("toolCode", item.getToolsCode());
        intent.putExtra("toolsId", item.getToolsId());
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Kept in a field so the confirm callback can dismiss it; each delete tap replaces it.
     */
    Dialog deletDialog;

    @Override
    public void OnremoveUserByQccenter(int pos) {
        // The delete runs only after the user confirms in the dialog, on the row that was tapped
        // wherever the list has moved it since.
        CtxParamsModel item = dataBeanList.get(pos);
        deletDialog = new ComomDialog(getActivity(), "确认删除此记录？", R.style.SelectDialog, view -> {
            doDeleteTask(dataBeanList.indexOf(item));
            deletDialog.dismiss();
        });
        deletDialog.show();
    }

    /**
     * Kept in a field so the menu's item callbacks can dismiss it; each Details call replaces it.
     */
    BottomMenuDialog mBottomMenuDialog;
}
