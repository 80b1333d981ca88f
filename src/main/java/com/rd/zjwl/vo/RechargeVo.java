package com.rd.zjwl.vo;

/**
 * Reply of invest/torecharge.html; nothing of it is read.
 */
public class RechargeVo {
}
