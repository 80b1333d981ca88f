package com.rd.zjwl.vo;

/**
 * The four account totals of the record screen, read from the account summary.
 */
public class AssetInfoVo extends AssetDetailsParam {
}
