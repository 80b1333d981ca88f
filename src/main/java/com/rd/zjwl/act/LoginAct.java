package com.rd.zjwl.act;

import com.rd.zjwl.custom.MyActivity;

public class LoginAct extends MyActivity {
}
