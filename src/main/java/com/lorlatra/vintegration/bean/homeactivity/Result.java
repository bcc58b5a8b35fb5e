package com.lorlatra.vintegration.bean.homeactivity;

/**
 * 响应结果（BigpictureResponse的result部分）
 */
public class Result {
}
