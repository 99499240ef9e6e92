/*
 * Turns a Bmob or payment error code into a Chinese message and shows it as a toast, with no
 * return value. Each case only picks the text, and every code, known or not, reaches the single
 * toast call at the end.
 */
package com.xxx.biglingbi.util;

import android.content.Context;

public class BmobErroMsgUtil {

	public static void getErro(int errorCode, Context context) {
		String msg = "";

		// Negative codes cover WeChat payment failures, the three-digit codes come from the Bmob
		// server, and the 9001 to 9019 and 1111 to 8888 groups follow. Case order has no effect
		// because every case ends in break.
		switch (errorCode) {
		// Bmob SDK错误类型
		case -1:
			msg = "微信错误,可能是未安装微信，也可能是微信没获得网络权限等";
			break;
		case -2:
			msg = "微信支付用户中断操作";
			break;
		case -3:
			msg = "未安装微信支付插件";
			break;
		// Bmob服务端错误类型
		case 101:
			msg = "用户名或密码不正确";
			break;
		case 102:
			msg = "输入的格式不正确";
			break;
		case 107:
			msg = "时间格式不正确";
			break;
		case 108:
			msg = "用户名和密码是必需的";
			break;
		case 109:
			msg = "请输入邮箱和密码";
			break;
		case 117:
			msg = "您当前不在地球上,请到地球报到";
			break;
		case 136:
			msg = "无权修改";
			break;
		// Codes 136 and 138 show the same message.
		case 138:
			msg = "无权修改";
			break;
		case 139:
			msg = "角色名称已经存在";
			break;
		case 145:
			msg = "文件大小错误";
			break;
		case 146:
			msg = "文件名错误";
			break;
		case 148:
			msg = "文件上下文错误";
			break;
		case 149:
			msg = "空文件";
			break;
		case 150:
			msg = "文件上传错误";
			break;
		case 151:
			msg = "文件删除错误";
			break;
		case 160:
			msg = "图片错误";
			break;
		case 161:
			msg = "图片模式错误";
			break;
		case 162:
			msg = "图片宽度错误";
			break;
		case 163:
			msg = "图片高度错误";
			break;
		case 164:
			msg = "图片长边错误";
			break;
		case 165:
			msg = "图片短边错误";
			break;
		case 201:
			msg = "缺失数据";
			break;
		case 202:
			msg = "用户名已经存在";
			break;
		case 203:
			msg = "邮箱已经存在";
			break;
		case 204:
			msg = "必须提供一个邮箱地址";
			break;
		case 205:
			msg = "没有找到此用户名的用户";
			break;
		case 207:
			msg = "验证码错误";
			break;
		case 209:
			msg = "该手机号码已经存在";
			break;
		case 210:
			msg = "旧密码不正确";
			break;
		case 401:
			msg = "唯一键不能存在重复的值";
			break;
		case 9001:
			msg = "请初始化App ID";
			break;
		case 9002:
			msg = "解析返回数据出错";
			break;
		case 9003:
			msg = "上传文件出错";
			break;
		case 9004:
			msg = "文件上传失败";
			break;
		case 9005:
			msg = "批量操作只支持最多50条";
			break;
		case 9006:
			msg = "objectId为空";
			break;
		case 9007:
			msg = "文件大小超过10M,请修改文件大小";
			break;
		case 9008:
			msg = "上传文件不存在";
			break;
		case 9009:
			msg = "没有缓存数据";
			break;
		case 9010:
			msg = "网络超时";
			break;
		case 9011:
			msg = "用户信息修改不支持批量操作";
			break;
		case 9012:
			msg = "上下文为空";
			break;
		case 9013:
			msg = "（数据表名称）格式不正确";
			break;
		case 9014:
			msg = "第三方账号授权失败";
			break;
		case 9015:
			msg = "未知错误";
			break;
		case 9016:
			msg = "无网络连接，请检查您的手机网络。";
			break;
		case 9017:
			msg = "与第三方登录有关的错误，具体请看对应的错误描述";
			break;
		case 9018:
			msg = "参数不能为空";
			break;
		case 9019:
			msg = "格式不正确：手机号码、邮箱地址、验证码";
			break;
		case 2222:
			msg = "服务器端返回参数出错，可能是提交的参数有问题（如查询的订单号不存在）";
			break;
		case 3333:
			msg = "解析服务器数据出错，可能是提交参数有问题";
			break;
		case 4000:
			msg = "支付宝支付出错，可能是参数有问题";
			break;
		case 5277:
			msg = "查询订单号时未输入订单号";
			break;
		case 6001:
			msg = "支付宝支付用户中断操作";
			break;
		case 1111:
			msg = "解析服务器返回的数据出错，可能是提交参数有问题";
			break;
		case 7777:
			msg = "微信客户端未安装";
			break;
		case 8888:
			msg = "微信客户端版本不支持微信支付";
			break;
		// A code without a case still gets a message with the number appended, so code 42 shows
		// 未知错误(42).
		default:
			msg = "未知错误("+errorCode+")";
			break;
		}
		// The third argument, 1500, is handed to ToastUtil.showToast for every code, including the
		// default.
		ToastUtil.showToast(context, msg, 1500);
	}

}
