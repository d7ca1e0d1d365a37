/*
 * Adapts one reflected Method on a handler object into click and item-click listeners: onClick
 * calls it with the View alone, and onItemClick calls it with parent, view, position and id.
 * Invocation errors are printed and never thrown.
 */
package com.evbetia.base;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class EventListener implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Method method = null;
	private Object handler = null;

	public EventListener(Object handler, Method method)
	{
		this.handler = handler;
		this.method = method;
	}

	@Override
	public void onClick(View v)
	{
		if (handler == null || method == null)
			return;

		try
		{
			method.invoke(handler, new Object[] { v });
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		incokeOnItemClick(handler, method, parent, view, position, id);
	}

	/**
	 * The Method's parameters must match args in count and type; the int position and long id
	 * arrive boxed.
	 */
	public static void incokeOnItemClick(Object handler, Method method,
			Object... args)
	{
		if (handler == null || method == null)
			return;

		try
		{
			method.invoke(handler, args);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

}
