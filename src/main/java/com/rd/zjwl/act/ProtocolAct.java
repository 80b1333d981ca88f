package com.rd.zjwl.act;

import com.rd.zjwl.custom.MyActivity;

public class ProtocolAct extends MyActivity {
}
