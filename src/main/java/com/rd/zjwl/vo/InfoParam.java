package com.rd.zjwl.vo;

/**
 * Reply of account/realname.html; nothing of it is read.
 */
public class InfoParam {
}
