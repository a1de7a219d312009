/*
 * Shows a lock's alarm records as a vertical list. When the views are set up, it reads the
 * LockInfo passed in the fragment arguments and posts a request for the alarm records of that
 * device's serial number. The callback pulls the "data" array out of the response, turns it into
 * WarmInfo objects, shows or hides the empty-state layout, and installs a fresh WarnNoteAdapter.
 * mLockInfo must be set before warnLockNote runs, because the request reads its serial number.
 * Error codes and exceptions are reported with a toast.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.common.utils.ToastUtil;
import com.common.widget.view.adapter.BaseRecyclerViewAdapter;
import com.github.obsessive.library.event.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.WarmInfo;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.function.lock.note.adapter.WarnNoteAdapter;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 告警记录
 */
public class WarnNoteFragment extends BaseFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    private BaseRecyclerViewAdapter baseRecyclerViewAdapter;
    /**
     * Assigned in initViewsAndEvents; calling getDataList before that would throw a
     * NullPointerException when the serial number is read.
     */
    private LockInfo mLockInfo;//门锁信息

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_warm_note;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Public reload entry point; each call sends a new request and, on success, replaces the
     * adapter.
     */
    public void getDataList() {
        warnLockNote();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void initViewsAndEvents() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The arguments must hold a Serializable under the key "LockInfo"; if no arguments were
        // set, getArguments returns null and this line throws.
        mLockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        getDataList();
    }

    public void warnLockNote() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSn", mLockInfo.getDeviceSn());
        // Only page 1 is requested, with a limit of 100; this code never asks for further pages.
        map.put("page", "1");
        map.put("limit", 100);
        CalReqWrapper calReqWrapper = new CalReqWrapper(mContext,
                Request.Method.POST,
                "https://smart.lockservice.example/lock-service/api/toBApplet/getAlarmRecord",
                map,
                "json",
                null, new CalReqWrapper.OnCallBack() {

            @Override
            public void onErrorCode(String errCode, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception ex) {
                LogUtils.e("erre",ex.toString());
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccessCode(String code, String msg, String result) {
                // Starts as an empty list, so if JSON parsing throws, the empty state is shown and
                // the adapter gets an empty list instead of null.
                List<WarmInfo> warnList=new ArrayList<WarmInfo>();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The response must be an object with a "data" array; if the field is missing
                    // or not an array, a JSONException is thrown and caught below.
                    result=jsonObject.getJSONArray("data").toString();
                    warnList = GsonUtil.fromJson(result,new TypeToken<ArrayList<WarmInfo>>() {}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null result and an empty list both show the empty layout; the RecyclerView
                // still gets its adapter either way.
                if (warnList==null||warnList.size()<1){
                    rl_empty.setVisibility(View.VISIBLE);
                }else {
                    rl_empty.setVisibility(View.GONE);
                }
                // A new adapter is built on every successful response rather than updating the
                // existing one.
                baseRecyclerViewAdapter = new WarnNoteAdapter(getActivity(), warnList);
                recyclerView.setAdapter(baseRecyclerViewAdapter);
            }
        });
        calReqWrapper.add2Queue();
    }

}
