/*
 * Reads an object's own declared fields by reflection and turns them into name/value data, mainly
 * a URL-encoded form body. Values come through public getters named get plus the field name with
 * its first letter capitalized. A field without such a getter, or whose getter throws, yields null
 * after logging. Inherited fields are left out, since only getDeclaredFields of the runtime class
 * is read.
 */
package com.belrofen.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectUtil {

	private static Object getFieldValueByName(String fieldName, Object o) {
		try {
			// Example: field "userName" looks up getUserName(); "is" getters for booleans are not
			// tried, so they yield null.
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = o.getClass().getMethod(getter);
			Object value = method.invoke(o);
			return value;
		} catch (Exception e) {
			Logger.e(e.getMessage(),e);
			return null;
		}
	}

	private static String[] getFiledName(Object o) {
		Field[] fields = o.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			// Prints each field's type to standard output while collecting the names.
			System.out.println(fields[i].getType());//字段类型
			fieldNames[i] = fields[i].getName();//字段名
		}
		return fieldNames;
	}


	private static List<Map> getFiledsInfo(Object o) {
		Field[] fields = o.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		List<Map> list = new ArrayList();
		Map<String, Object> infoMap = null;
		for (int i = 0; i < fields.length; i++) {
			infoMap = new HashMap();
			// Each map has the keys type, name and value. Order follows getDeclaredFields, which
			// the JVM does not guarantee.
			infoMap.put("type", fields[i].getType().toString());//字段类型
			infoMap.put("name", fields[i].getName());//字段名
			infoMap.put("value", getFieldValueByName(fields[i].getName(), o));//字段值
			list.add(infoMap);
		}
		return list;
	}

	/**
	 * 获取属性值数组
	 */
	public static Object[] getFiledValues(Object o) {
		String[] fieldNames = getFiledName(o);
		Object[] value = new Object[fieldNames.length];
		for (int i = 0; i < fieldNames.length; i++) {
			value[i] = getFieldValueByName(fieldNames[i], o);
		}
		return value;
	}

	/**
	 * 获取post form表单 数据
	 */
	public static String getPostFormData(Object o) {
		StringBuilder postData = new StringBuilder();
		List<Map> list = getFiledsInfo(o);
		int size=list.size();
		int index=0;
		for (Map map : list) {
			// Names and values are URL-encoded as UTF-8. For example, fields a=1 and b=null
			// give "a=1&b=null".
			postData.append(encodeFormPart(map.get("name"))).append("=").append(encodeFormPart(map.get("value")));
			// The & goes only between pairs; an object with no declared fields gives "".
			if (index < size - 1) {
				postData.append("&");
			}
			index++;
		}
		return postData.toString();
	}

	private static String encodeFormPart(Object part) {
		try {
			return URLEncoder.encode(String.valueOf(part), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

}
