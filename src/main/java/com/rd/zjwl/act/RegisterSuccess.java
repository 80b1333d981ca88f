/*
 * Shows a registration-success page with three actions. Real-name verification builds a
 * RealNameBean, opens WebViewAct on a URL made from BaseParam.URL_ADD_REAL_INFO and that bean, and
 * closes this page. The home and back buttons only close it. The verification path reads the token
 * and uid from myApp.getLandParam(), so a login must already be stored there.
 */
package com.rd.zjwl.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealNameBean;

/**
 * 注册成功后跳转的页面
 */
public class RegisterSuccess extends MyActivity {

    private TextView title_bar;
    private LinearLayout include_re_left;
    private Button btn_approvename;
    private Button btn_home_page;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registersuccess);
        Intent intent = this.getIntent() ;
        intent.getStringExtra("oauth_token");
        intent.getStringExtra("uid");
        intent.getStringExtra("telphone");
        intent.getStringExtra("type");
        initView();
    }

    private void initView() {
        btn_approvename = (Button) findViewById(R.id.btn_approvename);
        btn_home_page = (Button) findViewById(R.id.btn_home_page);
        title_bar = (TextView) findViewById(R.id.include_tv_title);
        include_re_left = (LinearLayout) findViewById(R.id.include_re_left);

        title_bar.setText("注册成功");

        btn_approvename.setOnClickListener(new myclick());
        btn_home_page.setOnClickListener(new myclick());
        include_re_left.setOnClickListener(new myclick());


    }

    /**
     * One handler class serves all three views and picks the action by view id.
     */
    private class myclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_approvename:
                    // The bean carries the current login's oauth token and uid plus the device
                    // identifier and app key, and AppTools.getWebUrl combines it with the base URL
                    // into the page address.
                    RealNameBean sBean  =new RealNameBean();
                    sBean.setOauth_token(myApp.getLandParam().getOauth_token());
                    sBean.setUid(myApp.getLandParam().getUid());
                    sBean.setAckToken(AppTools.imeiSave(RegisterSuccess.this));
                    sBean.setAckAppkey("YOUR_ACK_APPKEY");

                    Intent intent1=new Intent(RegisterSuccess.this,WebViewAct.class);
                    intent1.putExtra("title","实名认证");
                    intent1.putExtra("url",AppTools.getWebUrl(BaseParam.URL_ADD_REAL_INFO,sBean));
                    startActivity(intent1);
                    // Finishing right after starting the web page keeps this screen out of the
                    // back stack.
                    RegisterSuccess.this.finish();
                    break;

                case R.id.btn_home_page:
                    RegisterSuccess.this.finish();
                    break;
                case R.id.include_re_left:
                    RegisterSuccess.this.finish();
                    break;

            }

        }
    }
}
