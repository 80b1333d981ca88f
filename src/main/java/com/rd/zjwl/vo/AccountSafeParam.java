package com.rd.zjwl.vo;

/**
 * Reply of invest/loanAuthorize.html; nothing of it is read.
 */
public class AccountSafeParam {
}
