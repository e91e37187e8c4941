package com.zenbevia.vo;

import android.content.Context;

import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.Tools;

import java.util.List;

/** Hospital branches, stored at sign-in as the JSON text of Tools value "hospitalArea". */
public class HospitalAreaVo {

    public static List<DataBean> getHospitalAreaVoList(Context context) {
        return GsonUtils.getList(new Tools(context).getValue("hospitalArea"), DataBean.class);
    }

    public static class DataBean {
        private Integer id;
        private String deptName;

        public Integer getId() { return id; }
        public String getDeptName() { return deptName; }
    }
}
