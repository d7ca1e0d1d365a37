/*
 * Collects request parameters in insertion order, keeping only the first value for each key (keys
 * compared ignoring case), and renders them either as a GET query string or as the list a POST
 * form entity is built from.
 */
package com.minolio.mss.http;

import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 描述: 用于http get or post 的参数封装.自动将同key的第一个Value放入，防止在传递时错乱.
 */
public class HttpUnit
{
	private ArrayList<NameValuePair> postList=new ArrayList<NameValuePair>();
	
	
	public void put(String key,String value){
		if(value == null){
			return;
		}
		BasicNameValuePair nPair=new  BasicNameValuePair(key, value);
		//相同key值里面只放进去一个.防止传递中错乱
		if(!containsKey(key)){
			postList.add(nPair);
		}
	}
	/**
	 * 
	 *判断是否存在相同key的值 
	 * @param key
	 * @return
	 */
	private boolean containsKey(String key){
		// A null key counts as already present, so put never stores it.
		if(key != null){
			for(NameValuePair v : postList) {
				if(key.equalsIgnoreCase(v.getName())) {
					return true;
				}
			}
		}else{
			return true;
		}

		return false;
	}

	
	public void put(String key,int value){
		put(key, value+"");
	}
	/**
	 * 
	 *获取get请求的参数串
	 */
	public String getGetStr(){
		return getGetStr(null);
	}
	public String getGetStr(String url){
		StringBuilder stringBuilder = new StringBuilder();
		if(url != null){
			stringBuilder.append(url);
			// The '?' is added only when at least one parameter exists; names are appended as they
			// are and values through Uri.encode, e.g. url "a" with x=1 and y=2 gives "a?x=1&y=2".
			if(postList.size() > 0){
				stringBuilder.append('?');
			}
		}
		for (int i = 0; i < postList.size(); i++) {

			stringBuilder.append(postList.get(i).getName());
			stringBuilder.append('=');
			stringBuilder.append(Uri.encode(postList.get(i).getValue()));
			if(i+1 !=postList.size()){
				stringBuilder.append('&');
			}
		}

		return stringBuilder.toString();
	}
	public ArrayList<NameValuePair> getPostList() {
		return postList;
	}
	
}
