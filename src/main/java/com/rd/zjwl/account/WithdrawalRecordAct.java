package com.rd.zjwl.account;

import com.rd.zjwl.custom.MyActivity;

public class WithdrawalRecordAct extends MyActivity {
}
