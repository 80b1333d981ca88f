/*
 * Shows the account's cash-flow entries as a paged list, with pull-down reloading page one and
 * pull-up fetching the next page. onCreate binds the views and sends the first request. request
 * posts the token, uid and page number, parses the reply into WaterMoneyParam items and hands them
 * to setData. setData merges the items into listItems, marks whether each item opens a new
 * year-month group (point 0) or continues one (point 1), and refreshes the adapter, which shows a
 * month heading only on group starts. A scroll listener keeps a floating month bar pinned at the
 * top; page is shared by the refresh callbacks, request and setData, and every failed or empty
 * answer steps it back, never below 1.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.WaterMoneyParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流水明细
 */
@SuppressLint("ShowToast")
public class WaterMoneyAct extends MyActivity {


    private Context context = this;
    private Dialog overdueDialog = null;//过期dialog
    private Dialog pwdDialog = null;
    private Myadapter listViewAdapter;//适配器
    /**
     * Holds every loaded page in order; the adapter and scroll listener read it directly, so each
     * change must be followed by notifyDataSetChanged.
     */
    private List<WaterMoneyParam> listItems;//数据集合
    private PullToRefreshListView listView;
    private RelativeLayout titleLayout;
    /**
     * One-based page number sent to the server: pull-down resets it to 1, pull-up raises it before
     * requesting.
     */
    private int page = 1;
    private TextView title;
    private ImageView backBtn;
    private TextView titleTv;
    /**
     * First visible position seen by the previous onScroll call; starting at -1 makes the first
     * call reset the bar's margin and text.
     */
    private int lastFirstVisibleItem = -1;
    private TextView tv_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_record);
        //初始化数据
        initList();
        //网络请求
        request();
    }


    //初始化数据
    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);

        // BOTH enables pulling from either end, and OnRefreshListener2 below gets a separate
        // callback for each direction.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新数据
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page back at 1, setData clears the old items before adding the reply.
                page = 1;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if the reply brings nothing, request or
                // setData steps it back so the same page is asked for again.
                ++page;
                request();
            }
        });

        listItems = new ArrayList<WaterMoneyParam>();
        listViewAdapter = new Myadapter();
        //添加并且显示
        listView.setAdapter(listViewAdapter);
    }

    //访问网络
    private void request() {
        // Without a connection no request is sent: the pull ends and a pull-up gives its page back.
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err), 3000).show();
            // Ends the pull spinner, since no reply will arrive to end it.
            listView.onRefreshComplete();
            page = Math.max(1, page - 1);
        } else {
            initArray();
            // Names go into param and values into value in the same order, so each name matches
            // its value by index.
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            param.add("page");
            value.add(String.valueOf(page));
            HttpApi.generalRequest(BaseParam.URL_WATER, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    AppTools.debug("cashlog", result);
                    JSONArray cashlog_list = null;
                    try {
                        JSONObject jsonObject = null;
                        // The spinner is stopped before parsing, so a reply that fails to parse
                        // still ends the pull.
                        if (listView.isRefreshing()) {
                                listView.onRefreshComplete();
                        }
                        String json = null;
                        // When BaseParam.localData is set, the server reply is ignored and a
                        // bundled JSON file is parsed instead.
                        if (BaseParam.localData) {
                            json = getFromAssets("local_foundsFlow_list.json");
                        } else {
                            json = result;
                        }
                        jsonObject = new JSONObject(json);
                        // optInt gives 0 when res_code is absent, so such a reply lands in the "no
                        // records" branch below.
                        int res_code = jsonObject.optInt("res_code");
                        //请求成功
                        if (res_code == 1) {
                            // getJSONArray throws if the key is missing, which the catch turns
                            // into an error toast and a page step-back; each element is then
                            // mapped to a WaterMoneyParam by Gson.
                            cashlog_list = jsonObject.getJSONArray("cashlog_list");
                            List<WaterMoneyParam> listItem = new ArrayList<WaterMoneyParam>();
                            for (int i = 0; i < cashlog_list.length(); i++) {
                                JSONObject object = cashlog_list.getJSONObject(i);
                                Gson gson = new Gson();
                                WaterMoneyParam param = gson.fromJson(object.toString(), WaterMoneyParam.class);
                                listItem.add(param);
                            }
                            //加载数据集合
                            setData(listItem);
                        } else if (res_code == 3) {  //已过期的弹框

                            // Codes 3 and 4 both show the dialog built for that code.
                            overdueDialog = dia.getOverdueDialog(context, res_code);
                            overdueDialog.show();
                        } else if (res_code == 4) {
                            overdueDialog = dia.getOverdueDialog(context, res_code);
                            overdueDialog.show();
                        } else if (res_code == 5) { //没有数据
                            Toast.makeText(context, getString(R.string.no_data), 3000).show();
                        } else if (res_code == 0) { //没有相关记录
                            Toast.makeText(context, "没有相关记录", 3000).show();
                        }
                        // Only a page of lines moves the page on; any other answer gives a pull-up's
                        // page back, so the next pull-up asks for it again.
                        if (res_code != 1) {
                            page = Math.max(1, page - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or mapping failure counts as no page, so a pull-up's page is
                        // given back.
                        page = Math.max(1, page - 1);
                        Toast.makeText(context, getString(R.string.http_err), 3000).show();
                    }
                }

            }, param, value, true, false);
        }
    }

    //加载数据集合
    private void setData(List<WaterMoneyParam> result) {
        // Page 1 is a fresh load, so old items are dropped; later pages are appended after them.
        if (page == 1) {
            listItems.clear();
        }
        // An empty page still runs through the marking and refresh below, so the list stays shown.
        if (result.size() == 0) {
            Toast.makeText(context, getString(R.string.no_data), 3000).show();
        }
        for (WaterMoneyParam param : result) {
            listItems.add(param);
        }
        // Marks each item 0 when it opens a year-month group, so its heading shows, or 1 when it
        // is in the same month as the item before it. The branches that also compare with the next
        // item give the same result as comparing with the previous one alone. For example, months
        // Mar, Mar, Apr give points 0, 1, 0.
        for (int i = 0; i < listItems.size(); i++) {
            // With three or more items, the first is always 0, and each later item is compared
            // with its predecessor.
            if(listItems.size() > 2){
                if (i != listItems.size() - 1 && i != 0) {
                    String time1 = AppTools.timestampToYearMouth(listItems.get(i).getAddtime());
                    String time3 = AppTools.timestampToYearMouth(listItems.get(i + 1).getAddtime());
                    String time4 = AppTools.timestampToYearMouth(listItems.get(i - 1).getAddtime());
                    if (time1.equals(time3) && time1.equals(time4)) {
                        listItems.get(i).setPoint(1);
                    } else if (time1.equals(time4) && !time1.equals(time3)) {
                        listItems.get(i).setPoint(1);
                    } else if (!time1.equals(time4) && time1.equals(time3)) {
                        listItems.get(i).setPoint(0);
                    } else if (!time1.equals(time4) && !time1.equals(time3)) {
                        listItems.get(i).setPoint(0);
                    }
                } else if (i == 0) {
                    listItems.get(i).setPoint(0);
                } else if (i == listItems.size() - 1) {
                    String time1 = AppTools.timestampToYearMouth(listItems.get(i).getAddtime());
                    String time4 = AppTools.timestampToYearMouth(listItems.get(i - 1).getAddtime());
                    if (time1.equals(time4)) {
                        listItems.get(i).setPoint(1);
                    } else {
                        listItems.get(i).setPoint(0);
                    }
                }
            }else if(listItems.size() == 1){
                listItems.get(i).setPoint(0);
            }else{
                // This branch covers exactly two items, since an empty list never enters the loop;
                // the second is compared with the first.
                if(i == 0){
                    listItems.get(0).setPoint(0);
                }else{
                    String time1 = AppTools.timestampToYearMouth(Long.valueOf(listItems.get(1).getAddtime()));
                    String time4 = AppTools.timestampToYearMouth(Long.valueOf(listItems.get(0).getAddtime()));
                    if (time1.equals(time4)) {
                        listItems.get(1).setPoint(1);
                    } else {
                        listItems.get(1).setPoint(0);
                    }
                }
            }
        }

        listViewAdapter.notifyDataSetChanged();
        // The scroll listener is installed after each load so the floating bar uses the current
        // items.
        initScroll();
        // An empty page is past the end: a pull-up gives its page back.
        if (result.size() == 0) {
            page = Math.max(1, page - 1);
        }
    }


    /**
     * Keeps the floating month bar showing the month of the top visible row and slides it up when
     * the next group's heading reaches it.
     */
    private void initScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果日期已经显示出来，并且titleLayout已经被推动，那么要通过下面的算法更新悬浮条的位置

                if (firstVisibleItem >= 1) {
                    // Positions count the list's header, so the top line is listItems[firstVisibleItem - 1].
                    String time2 = AppTools.timestampToYearMouth(listItems.get(firstVisibleItem - 1).getAddtime());

                    titleLayout.setVisibility(View.VISIBLE);
                    // 固定当前位置
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        mlp.topMargin = 0;
                        titleLayout.setLayoutParams(mlp);
                        title.setText(time2);
                    }
                    // listItems[firstVisibleItem] is the row just below the top one; if it opens a
                    // group, its heading pushes the bar. The size check avoids reading past the
                    // end.
                    if (firstVisibleItem < listItems.size() && listItems.get(firstVisibleItem).getPoint() == 0) {
                        // The bottom edge of the top visible child tells how far the next row's
                        // heading has risen.
                        View secondLine = view.getChildAt(0);
                        if (secondLine != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = secondLine.getBottom();
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                // For example, with a bar height of 60 and a row bottom of 20,
                                // topMargin becomes -40, so the bar's bottom meets the row's
                                // bottom edge.
                                float pushedDistance = bottom - titleHeight;
                                mlp.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(mlp);
                            } else {
                                // Once the row is taller than the bar again, the margin goes back
                                // to 0, set only if it changed, to avoid needless layout passes.
                                if (mlp.topMargin != 0) {
                                    mlp.topMargin = 0;
                                    titleLayout.setLayoutParams(mlp);
                                }
                            }
                        }
                    }
                } else {
                    // At the header position the bar is hidden, and its text is preset to the
                    // first item's month.
                    titleLayout.setVisibility(View.GONE);
                    if (!listItems.isEmpty()) {
                        title.setText(AppTools.timestampToYearMouth(Long.valueOf(listItems.get(0).getAddtime())));
                    }
                }
                // Stored so the next call can tell whether the top row changed.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    //适配器
    public class Myadapter extends BaseAdapter {

        private String time1;
        private String time2;
        private String time3;
        private String time4;
        private LayoutInflater listContainer;

        public Myadapter() {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is simply its position.
            return arg0;
        }

        public final class ListItemView {                //自定义控件集合
            public TextView Time1;
            public TextView Time2;
            public TextView Type1;
            public TextView Money;
            public TextView endDivide;
            public RelativeLayout layout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // 自定义视图
            ListItemView listItemView = null;

            // A new row is inflated and its widgets looked up once; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                listItemView = new ListItemView();
                //获取list_item布局文件的视图
                convertView = listContainer.inflate(R.layout.list_water_money, null);
                //获取控件对象
                listItemView.Time1 = (TextView) convertView.findViewById(R.id.listitem_tv_time1);
                listItemView.Time2 = (TextView) convertView.findViewById(R.id.listitem_tv_enddivide);
                listItemView.Type1 = (TextView) convertView.findViewById(R.id.listitem_tv_type);
                listItemView.Money = (TextView) convertView.findViewById(R.id.listitem_tv_money);
                listItemView.layout = (RelativeLayout) convertView.findViewById(R.id.listitem_title);
                //设置控件集到convertView
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            time1 = AppTools.timestampToYearMouth(Long.valueOf(listItems.get(position).getAddtime()));
            // Time2 shows the entry's time as formatted by AppTools.timestamp, next to the month
            // in Time1.
            time2 = AppTools.timestamp(Long.valueOf(listItems.get(position).getAddtime()));
            listItemView.Time1.setText(time1);
            listItemView.Time2.setText(time2);

            // The heading shows only on group starts, so consecutive rows from the same month
            // share one heading.
            if (listItems.get(position).getPoint() == 0) {
                listItemView.layout.setVisibility(View.VISIBLE);
            } else {
                listItemView.layout.setVisibility(View.GONE);
            }
            listItemView.Type1.setText(listItems.get(position).getType());
            // The symbol is placed directly before the amount.
            listItemView.Money.setText(listItems.get(position).getSymbol() + listItems.get(position).getMoney());

            return convertView;
        }
    }
}
