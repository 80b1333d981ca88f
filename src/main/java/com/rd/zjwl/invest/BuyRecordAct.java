/*
 * Shows the investment records of one bid in a pull-to-refresh list. onCreate builds the title bar
 * and the list, then request posts the bid id taken from the launching Intent's "id" extra
 * together with the current page number. The reply is parsed into BuyParam objects and handed to
 * setData. listItems is the one list given to BuyRecordAdapter, so setData changes it in place and
 * notifies the adapter instead of building a new one.
 */
package com.rd.zjwl.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.BuyRecordAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.BuyParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：投资记录列表页面
 */
public class BuyRecordAct extends MyActivity {

    private TextView titelTv ;
    private LinearLayout re_left ;
    private Context context = this ;
    private PullToRefreshListView listView;
    /**
     * Created once in initList and given to the adapter there; after that it is only cleared and
     * refilled, never reassigned.
     */
    private List<BuyParam> listItems;//存放数据
    private BuyRecordAdapter listViewAdapter;//数据适配器

    /**
     * Page 1 replaces the list contents and any higher page is appended to them, as setData shows.
     */
    private int page = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_bar_to_pull);

        // Both set-up steps must run before request, because the reply callback uses listView and
        // setData uses listViewAdapter.
        initView();
        initList();

        request();

    }
    private void initView() {
        titelTv = (TextView) findViewById(R.id.include_tv_title) ;
        re_left = (LinearLayout) findViewById(R.id.include_re_left) ;

        titelTv.setText("投资记录");

        re_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);//设置模式为下拉刷新
        //列表
        listItems = new ArrayList<>();
        listViewAdapter = new BuyRecordAdapter(BuyRecordAct.this, listItems);
        listView.setAdapter(listViewAdapter);//将适配器连接到连接到列表

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 makes setData replace the list instead of appending to it.
                page = 1;
                request();
            }

            @Override
            public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView) {
                // The next page is appended by setData, e.g. page 1 holding 10 records followed by
                // page 2 holding 5 shows 15 rows.
                page++;
                request();
            }
        });

    }

    private void request() {
        // The dialog is shown before the call and dismissed in the reply callback only if it is
        // still showing.
        progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
        progressDialog.show();

        initArray();

        // If the launching Intent has no "id" extra, getStringExtra yields null and that null is
        // sent as the bid value.
        Intent intent = getIntent();

        // param and value are filled in the same order, so each name pairs with the value at the
        // same index: bid first, then page.
        param.add("bid");
        value.add(intent.getStringExtra("id"));

        param.add("page");
        value.add(String.valueOf(page));

        HttpApi.generalRequest(BaseParam.URL_INVEST_TENDER_LIST, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String results) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                System.out.println("投标记录"+results);
                // The check is needed because the first request from onCreate runs with no pull in
                // progress.
                if(listView.isRefreshing()){
                    listView.onRefreshComplete();
                }

                try {
                    JSONObject jsonObject = new JSONObject(results);
                    // optInt returns 0 when res_code is missing, so such a reply is treated like
                    // any other non-1 code and leaves the list unchanged.
                    int code = jsonObject.optInt("res_code");//获取通信结果的状态码
                    if(code == 1){
                        // getJSONArray throws if "tender_list" is absent; the catch below only
                        // prints the trace, so the list and page stay as they were.
                        JSONArray tenderArray = jsonObject.getJSONArray("tender_list");
                        List<BuyParam> listPar = new ArrayList<>();
                        for (int i = 0; i < tenderArray.length(); i++) {
                            JSONObject tenderObj = tenderArray.getJSONObject(i);//向下解析
                            // Each element is turned back into a JSON string and mapped onto
                            // BuyParam by Gson through its field names.
                            Gson gson = new Gson();
                            BuyParam par = gson.fromJson(tenderObj.toString(), BuyParam.class);
                            listPar.add(par);
                        }
                        setData(listPar);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, false);
    }

    /**
     * 函数：填充数据
     * 参数: List<BuyParam> listData
     */
    private void setData(List<BuyParam> listData) {
        if (page == 1) {
            listItems.clear();
        }
        for (BuyParam list : listData) {
            listItems.add(list);
        }
        listViewAdapter.notifyDataSetChanged();
    }

}
