/*
 * Lets the signed-in user edit avatar, name, sex and area and saves them to the server.
 * initViewsAndEvents loads the area tree from assets and fills the rows from the application's
 * UserInfo; row taps open editors that only change the row text, and nothing is sent until submit.
 * Picking an avatar goes from the album (request 3) to the cropper (request 4), leaving the
 * cropped file path in uploadPicUrl. On submit, a set path makes uploadFile post the image first
 * and hand the returned url to updatePersonalInfo; otherwise updatePersonalInfo runs directly, and
 * its success callback finishes with RESULT_OK.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.common.album.ui.SelectAlbumActivity;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.common.ui.dialog.wheel.WheelPickerDialog;
import com.common.widget.layout.CommonListRow;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.CityModel;
import com.valrevia.lock.valrevia.bean.DistrictModel;
import com.valrevia.lock.valrevia.bean.ProvinceModel;
import com.valrevia.lock.valrevia.bean.UserInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.fragment.HomeFragment;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.utils.ImageLoaderHelper;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.volley.MultipartRequest;
import com.valrevia.lock.valrevia.volley.VolleyRequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.ll_head_image)
    LinearLayout ll_head_image;
    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.cr_name)
    CommonListRow cr_name;
    @InjectView(R.id.cr_sex)
    CommonListRow cr_sex;
    @InjectView(R.id.cr_area)
    CommonListRow cr_area;
    /**
     * Province names in asset order, filled by initProvinceDatas; stays null if parsing fails
     * before the array is made, and the area picker then receives null.
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 values - 市
     */

    protected Map<String, String[]> mCitiesDataMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */

    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Local path of the cropped avatar, set only by the request-4 result; a non-empty value is
     * what makes submit upload the image before saving.
     */
    private String uploadPicUrl;
    /**
     * Shared by uploadFile and updatePersonalInfo so whichever callback ends the save can dismiss
     * the same dialog; updatePersonalInfo makes its own only while this is still null.
     */
    LoadingCircleDialog loadingCircleDialog;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the spacer to the status-bar height so the translucent bar does not cover the
        // header.
        int statusH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusH);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_updata_personal_information;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("");
        // Area data is loaded before the rows are filled so the area picker has its province, city
        // and district lists when the row is tapped.
        initProvinceDatas();
        UserInfo userInfo = LockApplication.getInstance().getUserInfo();
        // With no stored photo URL the image_avatar_male drawable is shown instead.
        String photoUrl = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(photoUrl)) {
            com.github.obsessive.library.image.ImageLoader.getInstance().displayImage(mContext, photoUrl, iv_head);
        } else {
            com.github.obsessive.library.image.ImageLoader.getInstance().displayImage(mContext, R.drawable.image_avatar_male, iv_head);
        }
        // Name and location are written only when non-empty, so otherwise the rows keep their
        // layout defaults.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            cr_name.setStatusText(userInfo.getName());
        }
        // Sex codes 0 and 1 and any other value each pick a separate label.
        int sex = userInfo.getSex();
        if (sex == 0) {
            cr_sex.setStatusText("");
        } else if (1 == sex) {
            cr_sex.setStatusText("");
        } else {
            cr_sex.setStatusText("");
        }
        if (!TextUtils.isEmpty(userInfo.getLocation())) {
            cr_area.setStatusText(userInfo.getLocation());
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the album picker started from the head-image row; its result extras are
        // passed on to ClipActivity under request code 4.
        if (3 == requestCode && RESULT_OK == resultCode) {
            readyGoForResult(ClipActivity.class, 4, data.getExtras());
        } else if (4 == requestCode && RESULT_OK == resultCode) {
            // 裁剪之后地址
            uploadPicUrl = data.getStringExtra("");
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = ImageLoaderHelper.getInstance(mContext).getDisplayOptions(false, 90);
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(uploadPicUrl), iv_head, options);
        }
    }

    /**
     * Every annotated id reaches this method through the injector's listeners, and the branches
     * below tell them apart by id; the row editors only change row text, so the server is
     * untouched until submit.
     */
    @OnClick({R.id.ll_head_image, R.id.cr_name, R.id.cr_sex, R.id.cr_area, R.id.btn_submit})
    public void onClick(final View v) {
        if (v.getId() == R.id.cr_name) {
            String name = cr_name.getStatusText();
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_edit, null);
            // The shared edit-dialog layout is reused here: its et_admin_pwd field is retyped as
            // plain text, prefilled with the current name and stripped of its compound drawables.
            final EditText et_name = (EditText) ButterKnife.findById(dialogView, R.id.et_admin_pwd);
            ImageView btnClear = (ImageView) ButterKnife.findById(dialogView, R.id.btn_delete);
            TextView tv_dialog_title = (TextView) ButterKnife.findById(dialogView, R.id.tv_dialog_title);
            et_name.setInputType(InputType.TYPE_CLASS_TEXT);
            et_name.setText(name);
            et_name.setCompoundDrawables(null, null, null, null);
            tv_dialog_title.setText("填写用户名称");
            btnClear.setVisibility(View.VISIBLE);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_name.setText("");
                }
            });
            final CommonDialog commonDialog = new CommonDialog(mContext);
            commonDialog.setCustomView(dialogView);
            commonDialog.hideTitle();
            commonDialog.showNegativeButton();
            // The positive button hides the keyboard, then accepts only non-empty text; on empty
            // input the dialog stays open with a toast, so an empty name never reaches the row
            // from here.
            commonDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = et_name.getText().toString();
                    CommonUtil.hideSoftInput(mContext, et_name);
                    if (!TextUtils.isEmpty(name)) {
                        cr_name.setStatusText(name);
                        commonDialog.dismiss();
                    } else {
                        ToastUtil.show("请输入用户名称");
                    }
                }
            });
            commonDialog.show();
        } else if (v.getId() == R.id.ll_head_image) {
            Intent picIntent = new Intent(mContext, SelectAlbumActivity.class);
            // Asks the album for at most one image; the result comes back to onActivityResult
            // under request 3.
            picIntent.putExtra("maximage", 1);
            startActivityForResult(picIntent, 3);
        } else if (v.getId() == R.id.cr_sex) {
            WheelPickerDialog.show(this, new String[]{}, "", 3, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheelView, String name) {
                    cr_sex.setStatusText(name);
                }
            });
        } else if (v.getId() == R.id.cr_area) {
            // The picker gets the three-level lists built by initProvinceDatas and writes the
            // chosen name back to the area row.
            WheelPickerDialog.showAreaPicker(this, mProvinceDatas, mCitiesDataMap, mDistrictDatasMap, "", 5, new WheelPickerDialog.OnAreaSelectedListener() {
                @Override
                public void onClickListener(String name) {
                    cr_area.setStatusText(name);
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            // With a cropped image pending, the loading dialog is shown here and kept through both
            // requests; without one, updatePersonalInfo creates its own dialog if none exists yet.
            if (!TextUtils.isEmpty(uploadPicUrl)) {
                loadingCircleDialog = new LoadingCircleDialog(this);
                loadingCircleDialog.setMessage("");
                loadingCircleDialog.setCanceledOnTouchOutside(false);
                loadingCircleDialog.show();
                uploadFile();
            } else {
                updatePersonalInfo("");
            }
        }
    }

    protected void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {
            // Reads the bundled province_data.xml at each screen start; any Throwable from
            // opening, parsing or building is printed and swallowed, so the screen still opens
            // with whatever was filled before the failure.
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getDataList();
            // * 将解析的数据放到地址Model中
            mProvinceDatas = new String[provinceList.size()];
            // Example: a province P with cities C1 and C2 gives mProvinceDatas[i] = P and
            // mCitiesDataMap[P] = {C1, C2}, and puts each city's district names under
            // mDistrictDatasMap[C1] and mDistrictDatasMap[C2].
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    // Districts are keyed by city name alone, so a city name repeated under a
                    // later province replaces the earlier province's district list.
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districtNameArray = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtArray[k] = districtModel;
                        districtNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], districtNameArray);
                }
                // 省-市的数据，保存到mCitiesDataMap
                mCitiesDataMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cropped file from uploadPicUrl as the multipart part named file; the reply is JSON
     * whose code 0 means success, and its url is then saved through updatePersonalInfo.
     */
    private void uploadFile() {
        File file = new File(uploadPicUrl);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show("");
                loadingCircleDialog.dismiss();
            }
        };
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // On success the loading dialog stays up because updatePersonalInfo's callbacks
                // dismiss it; the error, non-zero code and JSON-failure paths dismiss it here.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = (int) jsonObject.get("code");
                    if (code == 0) {
                        String url = jsonObject.getString("url");
                        updatePersonalInfo(url);
                    } else {
                        ToastUtil.show("");
                        loadingCircleDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingCircleDialog.dismiss();
                }
                LogUtils.d("---------upLoadFile--------", "" + s);
            }
        };
        MultipartRequest multipartRequest = new MultipartRequest("https://app.example/service/api/toBApplet/personalPhotoUpload", "file", file, null, errorListener, listener);
        VolleyRequestQueue.getRequestQueue().add(multipartRequest);
    }

    /**
     * Builds the form from the current row texts rather than from UserInfo, so the edits made in
     * the dialogs are what gets sent.
     */
    public void updatePersonalInfo(String url) {
        if (loadingCircleDialog == null) {
            loadingCircleDialog = new LoadingCircleDialog(this);
            loadingCircleDialog.setMessage("");
            loadingCircleDialog.setCanceledOnTouchOutside(false);
            loadingCircleDialog.show();
        }
        // userId is always sent; photoUrl only when an upload returned a non-empty url, so a
        // submit without a new avatar omits photoUrl.
        Map params = new HashMap<>();
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        if (!TextUtils.isEmpty(url)) {
            params.put("photoUrl", url);
        }
        // The nickname is added when it is non-empty or equals the stored user name.
        String nickName = cr_name.getStatusText();
        if (!TextUtils.isEmpty(nickName)
                || nickName.equals(LockApplication.getInstance().getUserInfo().getUserName())) {
            params.put("name", nickName);
        }
        String sexStr = cr_sex.getStatusText();
        // sex defaults to 0 and becomes 1 only when the row text is non-empty and differs from the
        // label it is compared against.
        int sex = 0;
        if (!TextUtils.isEmpty(sexStr)) {
            if (!sexStr.equals("")) {
                sex = 1;
            }
        }
        params.put("sex", sex);
        // location is omitted when the area row is empty.
        String area = cr_area.getStatusText();
        if (!TextUtils.isEmpty(area)) {
            params.put("location", area);
        }
        // POSTs the params with the json option through CalReqWrapper, which reports server
        // errors, success and exceptions to the three callbacks below.
        CalReqWrapper req = new CalReqWrapper(this, Request.Method.POST, "https://app.example/service/api/toBApplet/personalInfoEditor", params, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String httpErrorCode, String httpErrorMsg) {
                // Failures only toast and dismiss, leaving the screen open with the edited rows
                // for another submit.
                ToastUtil.show(httpErrorMsg);
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccessCode(String code, String msg, String data) {
                // Sets the static HomeFragment.isRefresh flag and returns RESULT_OK to the caller
                // before closing.
                HomeFragment.isRefresh = true;
                ToastUtil.show("");
                setResult(RESULT_OK);
                finish();
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onException(Exception exception) {
                ToastUtil.show("");
                loadingCircleDialog.dismiss();
            }
        });
        req.add2Queue();
    }


}
