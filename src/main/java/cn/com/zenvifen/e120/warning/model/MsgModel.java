/*
 * Message part of BaseResponse, holding a prompt text and an error text.
 */
package cn.com.zenvifen.e120.warning.model;

public class MsgModel {
    public String prompt;//提示信息
    public String error;//错误信息
}
