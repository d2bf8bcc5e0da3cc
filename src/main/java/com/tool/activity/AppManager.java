/*
 * Keeps a process-wide stack of registered activities so they can be finished one at a time, by
 * class, or all at once. The singleton and the stack are static and created lazily, so addActivity
 * must run before the finish methods have anything to act on. The single-activity and by-class
 * paths remove entries as they finish them, and finishAllActivity clears the stack after finishing
 * every entry.
 */
package com.tool.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	/**
	 * Stays null until the first addActivity, which is why each finish method checks it.
	 */
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		// Created lazily with no locking.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				activityStack.remove(activity);
			}
			// Also called from onDestroy, where finish() on a finished activity does nothing.
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity(所有该类的实例)
	 */
	public void finishActivity(Class<?> cls) {
		if (activityStack == null) {
			return;
		}
		// A copy, because finishActivity removes from the stack.
		List<Activity> list = new ArrayList<Activity>(activityStack);
		for (Activity activity : list) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		// Activities are finished without removing them inside the loop, so the indices stay
		// valid; the clear below then empties the stack in one step.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序：结束所有Activity, 进程由调用者结束
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
