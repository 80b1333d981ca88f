/*
 * Shows the list of transferable debt products in a fragment that loads only once its view exists
 * and it is visible. onCreateView sets isPrepared and builds the list, while setUserVisibleHint
 * and onActivityCreated both call lazyLoad, which requests only when isPrepared and isVisible both
 * hold. request posts the page number with borrowTab "assignment", parses "invest_list" into
 * ProductVo objects with Gson and passes them to setData. The page field is shared by the pull
 * listeners, the reply callback and setData, and is rolled back when a later page fails or comes
 * back empty. Tapping a row opens the login screen when the application has no land param, or
 * otherwise the detail screen for that item.
 */
package com.rd.zjwl.invest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.adapter.FinancingAdapter;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.custom.MyFragment;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.view.MyListView;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：债权转让列表
 */
public class CreditorFrgmentAct extends MyFragment {

    /**
     * Set from getActivity in onCreateView and then used by the adapter, the dialogs and the
     * toasts.
     */
    private Context context ;
    private MyListView listView ;
    private PullToRefreshScrollView scrollview ;
    /**
     * The click listener reads the tapped row from this list by position; after initListView it is
     * only cleared and refilled, never reassigned.
     */
    private List<ProductVo> list;//存放债权转让列表数据
    private FinancingAdapter listAdapter;//列表数据适配器
    private int page = 1 ;//当前请求的页码
    private int page_size = 2 ;//网络获取单页数据量;

    private Dialog overdueDialog ;//登录失效重新登录dialog 提示框
    private boolean isPrepared;//标志位，标志已经初始化完成。
    /**
     * 标志位，标志Fragment是否已可见。
     */
    protected boolean isVisible = false;

    /**
     * Makes setUserVisibleHint call lazyLoad only the first time the fragment becomes visible;
     * later loads come from the pull gestures.
     */
    private boolean isFrist = true ;//标志是否为首次可见，首次可见时尝试加载数据
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // myApp and preferences are fields declared outside this class; myApp is read later by the
        // row click listener.
        myApp = (MyApplication) getActivity().getApplication();
        preferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);//文件存储提取配置信息自组件

        View view = inflater.inflate(R.layout.list_fragment, container, false);
        System.out.println("债权转让--------->onCreateView");
        // Only the flag is set here; the load itself waits for lazyLoad from onActivityCreated or
        // from setUserVisibleHint.
        isPrepared = true;
        initListView(view);
        return view;
    }
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // If the fragment became visible before its view existed, the earlier lazyLoad returned
        // early and this call now finds both flags true.
        lazyLoad();
    }
    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isVisible = true;
            //setUserVisibleHint()可能在onCreateView()之前执行，此时未初始化则由onActivityCreated()加载数据
            if (isFrist) {
                // isFrist is cleared even when lazyLoad then returns early, which leaves the first
                // load to onActivityCreated.
                isFrist = false;
                lazyLoad();
            }

        } else {
            isVisible = false;
        }
        System.out.println("债权转让--------->setUserVisibleHint  isVisibleToUser  "+isVisibleToUser+"  isVisible  "+isVisible);
    }
    /**
     * 因为在ViewPager内，因此在此方法中写请求，而不是在onCreate中
     */
    private void lazyLoad() {
        // Both flags must hold, e.g. a page that is built but not visible (prepared, not visible)
        // sends no request.
        if (!isPrepared || !isVisible) {
            System.out.println("债权转让--不加载数据");
            return;
        } else {
            request();
        }
    }
    /**
     * @Title :initListView
     * @Params:view
     * 功能介绍:初始化ListView
     */
    private void initListView(View view) {
        listView = (MyListView) view.findViewById(R.id.listview) ;
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.scrollview) ;
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which asks for the next
        // page.
        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh (PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                page = 1;
                request();

            }
            @Override
            public void onPullUpToRefresh (PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                page++;
                request();

            }
        });


        list = new ArrayList<ProductVo>();
        listAdapter = new FinancingAdapter(context, list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View convertView, int position,
                                     long id) {
                Intent intent = new Intent();
                if (myApp.getLandParam() == null) {
                    //未登录则进入登录页面
                    intent.setClass(context, LoginAct.class);
                    intent.putExtra("mian", true);
                    startActivity(intent);
                }else {
                    // The id is sent as a String extra under "id", along with the title and a
                    // "type" of false, to InvestDetailAct.
                    String id1 = String.valueOf(list.get(position).getId());
                    intent.putExtra("id", id1);
                    intent.putExtra("tv_title", list.get(position).getTitle());
                    intent.putExtra("type",false);
                    intent.setClass(context, InvestDetailAct.class);
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * 函数：请求债权转让列表
     */
    private void request() {
        // After initArray the names and values are added in step, so they line up by index: page
        // first, then borrowTab.
        initArray();


        param.add("page");
        value.add(String.valueOf(page));

        param.add("borrowTab");
        value.add("assignment");

        progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
        progressDialog.show();
        // asked keeps the page this call sent, because page may change again through another pull
        // before the reply arrives. E.g. a pull-up from page 2 sends asked 3, and a failure sets
        // page back to 2, so the next pull-up asks for 3 again.
        final int asked = page;
        HttpApi.generalRequest(BaseParam.URL_INVEST_LIST, new HttpApi.HttpRequestListener<String>() {

            @Override
            public void requestListener (String string) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Both the dialog and the refresh indicator are ended before the isAdded check, so
                // they stop even when the reply is dropped.
                if(scrollview.isRefreshing()){
                    scrollview.onRefreshComplete();
                }
                // A reply that comes after the fragment has left its screen has nowhere to show,
                // and getString would throw.
                if (!isAdded()) {
                    return;
                }

                System.out.println("债权转让" +getString(R.string.financing)+string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("res_code");//获取通信结果的状态码
                    // A page that did not load is asked for again by the next pull-up.
                    if (code != 1 && asked > 1) {
                        page = asked - 1;
                    }
                    if (code == 1) {


                        Gson gson = new Gson();
                        JSONArray ja = jsonObject.getJSONArray("invest_list");
                        // This local list hides the field; setData reaches the shown list through
                        // this.list.
                        List<ProductVo> list = gson.fromJson(ja.toString(),
                                                             new TypeToken<List<ProductVo>>() {
                                                             }.getType());

                        setData(list);
                    }else if (code == 4) {
                        //登录失效信息提示
                        overdueDialog = dia.getOverdueDialog(context, code);
                        overdueDialog.show();
                    }else if  (code == 5){
                        Toast.makeText(context, getString(R.string.no_data), 1000)
                                .show();
                    }else if (code == 0) {
                        // getString throws if res_msg is absent, which sends control to the catch
                        // and its http_err toast.
                        Toast.makeText(context, jsonObject.getString("res_msg"),
                                       3000).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure rolls back the same way as a failed code, e.g. asked 4 sets
                    // page to 3.
                    if (asked > 1) {
                        page = asked - 1;
                    }
                    Toast.makeText(context, getString(R.string.http_err), 3000).show();
                }

            }
        }, param, value, true, false);
    }

    /**
     * @param list
     * @Title :setData
     * @Params:list
     * 功能介绍:将网络返回的新数据填充到集合容器中
     */
    private void setData(List<ProductVo> list) {
        // The no-data toast appears for an empty reply on any page, and on page 1 the list is
        // still cleared below.
        if(list.size() == 0){
            Toast.makeText(context, getString(R.string.no_data), 3000).show();
        }

        // On page 1 the list is emptied before filling, e.g. page 1 with 5 items shows 5, then
        // page 2 with 5 more shows 10.
        if (page == 1) {
            this.list.clear();
        }
        for (ProductVo recommend : list) {
            this.list.add(recommend);
        }
        listAdapter.notifyDataSetChanged();
        // An empty later page is asked for again by the next pull-up.
        if (list.size() == 0 && page > 1) {
            page--;
        }

    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        System.out.println("债权转让--------->onAttach");
    }
}
