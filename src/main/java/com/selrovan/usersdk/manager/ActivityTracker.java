/*
 * Tracks activities through Application.ActivityLifecycleCallbacks. ActivityLifecycleForwarder is
 * registered through registerLifecycleCallbacks. It inserts weak references at index 0 of the
 * created, started and resumed lists and removes them on the matching destroyed, stopped or paused
 * event, then notifies the listener list for that event. Because the lists are newest-first, the
 * Last getters read index 0, the First getters read the tail, and the list getters reverse to
 * oldest-first. stackLock guards the activity lists and listenerLock the listener lists; the
 * forwarder takes them one after the other, never nested. Each listener gets a flag that is true
 * when its list has just grown to one entry or just become empty.
 */
package com.selrovan.usersdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 静默跟踪所有Activity状态的工具，您可以通过此工具完成如下需求：
 * <li>完成跟踪Activity数量；</li>
 * <li>完成跟踪所有Activity状态的变化（包括创建、销毁、暂停、激活、停止、启动）；</li>
 * <li>完成获取当前所有Activity或activity数量的功能；</li>
 * <br>
 */
public class ActivityTracker {

	/**
	 * Every read and write of the three activity lists holds this lock.
	 */
	private static final Object stackLock = new Object();
	/**
	 * Held while adding, removing, lazily creating and also while notifying listeners; Java locks
	 * are reentrant, so a listener that adds or removes listeners on the same thread does not
	 * block.
	 */
	private static final Object listenerLock = new Object();

	/**
	 * All static methods act on this single instance; the constructor is private.
	 */
	@NonNull
	private static final ActivityTracker INSTANCE = new ActivityTracker();
	/**
	 * Entries are weak so tracking never keeps a finished activity alive; a collected entry stays
	 * in the list until the next remove pass over that list on a pause, stop or destroy.
	 */
	@NonNull
	private final List<WeakReference<Activity>> resumedActivities = new LinkedList<WeakReference<Activity>>();
	@NonNull
	private final List<WeakReference<Activity>> startedActivities = new LinkedList<WeakReference<Activity>>();
	@NonNull
	private final List<WeakReference<Activity>> createdActivities = new LinkedList<WeakReference<Activity>>();
	/**
	 * Each listener list stays null until its first add; created events go to
	 * ActivityStartCallback, started to ActivityStatusListener, resumed to
	 * ActivityLifecycleListener, paused to ActivityFocusListener, stopped to ActivityEventListener
	 * and destroyed to ActivityVisibilityListener.
	 */
	@Nullable
	private LinkedList<ActivityLifecycleListener> resumedListeners;
	@Nullable
	private LinkedList<ActivityStatusListener> startedListeners;
	@Nullable
	private LinkedList<ActivityStartCallback> createdListeners;
	@Nullable
	private LinkedList<ActivityFocusListener> pausedListeners;
	@Nullable
	private LinkedList<ActivityVisibilityListener> destroyedListeners;
	@Nullable
	private LinkedList<ActivityEventListener> stoppedListeners;

	private ActivityTracker() {
	}

	/**
	 * Each call registers another forwarder on the same instance, so calling it twice would record
	 * and report every event twice; ActivityMonitorInitProvider calls it once at startup.
	 */
	static void registerLifecycleCallbacks(@NonNull Application application) {
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder(INSTANCE));
	}

	/**
	 * 添加监听
	 */
	public static void addCreatedListener(@NonNull ActivityStartCallback listener) {
		// Duplicates are not filtered: a listener added twice fires twice per event, and one
		// remove call takes away only its first occurrence.
		synchronized (listenerLock) {
			if (INSTANCE.createdListeners != null) {
				INSTANCE.createdListeners.add(listener);
			} else {
				LinkedList<ActivityStartCallback> list = new LinkedList<ActivityStartCallback>();
				list.add(listener);
				INSTANCE.createdListeners = list;
			}
		}
	}

	public static void addDestroyedListener(@NonNull ActivityVisibilityListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.destroyedListeners != null) {
				INSTANCE.destroyedListeners.add(listener);
			} else {
				LinkedList<ActivityVisibilityListener> list = new LinkedList<ActivityVisibilityListener>();
				list.add(listener);
				INSTANCE.destroyedListeners = list;
			}
		}
	}

	public static void addPausedListener(@NonNull ActivityFocusListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.pausedListeners != null) {
				INSTANCE.pausedListeners.add(listener);
			} else {
				LinkedList<ActivityFocusListener> list = new LinkedList<ActivityFocusListener>();
				list.add(listener);
				INSTANCE.pausedListeners = list;
			}
		}
	}

	public static void addResumedListener(@NonNull ActivityLifecycleListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.resumedListeners != null) {
				INSTANCE.resumedListeners.add(listener);
			} else {
				LinkedList<ActivityLifecycleListener> list = new LinkedList<ActivityLifecycleListener>();
				list.add(listener);
				INSTANCE.resumedListeners = list;
			}
		}
	}

	public static void addStartedListener(@NonNull ActivityStatusListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.startedListeners != null) {
				INSTANCE.startedListeners.add(listener);
			} else {
				LinkedList<ActivityStatusListener> list = new LinkedList<ActivityStatusListener>();
				list.add(listener);
				INSTANCE.startedListeners = list;
			}
		}
	}

	public static void addStoppedListener(@NonNull ActivityEventListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.stoppedListeners != null) {
				INSTANCE.stoppedListeners.add(listener);
			} else {
				LinkedList<ActivityEventListener> list = new LinkedList<ActivityEventListener>();
				list.add(listener);
				INSTANCE.stoppedListeners = list;
			}
		}
	}

	/**
	 * 移除监听（没添加过也可以）
	 */
	public static void removeCreatedListener(@NonNull ActivityStartCallback listener) {
		// LinkedList.remove deletes the first element equal to the listener; nothing happens if
		// the list was never created.
		synchronized (listenerLock) {
			if (INSTANCE.createdListeners != null) {
				INSTANCE.createdListeners.remove(listener);
			}
		}
	}

	public static void removeDestroyedListener(@NonNull ActivityVisibilityListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.destroyedListeners != null) {
				INSTANCE.destroyedListeners.remove(listener);
			}
		}
	}

	public static void removePausedListener(@NonNull ActivityFocusListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.pausedListeners != null) {
				INSTANCE.pausedListeners.remove(listener);
			}
		}
	}

	public static void removeResumedListener(@NonNull ActivityLifecycleListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.resumedListeners != null) {
				INSTANCE.resumedListeners.remove(listener);
			}
		}
	}

	public static void removeStartedListener(@NonNull ActivityStatusListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.startedListeners != null) {
				INSTANCE.startedListeners.remove(listener);
			}
		}
	}

	public static void removeStoppedListener(@NonNull ActivityEventListener listener) {
		synchronized (listenerLock) {
			if (INSTANCE.stoppedListeners != null) {
				INSTANCE.stoppedListeners.remove(listener);
			}
		}
	}

	/**
	 * 获取跟踪到的所有创建状态的{@link android.app.Activity}的数量，如果没有，则返回0
	 */
	public static int getCreatedCount() {
		// Collected but unpurged entries are still counted, so this can be larger than
		// getCreatedActivities().size().
		synchronized (stackLock) {
			return INSTANCE.createdActivities.size();
		}
	}

	/**
	 * 获取所有创建状态的{@link android.app.Activity}，如果没有，则返回一个空的list
	 */
	@NonNull
	public static List<Activity> getCreatedActivities() {
		// Collected entries are skipped and the live ones reversed; e.g. A created then B gives
		// the internal list [B, A] and the result [A, B]. The result is a new list, separate from
		// the tracker's own.
		synchronized (stackLock) {
			final List<WeakReference<Activity>> createdActivities = INSTANCE.createdActivities;
			if (createdActivities.isEmpty()) {
				return new ArrayList<Activity>(0);
			}
			final List<Activity> strongReferences = new ArrayList<Activity>(createdActivities.size());
			for (WeakReference<Activity> reference : createdActivities) {
				final Activity activity = reference.get();
				if (activity != null) {
					strongReferences.add(activity);
				}
			}
			Collections.reverse(strongReferences);
			return strongReferences;
		}
	}

	/**
	 * Index 0 is the newest entry; if that activity has been collected, the result is null rather
	 * than an older live activity.
	 */
	@Nullable
	public static Activity getLastCreatedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> createdActivities = INSTANCE.createdActivities;
			WeakReference<Activity> reference = !createdActivities.isEmpty() ? createdActivities
					.get(0) : null;
			return reference != null ? reference.get() : null;
		}
	}

	@Nullable
	public static Activity getLastResumedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> resumedActivities = INSTANCE.resumedActivities;
			WeakReference<Activity> reference = !resumedActivities.isEmpty() ? resumedActivities
					.get(0) : null;
			return reference != null ? reference.get() : null;
		}
	}

	@Nullable
	public static Activity getLastStartedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> startedActivities = INSTANCE.startedActivities;
			WeakReference<Activity> reference = !startedActivities.isEmpty() ? startedActivities
					.get(0) : null;
			return reference != null ? reference.get() : null;
		}
	}

	/**
	 * Index size-1 is the oldest entry because insertion is at index 0, so this returns the
	 * earliest created activity.
	 */
	@Nullable
	public static Activity getFirstCreatedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> createdActivities = INSTANCE.createdActivities;
			WeakReference<Activity> reference = !createdActivities.isEmpty() ? createdActivities
					.get(createdActivities.size() - 1) : null;
			return reference != null ? reference.get() : null;
		}
	}

	/**
	 * Works like getFirstCreatedActivity on the resumed list, and returns null if the oldest entry
	 * has been collected.
	 */
	@Nullable
	public static Activity getFirstResumedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> resumedActivities = INSTANCE.resumedActivities;
			WeakReference<Activity> reference = !resumedActivities.isEmpty() ? resumedActivities
					.get(resumedActivities.size() - 1) : null;
			return reference != null ? reference.get() : null;
		}
	}

	@Nullable
	public static Activity getFirstStartedActivity() {
		synchronized (stackLock) {
			List<WeakReference<Activity>> startedActivities = INSTANCE.startedActivities;
			WeakReference<Activity> reference = !startedActivities.isEmpty() ? startedActivities
					.get(startedActivities.size() - 1) : null;
			return reference != null ? reference.get() : null;
		}
	}

	/**
	 * 获取所有处于resumed状态的{@link android.app.Activity}的数量
	 */
	public static int getResumedCount() {
		synchronized (stackLock) {
			return INSTANCE.resumedActivities.size();
		}
	}

	/**
	 * 获取所有resumed状态形式的{@link android.app.Activity},否则为一个空的list
	 */
	@NonNull
	public static List<Activity> getResumedActivities() {
		// Same copy, skip and reverse steps as getCreatedActivities, so the result runs
		// oldest-resumed first.
		synchronized (stackLock) {
			final List<WeakReference<Activity>> resumedActivities = INSTANCE.resumedActivities;
			if (resumedActivities.isEmpty()) {
				return new ArrayList<Activity>(0);
			}
			final List<Activity> strongReferences = new ArrayList<Activity>(resumedActivities.size());
			for (WeakReference<Activity> reference : resumedActivities) {
				final Activity activity = reference.get();
				if (activity != null) {
					strongReferences.add(activity);
				}
			}
			Collections.reverse(strongReferences);
			return strongReferences;
		}
	}

	/**
	 * 获取所有started状态形式的{@link android.app.Activity}的数量,否则为0
	 */
	public static int getStartedCount() {
		synchronized (stackLock) {
			return INSTANCE.startedActivities.size();
		}
	}

	/**
	 * 获取所有处于started状态的{@link android.app.Activity}，否则为一个空的list
	 */
	@NonNull
	public static List<Activity> getStartedActivities() {
		synchronized (stackLock) {
			final List<WeakReference<Activity>> startedActivities = INSTANCE.startedActivities;
			if (startedActivities.isEmpty()) {
				return new ArrayList<Activity>(0);
			}
			final List<Activity> strongReferences = new ArrayList<Activity>(startedActivities.size());
			for (WeakReference<Activity> reference : startedActivities) {
				final Activity activity = reference.get();
				if (activity != null) {
					strongReferences.add(activity);
				}
			}
			Collections.reverse(strongReferences);
			return strongReferences;
		}
	}

	/**
	 * Built on getStartedCount, so a collected entry that has not yet been purged still counts as
	 * started.
	 */
	public static boolean hasStartedActivities() {
		return getStartedCount() > 0;
	}

	/**
	 * The started list is the only listener list that can be cleared in one call.
	 */
	public static void clearStartedListeners() {
		synchronized (listenerLock) {
			if (INSTANCE.startedListeners != null) {
				INSTANCE.startedListeners.clear();
			}
		}
	}

	/**
	 * Android delivers these callbacks on the main thread; each one updates its list under
	 * stackLock, keeps the size, then notifies under listenerLock using that kept size.
	 */
	private static class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {

		@NonNull
		private final ActivityTracker tracker;

		ActivityLifecycleForwarder(@NonNull ActivityTracker tracker) {
			this.tracker = tracker;
		}

		/**
		 * The flag is true when this is the only tracked created activity; e.g. the first activity
		 * of the process makes the count 1 and passes true, and a second one passes false.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			int createdCount;
			synchronized (stackLock) {
				tracker.createdActivities.add(0, new WeakReference<Activity>(activity));
				createdCount = tracker.createdActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityStartCallback> listeners = tracker.createdListeners;
				if (listeners != null && !listeners.isEmpty()) {
					// Listeners run over a copy, so a listener that removes itself does not cause
					// ConcurrentModificationException on the live list.
					for (ActivityStartCallback listener : new ArrayList<ActivityStartCallback>(listeners)) {
						listener.onActivityStart(activity, savedInstanceState, createdCount == 1);
					}
				}

			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			int startedCount;
			synchronized (stackLock) {
				tracker.startedActivities.add(0, new WeakReference<Activity>(activity));
				startedCount = tracker.startedActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityStatusListener> listeners = tracker.startedListeners;
				if (listeners != null && !listeners.isEmpty()) {
					for (ActivityStatusListener listener : new ArrayList<ActivityStatusListener>(listeners)) {
						listener.onStatusChanged(activity, startedCount == 1);
					}
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			int resumedCount;
			synchronized (stackLock) {
				tracker.resumedActivities.add(0, new WeakReference<Activity>(activity));
				resumedCount = tracker.resumedActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityLifecycleListener> listeners = tracker.resumedListeners;
				if (listeners != null && !listeners.isEmpty()) {
					for (ActivityLifecycleListener listener : new ArrayList<ActivityLifecycleListener>(listeners)) {
						listener.onLifecycleChanged(activity, resumedCount == 1);
					}
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			int resumedCount;
			synchronized (stackLock) {
				Iterator<WeakReference<Activity>> iterator = tracker.resumedActivities.iterator();
				while (iterator.hasNext()) {
					Activity oldValue = iterator.next().get();
					// This pass drops both the paused activity and any collected entries, which is
					// the only way stale resumed entries are purged.
					if (oldValue == null || oldValue == activity) {
						iterator.remove();
					}
				}
				resumedCount = tracker.resumedActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityFocusListener> listeners = tracker.pausedListeners;
				if (listeners != null && !listeners.isEmpty()) {
					for (ActivityFocusListener listener : new ArrayList<ActivityFocusListener>(listeners)) {
						// True when no resumed entries remain; e.g. with only A resumed, pausing A
						// leaves 0 and passes true.
						listener.onFocusChanged(activity, resumedCount <= 0);
					}
				}
			}
		}

		/**
		 * Mirrors onActivityPaused on the started list; the flag is true once the last started
		 * activity stops, e.g. when the app's only visible activity stops.
		 */
		@Override
		public void onActivityStopped(Activity activity) {
			int startedCount;
			synchronized (stackLock) {
				Iterator<WeakReference<Activity>> iterator = tracker.startedActivities.iterator();
				while (iterator.hasNext()) {
					Activity oldValue = iterator.next().get();
					if (oldValue == null || oldValue == activity) {
						iterator.remove();
					}
				}
				startedCount = tracker.startedActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityEventListener> listeners = tracker.stoppedListeners;
				if (listeners != null && !listeners.isEmpty()) {
					for (ActivityEventListener listener : new ArrayList<ActivityEventListener>(listeners)) {
						listener.onEventChanged(activity, startedCount <= 0);
					}
				}
			}
		}

		/**
		 * Saving state changes no tracked list and notifies nobody.
		 */
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		/**
		 * Removes the destroyed activity and any collected entries; the flag is true when no
		 * created activity remains, e.g. after the last one is destroyed.
		 */
		@Override
		public void onActivityDestroyed(Activity activity) {
			int createdCount;
			synchronized (stackLock) {
				Iterator<WeakReference<Activity>> iterator = tracker.createdActivities.iterator();
				while (iterator.hasNext()) {
					Activity oldValue = iterator.next().get();
					if (oldValue == null || oldValue == activity) {
						iterator.remove();
					}
				}
				createdCount = tracker.createdActivities.size();
			}
			synchronized (listenerLock) {
				LinkedList<ActivityVisibilityListener> listeners = tracker.destroyedListeners;
				if (listeners != null && !listeners.isEmpty()) {
					for (ActivityVisibilityListener listener : new ArrayList<ActivityVisibilityListener>(listeners)) {
						listener.onVisibilityChanged(activity, createdCount <= 0);
					}
				}
			}
		}

	}
}
