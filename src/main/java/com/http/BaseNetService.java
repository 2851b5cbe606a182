/*
 * Keeps one static, synchronized map from string keys to HTTP request objects, shared across the
 * whole process.
 */
package com.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

public class BaseNetService {
	 //用来存放http请求的Base类
    public static Map<String,HttpRequestBase> httpRequestBases = Collections.synchronizedMap(new HashMap<String,HttpRequestBase>());

}
