/*
 * Switches one container's fragment by class name. Each call builds a single transaction that
 * either replaces the container's content, or adds or shows the wanted fragment and hides the
 * previous one. The map and current must mirror the manager's state, so all switching for this
 * container has to go through this object.
 */
package com.velnedor.imageblur.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建Fragment: replace puts a new instance into the container; otherwise one instance per class
 * is kept and only hidden or shown, so a tab keeps its state.
 */
public class CreateFragment {

	private FragmentManager fragmentManager;
	private int containerId;
	/**
	 * Keyed by class name, which is also the fragment tag; holds at most one instance per class.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private Fragment current;

	public CreateFragment(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public void replaceFragment(String className, boolean isReplace) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = fragments.get(className);
		// A new instance is made when none is cached, and always when isReplace is set, even if
		// one exists.
		if (isReplace || fragment == null) {
			fragment = newFragment(className);
			if (isReplace) {
				// replace removes every fragment in the container, so older cached entries would
				// point at removed fragments; only the new one is kept.
				fragments.clear();
				transaction.replace(containerId, fragment, className);
			} else {
				transaction.add(containerId, fragment, className);
			}
			fragments.put(className, fragment);
		} else {
			transaction.show(fragment);
		}
		// Skipped on replace, because replace already removed the old fragment, and skipped when
		// the same class is chosen again, so the fragment is not hidden right after being shown.
		if (!isReplace && current != null && current != fragment) {
			transaction.hide(current);
		}
		current = fragment;
		transaction.commitAllowingStateLoss();
	}

	private Fragment newFragment(String className) {
		try {
			// Needs a public no-argument constructor; a reflective failure or a class that is not
			// a Fragment both surface as IllegalArgumentException.
			return (Fragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create fragment " + className, e);
		}
	}

	/**
	 * Forgets the cached instances without touching the FragmentManager; the next call for any
	 * class creates and adds a new fragment.
	 */
	public void onDestory() {
		fragments.clear();
		current = null;
	}
}
