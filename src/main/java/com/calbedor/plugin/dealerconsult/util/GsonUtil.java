package com.calbedor.plugin.dealerconsult.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Gson工具类。
 */
public class GsonUtil 
{
	/**
	 * 将json字符串转化为实体对象。
	 * 
	 * @param <T>   T为某个特定范型类
	 * @param json    json字符串
	 * @param clazz T为某个特定范型类
	 */
	public static <T> T parseJson(String json, Class<T> clazz)
			throws JsonSyntaxException 
	{
		// 过滤transient与static字段
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(json, clazz);
	}
	
	/**
	 * 将json字符串转化为实体对象。
	 * 
	 * @param <T>   T为某个特定范型类
	 * @param json    json字符串
	 * @param type T为某个特定范型类
	 */
	public static <T> T parseJson(String json, Type type)
			throws JsonSyntaxException 
	{
		// Unlike the Class overload, transient fields are not excluded here; both overloads read
		// dates as "yyyy-MM-dd HH:mm:ss".
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, type);
	}
	
	 /**
	 * 将jsonArray字符串转化为实体列表。
	 * 
	 * @param jsonString    json字符串
	 * @param clazz 元素数组类
	 */
	public static <T> List<T> parseJsonArray(String jsonString ,Class<T[]> clazz) throws JsonSyntaxException{
        // A plain Gson with no date format, so dates use Gson's default parsing.
        Gson gson = new Gson();
        T[] jsonObjects = gson.fromJson(jsonString, clazz);  
        // The list is backed by the parsed array and has a fixed size, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(jsonObjects);
    }
	
	/**
	 * 将jsonArray字符串转化为实体列表。
	 * 
	 * 类似下面代码 将字符串转成复杂List ： 
	 * Type type = new TypeToken<ArrayList<musicInfo>>(){}.getType(); // 关键步骤，定义得到结果的类型
	 * List<musicInfo> list = gson.fromJson(jsonstr, type);
     *
	 * @param jsonString    json字符串
	 * @param type 列表类型
	 */
	public static <T> List<T> parseJsonArray(String jsonString ,Type type) throws JsonSyntaxException{
		Gson gson = new Gson();
        // The type must describe a List, e.g. from a TypeToken, because the result is cast without
        // a check.
        return gson.fromJson(jsonString, type);
    }
	
	/**
	 * 转换为Json字符串，出错时返回null。
	 */
	public static String  parseObjectToJson(Object obj){
		String result = null;
		try{
			GsonBuilder builder = new GsonBuilder ();
			builder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC); // 过滤transient与static字段 
			result = builder.create().toJson(obj);
		}catch(Exception e){
			
		}
		
		// Null when serialization threw, since the exception is swallowed.
		return result;
	}
}
