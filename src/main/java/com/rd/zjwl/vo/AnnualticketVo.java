package com.rd.zjwl.vo;

/**
 * An annual ticket; nothing reads one.
 */
public class AnnualticketVo {
}
