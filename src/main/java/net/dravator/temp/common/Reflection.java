/*
 * Reaches host-app classes by their fully qualified name at run time, so this code compiles
 * without a direct dependency on them. Every helper swallows lookup and invocation failures: the
 * getters return null, the launch helpers print the stack trace and do nothing, and
 * callSkipToTemplate returns null. Only public static members are reachable, because getField and
 * getMethod see public members and invoke gets a null receiver.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 通过类名调用主工程中的类 (模板库不直接依赖主工程)
 */
public class Reflection {

	/**
	 * 取类的静态属性, 类或属性不存在时返回 null
	 */
	public static Object getStaticProperty(String className, String fieldName) {
		try {
			Class<?> cls = Class.forName(className);
			Field field = cls.getField(fieldName);
			// The argument is ignored for a static field; an instance field makes get throw, which
			// also ends in null.
			return field.get(cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按类名取类, 不存在时返回 null
	 */
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * 调用界面的静态启动方法: 先找 method(Context, Bundle), 没有时用 method(Context, Class, Bundle) 启动该类
	 */
	public static void callLauncher(String className, String methodName, Context context,
			Bundle bundle) {
		try {
			Class<?> cls = Class.forName(className);
			try {
				// The two-argument form wins when both forms exist; only its absence makes the
				// three-argument form receive the looked-up class itself.
				Method method = cls.getMethod(methodName, Context.class, Bundle.class);
				method.invoke(null, context, bundle);
			} catch (NoSuchMethodException e) {
				Method method = cls.getMethod(methodName, Context.class, Class.class,
						Bundle.class);
				method.invoke(null, context, cls, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用静态方法 method(Context, NewsModel) 打开稿件详情
	 */
	public static void callSkipToDetail(String className, String methodName, Context context,
			NewsModel newsModel) {
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod(methodName, Context.class, NewsModel.class);
			method.invoke(null, context, newsModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用静态方法 method(Context, ShowLinkedModel, int) 按模板跳转, 返回其结果
	 */
	public static Object callSkipToTemplate(String className, String methodName,
			Context context, ShowLinkedModel showLinkedModel, int id) {
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod(methodName, Context.class, ShowLinkedModel.class,
					int.class);
			// The int is boxed for invoke and unboxed into the int parameter; a void target also
			// yields null.
			return method.invoke(null, context, showLinkedModel, id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
