/*
 * Gathers the server endpoint addresses and small helpers for reading the server's JSON replies.
 * Each endpoint is the base URL plus a path segment, and a reply counts as successful only when
 * its "error" field is the string "0". The parse helpers check that field with org.json and then
 * map the "data" array to beans with fastjson. On bad input they return an empty list or message
 * instead of throwing. Two helpers read the saved user id and turn an id into a lower-case Base64
 * chat user name.
 */
package com.melvirio.qiming.net;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class API {

	public final static String IP = "https://names-api.example";
	/**
	 * Every endpoint constant below is built on this path, so changing IP or URL moves all of
	 * them; index is URL itself.
	 */
	public final static String URL = IP + "/index.php/index/index";
	
	
	public static final String sur_name = URL + "/sur_name";	//性氏
	public static final String family_name = URL + "/family_name";	//八字起名
	public static final String groom_name = URL + "/groom_name";	//推荐名字
	public static final String carousel = URL + "/carousel";	//轮播
	public static final String lore = URL + "/lore";	//搜索字库
	public static final String constell = URL + "/constell";		//星座关键词
	public static final String qiming_order = URL + "/qiming_order";		//创建订单
	public static final String unlocked = URL + "/unlocked";
	public static final String master = URL + "/master";		//大师
	public static final String login = URL + "/login";		//登录
	public static final String pic_show = URL + "/pic_show";		//图片
	public static final String zodiac = URL + "/zodiac";		//星座起名
	public static final String back= URL + "/back";		//返回
	public static final String buy_power = URL + "/buy_power";		///购买基本算法
	public static final String is_collect = URL + "/is_collect";	//判断名字是否被收藏
	public static final String collect = URL + "/collect";		//添加收藏
	public static final String collect_sta = URL + "/collect_sta";		//收藏状态
	public static final String collect_list = URL + "/collect_list";		//收藏列表 
	public static final String collect_end = URL + "/collect_end";		//删除收藏
	public static final String groom_collect = URL + "/groom_collect";		//推荐名字收藏
	public static final String fine_name = URL + "/fine_name";		//推荐名字
	public static final String used_sys = URL + "/used_sys";			//是否撰写
	public static final String plan = URL + "/plan";					//撰写方案
	public static final String order = URL + "/order";
	public static final String order_list = URL + "/order_list";
	public static final String set_province = URL + "/set_province";
	public static final String set_city = URL + "/set_city";
	public static final String usedname = URL + "/usedname";					//判断名字
	public static final String index = URL;					//首页
	/**
	 * True only for a non-empty body whose "error" is the string "0"; empty input, invalid JSON or
	 * a missing error key all return false.
	 */
	public static boolean filterJson(String json) {
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				return TextUtils.equals(
						jsonObject.getString("error"), "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns an empty list unless error is "0" and data is a non-empty array; a missing or
	 * non-array data key throws JSONException, which is caught and also gives an empty list.
	 */
	public static <T> List<T> parseJson(String json, Class<T> t) {
		List<T> list = new ArrayList<T>();
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				boolean status = TextUtils.equals(
						jsonObject.getString("error"), "0");
				if (status) {
					JSONArray resultArray = jsonObject.getJSONArray("data");
					if (resultArray != null && resultArray.length() > 0) {
						list = JSON.parseArray(resultArray.toString(), t);
					}
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Works like parseJson but drops entries whose lexicon_id is "0"; entries without lexicon_id
	 * are kept because optString yields "" for them, and an exception midway returns the entries
	 * added so far.
	 */
	public static <T> List<T> parseJson1(String json, Class<T> t) {
		List<T> list = new ArrayList<T>();
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				boolean status = TextUtils.equals(
						jsonObject.getString("error"), "0");
				if (status) {
					JSONArray resultArray = jsonObject.getJSONArray("data");
					
					for(int i = 0;i<resultArray.length();i++){
						if(!resultArray.getJSONObject(i).optString("lexicon_id").equals("0")){
							list.add(JSON.parseObject(resultArray.getJSONObject(i).toString(), t));
						}
					}
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the message field only when error is not "0"; success and unreadable input both give
	 * "".
	 */
	public static String parseMessage(String json) {
		String message="";
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				boolean status = TextUtils.equals(
						jsonObject.getString("error"), "0");
				if (!status) {
					
					message=jsonObject.getString("message");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Builds a mutable map with one entry, e.g. getmap("uid", id) for a request with a single
	 * parameter.
	 */
	public static Map<String,String> getmap(String key, String value) {
		Map<String, String> params=new HashMap<String, String>();
		params.put(key, value);
		return params;
	}
	
	/**
	 * 获取用户id
	 * @return
	 */
	public static String getUserId() {
		return (String) SpUtils.getData(MyUtils.getContext(), "Guid", "");
	}
	
	/**
	 * 环信用户名，Base64编码后用户id
	 * @param Guid
	 * @return
	 */
	public static String getChatUsername(String Guid) {
		// An empty Guid passes through unchanged; otherwise its bytes in the platform default
		// charset are Base64 encoded without line breaks and then lowercased, e.g. "abc" becomes
		// "YWJj" and then "ywjj".
		String username = Guid;
		if (!TextUtils.isEmpty(Guid)) {
			username = Base64.encodeToString(Guid.getBytes(), Base64.NO_WRAP);
		}
		return username.toLowerCase();
	}
}
