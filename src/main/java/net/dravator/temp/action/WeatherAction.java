/*
 * Fetches weather information in a single parameterless request and passes the result to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 天气
 */
public class WeatherAction extends BaseAction
{
	public WeatherAction(Context context)
	{
		super(context);
	}

	public void getWeatherinfo()
	{
		execute(true);
	}

	@Override
	protected void doInbackground()
	{
		update(HttpRequestHelper.getWeatherinfo());
	}
}
