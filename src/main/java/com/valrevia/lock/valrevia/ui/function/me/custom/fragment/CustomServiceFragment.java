/*
 * Shows a customer-service screen with a call row that dials a fixed number and a list of question
 * titles parsed from an embedded JSON string. initViewsAndEvents wires the call click, then
 * getData parses the string, builds the adapter through initListView and fills it, so the adapter
 * exists only after a successful parse. Tapping a row opens CustomServiceDetailActivity with the
 * chosen QuestionInfo. Dialing goes through call(), which places the call only when
 * checkPermission reports CALL_PHONE granted; otherwise the result arrives in
 * onRequestPermissionsResult, which retries the call or shows a toast.
 */
package com.valrevia.lock.valrevia.ui.function.me.custom.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.utils.GsonUtil;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.QuestionInfo;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.function.me.CustomServiceDetailActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceFragment extends BaseFragment {
    /**
     * Filled by the generated injector before initViewsAndEvents uses them, and left
     * package-private so that injector in the same package can assign them directly.
     */
    @InjectView(R.id.ll_call)
    LinearLayout ll_call;
    @InjectView(R.id.recyclerView)
    LoadMoreListView recyclerView;
    /**
     * Stays null until getData parses jsonData, because only initListView creates it.
     */
    private ListViewDataAdapter<QuestionInfo> mListViewAdapter = null;
    /**
     * Embedded question list: a top-level data array of title/detail objects, where the last entry
     * holds a nested data array of title/detail pairs instead of a detail string; only the outer
     * array is read.
     */
    String jsonData = "{\n" +
            "\t\"data\": [{\n" +
            "\t\t\"title\": \"购买示例安全智能门锁如何报装？\",\n" +
            "\t\t\"detail\": \"关注微信公众号“示例安全智能锁”，在底部导航栏点击服务中心-预约安装，填写并提交相关资料，工作人员就会联系您并上门安装。\"\n" +
            "\t}, {\n" +
            "\t\t\"title\": \"示例安全智能门锁可以用指纹开锁吗？\",\n" +
            "\t\t\"detail\": \"示例安全智能门锁支持ISO/IEC14443A/B协议，用户可添加身份证、银行卡、公交卡、ID卡、人脸、指纹等进行开锁。\"\n" +
            "\t}, {\n" +
            "\t\t\"title\": \"示例安全智能门锁耗电吗？\",\n" +
            "\t\t\"detail\": \"示例安全智能门锁集成超低功耗、高性能主控-Z32HLP100，具备强大的处理能力、丰富的存储和外设资源，并具备超低功耗，其待机功耗仅为 419nA，运行功耗34uA/MHz；采用超低功耗蓝牙芯片-NZ8801，超低功耗非接芯片-NZ3801，用户用于识别身份证、银行卡、公交卡、ID卡、人脸、指纹等信息进行开锁。\"\n" +
            "\t}, {\n" +
            "\t\t\"title\": \"示例安全智能门锁有什么特别之处？\",\n" +
            "\t\t\"detail\": \"一是采用金融级安全芯片-Z32HUB，支持全系列国际、国密算法；二是集成超低功耗、高性能主控-Z32HLP100，具备强大的处理能力、丰富的存储和外设资源，并具备超低功耗，其待机功耗仅为 419nA，运行功耗34uA/MHz；三是采用超低功耗蓝牙芯片-NZ8801。四是超低功耗非接芯片-NZ3801，支持ISO/IEC14443A/B协议，可读身份证、银行卡、公交卡、ID卡；五是提供云-芯片Turn-Key解决方案，通过与知名物联网平台厂商战略合作，为联网产品提供云-芯片的Turn-Key解决方案，对多种通信模组如433、Zigbee、Wifi、NB-IoT可直接对接。\"\n" +
            "\t}, {\n" +
            "\t\t\"title\": \"在哪儿可以买的到示例安全智能门锁？\",\n" +
            "\t\t\"detail\": \"公司现已开通淘宝企业店“示例安全智能锁企业店”, 天猫店铺正在办理中。淘宝搜索关键词“示例安全智能锁”、“示例智能锁”。\"\n" +
            "\t}, {\n" +
            "\t\t\"title\": \"示例安全智能门锁真的安全吗？\",\n" +
            "\t\t\"data\": [{\n" +
            "\t\t\t\"title\": \"活体指纹识别\",\n" +
            "\t\t\t\"detail\": \"示例科技智能锁方案采用的是半导体指纹识别模块，该模块只对活体指纹进行识别，也就是说半导体指纹头可以穿透透皮肤表发层，基本上不可能被复制或仿制，具有较高的安全性，能有效抵抗网上盛传的硅胶模拟指纹解锁及胶带解锁。\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"title\": \"感应卡不存在被复制风险\",\n" +
            "\t\t\t\"detail\": \"目前市面上的智能门锁大多配备的是 M1 卡，M1 卡成本低廉，但是极易被复制，安全性极差。为了解决这一痛点，示例科技的智能锁方案采用CPU芯片卡。据了解，CPU芯片卡是为银行卡而研发，内置金融级安全处理器，不能被复制，且与门锁协议传输经过加密处理。\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"title\": \"国密算法-远距离控制安全无忧\",\n" +
            "\t\t\t\"detail\": \"示例科技智能锁方案采用了金融级安全芯片，同时使用了国密算法，在安全方面可以足以应对黑客的攻击。\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"title\": \"抗特斯拉干扰\",\n" +
            "\t\t\t\"detail\": \"示例科技智能锁方案采用了自研的金融级高等级安全芯片。芯片采用胶连逻辑神经元AI传感器，更有独家设计的自主可控的“龙纹”防护层，具有强安全性。该芯片已广泛应用于5千多万银行终端产品中，拥有“中国信息技术产品安全评测”、“商用密码产品型号”等安全资质证书。其智能门锁本身也被示例科技安全实验室评测为A等安全级别。\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"title\": \"买哪种智能锁安全？\",\n" +
            "\t\t\t\"detail\": \"为了提高用锁的安全性，示例科技建议用户在选购智能锁时，要特别注意这些方面：智能锁是否安装了支持国密算法的安全芯片？是否具备相应的安全模块？是否符合相关标准？能否经得住正规的产品检测？\"\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_custom_service;
    }

    /**
     * The visibility hooks do nothing; the list is loaded once from initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * getData must run after ll_call and recyclerView are injected, since initListView attaches
     * the adapter to recyclerView.
     */
    @Override
    protected void initViewsAndEvents() {
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
       getData();
    }
    private void callPhone() {
        call("tel:4001234567");
    }

    /**
     * The adapter's holders inflate item_custom_service without a parent and show only the title.
     * The item click fetches the row from the adapter by position and passes it to the detail
     * screen under the key QuestionInfo, which putSerializable accepts only because QuestionInfo
     * is Serializable.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<QuestionInfo>() {
            @Override
            public ViewHolderBase<QuestionInfo> createViewHolder(int viewType) {
                return new ViewHolderBase<QuestionInfo>() {

                    // Cached in createView so that showData can set the text without a lookup on
                    // each bind.
                    TextView tv_title;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_custom_service, null);
                        tv_title = (TextView) ButterKnife.findById(view, R.id.tv_title);
                        return view;
                    }

                    @Override
                    public void showData(int position, QuestionInfo itemData) {
                        tv_title.setText(itemData.getTitle());
                    }
                };
            }
        });
        recyclerView.setAdapter(mListViewAdapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuestionInfo questionInfo=(QuestionInfo)parent.getAdapter().getItem(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("QuestionInfo",questionInfo);
                readyGo(CustomServiceDetailActivity.class,bundle);
            }
        });
    }

    /**
     * Any other request code is ignored. An empty permissions array, as on an interrupted request,
     * takes the else branch, so call() runs its permission check again instead of reading
     * grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 2 must match the one passed to checkPermission in call().
            case 2:
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("请允许直接拨打电话权限后再试！");
                } else {
                    call("tel:4001234567");
                }
                break;
        }
    }

    /**
     * Starts an ACTION_CALL intent for uriData only when checkPermission returns true; when it
     * returns false, no call is placed here and a later grant comes back through
     * onRequestPermissionsResult, which calls this method again.
     */
    public void call(String uriData) {
        if (CommonUtil.checkPermission(mContext, Manifest.permission.CALL_PHONE, 2)) {//判断是否有授权
            Intent intent = new Intent();
            Uri data = Uri.parse(uriData);
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(data);
            startActivity(intent);
        }
    }
    /**
     * Parses jsonData with org.json only to cut out the data array, then hands that array's text
     * to Gson as an ArrayList of QuestionInfo. The adapter is built after parsing, so a
     * JSONException leaves mListViewAdapter null and the list empty.
     */
    public void getData(){
        List<QuestionInfo> questionInfos=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(jsonData);
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            // Shadows the field, so the embedded string itself is left unchanged.
            String jsonData=jsonArray.toString();
            List<QuestionInfo> questionInfoList= GsonUtil.fromJson(jsonData,new TypeToken<ArrayList<QuestionInfo>>(){}.getType());
            initListView();
            // Items are appended to the adapter's own list, and notifyDataSetChanged makes the
            // list redraw with them.
            mListViewAdapter.getDataList().addAll(questionInfoList);
            mListViewAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }
}
