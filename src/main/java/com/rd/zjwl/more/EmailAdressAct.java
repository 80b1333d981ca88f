/*
 * Binds an email address to the account. The input field is prefilled from
 * BaseParam.REALINFOPARAM. On submit, the trimmed text must pass AppTools.checkEmail before
 * request posts the token, the email and the uid to the email URL. A res_code of 1 closes the
 * screen, and the server's res_msg is shown whenever the reply parses.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;

import org.json.JSONObject;

/*
 * 邮箱认证
 * @description
 * 绑定邮箱
 */
@SuppressLint("ShowToast")
public class EmailAdressAct extends MyActivity {
    private LinearLayout certification, unauthorized;
    private LinearLayout re_left;
    private TextView title;
    private Button steps;
    private EditText etEmail;
    private TextView tvEmail;
    private String email;
    private Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_address);
        // The intent extra is kept only until submit, when it is overwritten with the trimmed
        // field text; the input box is filled from REALINFOPARAM, not from this extra.
        email = getIntent().getStringExtra("email");
        initView();
    }
    
    private void initView() {
        title = (TextView)findViewById(R.id.include_tv_title);
        re_left = (LinearLayout)findViewById(R.id.include_re_left);
        etEmail = (EditText)findViewById(R.id.address_et_mailbox);
        // 填入已有的邮箱
        etEmail.setText(BaseParam.REALINFOPARAM.getEmail_other());
        steps = (Button)findViewById(R.id.email_btn_submit);
        title.setText(getString(R.string.attestation_email));
        re_left.setOnClickListener(new MyListener());
        steps.setOnClickListener(new MyListener());
    }
    
    /*
     * 请求
     */
    private void request() {
        // When offline, only a toast is shown and no request is sent.
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err), 3000).show();
        } else {
                initArray();
                param.add("oauth_token");
                value.add(myApp.getLandParam().getOauth_token());
                
                param.add("email");
                value.add(etEmail.getText().toString());
                
                param.add("uid");
                value.add(myApp.getLandParam().getUid());
                
                progressDialog = dia.getLoginDialog(context,getString(R.string.dialog_msg));
                progressDialog.show();
                
                HttpApi.generalRequest(BaseParam.URL_ACCOUNT_EMAIL, new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        System.out.println(result);
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resCode = jsonObject.optInt("res_code");
                            if (resCode == 1) {
                                // finish comes before the toast, so the message still appears as
                                // the screen closes.
                                EmailAdressAct.this.finish();
                            }
                            // If res_msg is missing or the reply is not JSON, the empty catch
                            // drops the error, and the user sees no message; the progress dialog
                            // is already closed by then.
                            AppTools.getToast(context, jsonObject.getString("res_msg"));
                        } catch (Exception e) {
                        }
                       
                    }
                },param, value, true, false);
                
        }
    }
    
    
    /**
     * 标题栏左侧和中间以及点击事件
     *
     */
    private class MyListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // One listener class serves both the back area and the submit button and tells them
            // apart by view id.
            switch (v.getId()) {
            case R.id.include_re_left:
                EmailAdressAct.this.finish();
                break;
            case R.id.email_btn_submit:
                // 校验邮箱格式
                EmailAdressAct.this.email = EmailAdressAct.this.etEmail.getText().toString().trim();
                if (AppTools.checkEmail(EmailAdressAct.this.email)) {
                    request();
                } else {
                    AppTools.getToast(EmailAdressAct.this.context, getString(R.string.hint_email_error));
                }
                break;
            default:
                break;
            }
            
        }
    }
    
}
