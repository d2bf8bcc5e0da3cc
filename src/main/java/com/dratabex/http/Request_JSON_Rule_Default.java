/*
 * Merges a newly fetched list into an existing one and drops new items whose reflected field
 * values equal those of an old item. RuleData hands both lists to moveData. moveData builds a
 * string snapshot of each bean with getMethodsValue and compares the snapshots with equals. It
 * removes matches from list_new, appends the survivors to list_old and returns how many it
 * appended. Both lists are changed in place. Subclasses supply getJson.
 */
package com.dratabex.http;

import com.androidquery.callback.AjaxStatus;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Log;
import com.elletor.request_json.IRequest_JSON_Rule;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public abstract class Request_JSON_Rule_Default implements IRequest_JSON_Rule {

	/**
	 * Holds the runtime class name, so log lines name the concrete subclass.
	 */
	String tag=getClass().getName();
	
	
	
	@Override
	public int RuleData(List list_old, List list_new) {

		int new_count=0;
		
		new_count=moveData(list_old, list_new);

		
		return new_count;
	}

	/**
	 * 验证详细规则<br>
	 * 移除重复数据后,新增的数据加到旧数据的尾部<br>
	 * 
	 * @param list_old
	 * @param list_new
	 */
	private <T> int moveData(List list_old, 	List list_new)
	{
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之前   listOld:"+list_old.size());
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之前   listNew:"+list_new.size());

		//移除重复的数据

		
		for (int i = 0; i < list_old.size(); i++)
		{
			for (int j = 0; j < list_new.size(); j++)
			{

				try
				{
					String[] a_1 = getMethodsValue(list_old.get(i));
					String[] a_2 = getMethodsValue(list_new.get(j));
					
					boolean equal=equals(a_1, a_2,false);
					if (equal)
					{

						// The break means each old item removes at most one new item. Example: old
						// [A], new [A, A] leaves one A, which is appended, so the count is 1.
						list_new.remove(j);

						break;
					}

				}
				catch (IllegalAccessException e)
				{
					// On a reflection failure the stack trace is printed and that pair counts as
					// not equal, so the new item may be kept.
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}

		//移除重复的之后,将新获取的新数据 加到 旧的数据中
		int new_count=0;
		// After this loop list_new still holds exactly the appended items, and new_count equals
		// its size.
		for (T t : (List<T>) list_new)
		{
			new_count++;
			list_old.add(t);
		}
				
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之后   listOld:"+list_old.size());
		HTTP_Log.getInstance().setTag(tag).sdk_message("验证之后  listNew:"+list_new.size());
		
		return new_count;
		
	}
	
	
	/**
	 * 获取对应属性的值,条件为String 或者 int
	 * 
	 * @param bean
	 *            定义的数据对象bean
	 * @return 返回数据的属性以及值 在String[]内
	 * @throws Exception
	 */
	private String[] getMethodsValue(Object bean) throws Exception,
			IllegalAccessException
	{
		

		// Only fields declared on the bean's own class are read, not inherited ones. Beans with
		// different field counts never compare equal.
		Field[] fields = bean.getClass().getDeclaredFields();

		// 获取到所有属性后,将值放到String[]
		String[] values = new String[fields.length];
		for (int j = 0 ; j< fields.length; j++)
		{

			// 获取到属性的值
			if (!fields[j].isAccessible())
			{
				fields[j].setAccessible(true);
			}
			Object objValue = fields[j].get(bean);
			// Only String and Integer values count, and boxed int fields are Integer. Null values
			// and every other type become "null", so two beans that differ only in such fields
			// compare equal.
			if (objValue instanceof String || objValue instanceof Integer)
			{

				values[j] = fields[j].get(bean) + "";

				FieldMeta fb = fields[j].getAnnotation(FieldMeta.class);

				//带有排除排列验证的 注解
				if (fb != null)
				{
					SortableField sortableField_rule = new SortableField(fb, fields[j]);

					if (sortableField_rule.getMeta().rule())
					{
						// A FieldMeta with rule() true masks even a String or Integer value.
						values[j] = "null";
					}

				}
			}
			else
			{
				// 其他的类型,设置为null;
				values[j] = "null";
			}

		}
		
		return values;
	}
	
	

	/**
	 * 判断两个数组内的内容是否相同
	 * 
	 * @param a
	 * @param a2
	 */
	private <T> boolean equals(T[] a, T[] a2, boolean temp){

		if (temp)
		{
			// temp only turns on console tracing; moveData always passes false.
			System.out.println("第一步验证通过");
		}
		
		if (a == a2){
			return true;
		}
		
		if (a == null || a2 == null){
			if (temp)
			{
				System.out.println("第二步验证通过");
			}
			return false;
		}

		int length_1 = a.length;
		if (a2.length != length_1){
			if (temp)
			{
				System.out.println("第三步验证通过");
			}
			return false;
		}
		for (int i = 0; i < length_1; i++){
			if (temp)
				{
					System.out.println("第四步验证 a:"+a[i]);
					System.out.println("第四步验证 a2:"+a2[i]);
				}
			// No element can be null here because getMethodsValue fills every slot with a string.
			if (!a[i].equals(a2[i])) return false;
		}

		if (temp)
		{
			System.out.println("第四步验证通过");
		}

		return true;

	}

	@Override
	public abstract HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status);

}
