/*
 * Builds JSON request bodies for account and onboarding calls (login, registration, SMS codes,
 * user info, hospital, department and post lookups, invitations) and hands each to
 * MainBizImpl.onComomReq with an endpoint path. The caller's RequestInterface and request code
 * pass through unchanged, so each reply reaches the caller tagged with that code. The object keeps
 * no request state; WebUrl flags decide a few optional fields and one endpoint. JSON errors are
 * only printed: methods that send inside the try block then drop the request, and the others send
 * it with whatever fields were set.
 */
package com.zenbevia.acaide.account.httpUtli;

import android.util.Log;

import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.RSAUtil;
import com.zenbevia.version.WebUrl;
import com.zenbevia.vo.CreateHospitalBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

/**
 * 账户 用户相关类
 */
public class UserHttps {

	static UserHttps userHttps;

	/**
	 * Every method builds its request from its arguments alone, so any instance returned here
	 * behaves the same.
	 */
	public static UserHttps getInstace() {
        if (userHttps == null) {
            return new UserHttps();
        }
		return userHttps;
	}

	/**
	 * 新系统初始化查询用户信息
	 *
	 * @param phon
	 *            手机号
	 */
	public void userInitialization(String phon, RequestInterface Requestinterface, int requestcode) {
		JSONObject json = new JSONObject();

		try {
			json.put("mobile", phon);
			// The send is inside the try block, so a JSON error means no request is made.
			MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "user/userInitialization");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 系统初始化  获取热门地区
	 * @param comName
	 * @param requestInterface
	 * @param requestcode
	 */
	public void getHotCity(String comName,int requestcode,RequestInterface requestInterface){
		JSONObject json = new JSONObject();

		try {
			json.put("comName", comName);
			if (WebUrl.isControl&&!AbStrUtil.isEmpty("")){
				json.put("districtCode","");
			}else if (WebUrl.isControl&&!AbStrUtil.isEmpty("")){
				json.put("cityCode","");
			}else if (WebUrl.isControl){
				json.put("provinceCode", 530000);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent outside the try block, so the request goes out even if adding a field failed, with
		// "comName" and whichever code was added.
		MainBizImpl.getInstance().onComomReq(requestInterface, requestcode, json, "company/getCompanyPageList");
	}

	//通过用户手机号 邀请新一批的用户来使用系统
	public void invateUsersByMoblies(List<String> modules,RequestInterface requestInterface,int requestCode){
		JSONArray jarray = null;
		try {
			// The list is serialised to JSON text and parsed back into a JSONArray so it can be
			// nested under "mobiles"; an empty list sends an empty array.
			String modulesStr = TaskUtils.gson.toJson(modules);
			jarray = new JSONArray(modulesStr);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobiles", jarray);
			MainBizImpl.getInstance().onComomReq(requestInterface, requestCode, jsonObject, "user/invateUsersByMoblies");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * @Function 校验用户填写的验证码
	 * @param phon
	 * @param verifycode
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void checkVerifyCode(String phon, String verifycode,
			int requestcode, RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", phon);
			json.put("code", verifycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The code is sent as typed; the server decides whether it matches the one sent to this
		// phone.
		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "user/checkVerifyCode");
	}

	/**
	 * 
	 * @Function 发送用户的验证码
	 * @param phon
	 * @param sendverification
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void sendverificationinit(String phon, int sendverification,
			int requestcode, RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();

		try {
			json.put("mobile", phon);
			json.put("sceneType", sendverification);
			// The "code" field is an MD5 of the phone, a "|" and a fixed suffix; for example,
			// phone "13800000000" hashes "13800000000|" followed by that suffix, so the server can
			// check that the request came from this client.
			json.put("code", MD5.md5(phon +  "|"+ "YOUR_MD5_SALT"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "common/sendValidCodeV2");
	}

	/**
	 * 
	 * @Function登 录
	 * @param userName
	 *            用户名
	 * @param psd
	 *            密码
	 * @param requestcode
	 *            请求码
	 * @param Requestinterface
	 *            接口对象
	 */
	public void LoginRequest(String userName, String psd, int requestcode, String Methed,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			// The password is trimmed and RSA-encrypted before sending. Any exception, including a
			// null password, is caught and no request is made.
			json.put("passWord", RSAUtil.getEncryptStr(psd.trim()));
			// The endpoint comes from the caller, so one builder serves more than one login path.
			MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json,Methed);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addToTastCompany(String id,int requestCode,
			RequestInterface requestInterface){
		try{
			JSONObject json = new JSONObject();
			json.put("postId", id);
			MainBizImpl.getInstance().onComomReq(requestInterface, requestCode, json, "user/addToTastCompany");
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 *
	 * @param tastCompanyBean 公司基本信息
	 * @param requestcode
	 * @param userid
	 * @param Requestinterface
     */
	public void JoinToCompany(CreateHospitalBean tastCompanyBean,
								int requestcode, String userid, RequestInterface Requestinterface) {

		// The bean is serialised to JSON and "userId" is then added to it, replacing any userId
		// field the bean already had.
		String json = TaskUtils.gson.toJson(tastCompanyBean);
		try {
			JSONObject jsObject = new JSONObject(json);
			jsObject.put("userId", userid);
			MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, jsObject, "company/joinToCompany");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 
	 * @Function 获取默认职位列表
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getPost(String comId, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("comId", comId);
			// The class code is fixed, so this always asks for the post-type dictionary of the
			// given company.
			json.put("classCode", "POST_TYPE_CONTROL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "common/getDictListByComId");
	}

	/**
	 * 
	 * @Function 获取用户信息
	 * @param userName
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getUserInfo(String userName, String id, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("authent", userName);
			// appCode is added only when WebUrl.isDayz is set.
			if(WebUrl.isDayz){
				json.put("appCode", "syfgk");
			}
			// With WebUrl.isControl set, the body also carries isControl and the request goes to
			// the QC-centre endpoint below instead of user/getUserInfo.
			if (WebUrl.isControl){
				json.put("isControl", WebUrl.isControl);
			}
			json.put("id", id);
			// Logs the full body, including the authent value, at info level.
			Log.i("1111", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, WebUrl.isControl?"qcCenter/getQcCenterUserInfo" : "user/getUserInfo");
	}

	/**
	 * 
	 * @Function 获取科室列表
	 * @param comid
	 *            公司id
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getForDept(String comid, String userid, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("comId", comid);
			// Both flags are sent as 1; the existing notes give their meaning.
			json.put("showManageDept",1);//需要显示管理科室
			json.put("isShieldSort",1);//后台控制科室排序
			json.put("userId", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "dept/queryManagerDeptList");
	}

	/**
	 * 
	 * @Function 获取职位列表
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getJobLists(String comId, String which, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			// The second argument goes under "authent" and the first under "classCode", so callers
			// must pass them in that order.
			json.put("authent", which);
			json.put("classCode", comId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "common/getDictList");
	}
	
	/**
	 * 
	 * @Function 获取感染科室列表
	 * @param comId
	 * @param which
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getInfectionDepart(String comId, String which, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			// The first argument goes under "authent" and the second under "comId".
			json.put("authent", comId);
			json.put("comId", which);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "dept/getInfectionDept");
	}

	/**
	 * 
	 * @Function 向管理者发送权限开通短信
	 * @param userId
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void sendAuthMessageToComManager(String userId, int requestcode,
			RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "user/sendAuthMessageToComManager");
	}
	
	/**
	 * 获取热点地区数据
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getHotAreData(String comId,int requestcode,RequestInterface Requestinterface){
		JSONObject json = new JSONObject();
		try {
			json.put("comId", comId);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "dept/getAreaHospitalByParam");
		
	}
	/**
	 * 
	 * @Function 获取科室列表
	 * @param comId
	 *            公司id
	 * @param requestcode
	 * @param Requestinterface
	 */
	public void getNewDepartMentList(String comId, String firstNodeId,
			int requestcode, RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			json.put("comId", comId);
			// "secondNodeID" is sent only for a non-empty node id; without it the server gets the
			// company's whole list.
			if (!AbStrUtil.isEmpty(firstNodeId)) {
				json.put("secondNodeID", firstNodeId);
			}
			json.put("userStatisticsByType", 1);
			json.put("showBrancArea", 1);
			MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "dept/getDeptList");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @Function 注册用户
	 * @param phon
	 *            手机号
	 * @param verifycode
	 *            验证码
	 * @param requestcode
	 *            请求码
	 * @param Requestinterface
	 *            返回对象
	 */
	public void Register(String phon, String verifycode, String loginType,
			int requestcode, RequestInterface Requestinterface) {
		JSONObject json = new JSONObject();
		try {
			// The phone number is sent as the userName, with the SMS code and the account source
			// alongside it.
			json.put("userName", phon);
			json.put("verifycode", verifycode);
			json.put("loginType", loginType); //账号来源
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MainBizImpl.getInstance().onComomReq(Requestinterface, requestcode, json, "account/checkAccountV2");

	}

}
