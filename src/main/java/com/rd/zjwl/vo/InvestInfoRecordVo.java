package com.rd.zjwl.vo;

/**
 * One collection of an investment (account/borrowCollect.html collectList).
 */
public class InvestInfoRecordVo extends InvestInfoVo {
}
