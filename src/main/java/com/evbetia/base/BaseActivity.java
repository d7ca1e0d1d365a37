package com.evbetia.base;

import android.view.View;

import java.lang.reflect.Field;

public class BaseActivity {

	/** Sets each View field of target to the view of root whose id has the field's name. */
	public static void initInjectedView(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
			if (id == 0) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, root.findViewById(id));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
