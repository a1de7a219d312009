/*
 * Fetches open-lock records for one device from a web API and lists them in a RecyclerView through
 * OpenNoteAdapter. Setup installs a linear layout manager and starts the request. The success
 * callback parses the JSON, toggles the empty view and installs a new adapter. The error and
 * exception callbacks only hide the loading state and show a toast.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.app.Activity;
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
import com.valrevia.lock.valrevia.bean.NoteInfo;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.function.lock.note.adapter.OpenNoteAdapter;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开锁记录
 */
public class OpenNoteFragment extends BaseFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;


    private LockInfo mLockInfo;
    private BaseRecyclerViewAdapter baseRecyclerViewAdapter;


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_open_note;
    }

    @Override
    protected View getLoadingTargetView() {
        // The base fragment's loading indicator is shown over the list, which getDataList and the
        // callbacks rely on.
        return recyclerView;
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

    @Override
    protected void initViewsAndEvents() {

        // A layout manager must be set before any adapter, or the RecyclerView lays out no rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        getDataList();
    }

    /**
     * Shows the loading state first, then sends the request; every callback path calls hideLoading
     * to end it.
     */
    public void getDataList() {
        showLoading("正在加载...");
        openLockNote();
    }

    public void openLockNote() {
        // The caller must put a serializable LockInfo under "LockInfo" in the arguments; its
        // device serial selects the records.
        mLockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        Map map = new HashMap();
        map.put("deviceSn", mLockInfo.getDeviceSn());
        // Only the first page of up to 100 records is requested, so older records beyond that are
        // not listed.
        map.put("page", "1");
        map.put("limit", 100);
        // The request is a POST of the map sent as JSON; add2Queue below hands it to the request
        // queue.
        CalReqWrapper calNetRequest = new CalReqWrapper(mContext, Request.Method.POST,
                "https://api.example/lock/api/applet/device/getOpenRecord", map, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String response) {
                hideLoading();
                // The host is OpenLockRecordActivity or NoteTabActivity. Returning while it is
                // finishing keeps the callback away from the views of a closing screen.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                List<NoteInfo> mNoteInfoList = new ArrayList<>();
                try {
                    // The records are expected under results.data. If either key is missing, the
                    // JSONException is caught and the list stays empty.
                    String data = new JSONObject(response).getJSONObject("results").getJSONArray("data").toString();
                    // Gson maps each JSON object in the array to a NoteInfo, which OpenNoteAdapter
                    // then reads.
                    mNoteInfoList = GsonUtil.fromJson(data, new TypeToken<ArrayList<NoteInfo>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null or empty result shows the empty view; one or more records hide it.
                if (mNoteInfoList == null || mNoteInfoList.size() < 1) {
                    rl_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_empty.setVisibility(View.GONE);
                }
                // A new adapter is created on each success instead of updating the old one, so the
                // list is replaced rather than appended.
                baseRecyclerViewAdapter = new OpenNoteAdapter(getActivity(), mNoteInfoList);
                recyclerView.setAdapter(baseRecyclerViewAdapter);

            }

            @Override
            public void onErrorCode(String code, String msg) {
                hideLoading();
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                hideLoading();
                // Network failures are logged and then reported with a fixed toast rather than the
                // exception text.
                LogUtils.e("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        });
        calNetRequest.add2Queue();
    }

}
