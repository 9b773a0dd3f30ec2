/*
 * Holds the home page template and list style as mutable static settings, defaulting to
 * TEMPLATELEFTRIGHT and ADVROTATION. initConfig copies the appconfing string array resource into
 * TempHttpParams.appConfing, but the 18th slot comes from the marketconfig resource instead.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.data.TempHttpParams;

public class Appconfig {

	public static AppHomeTemplate homeTemplate;//首页模板
	public static HomeStyle homeStyle;//首页列表样式
	private static String[] config;
	static {
		homeTemplate = AppHomeTemplate.getDefault();
		homeStyle = HomeStyle.ADVROTATION;
		
	}

	/**
	 * 读取 appconfig 配置并写入 TempHttpParams.appConfing
	 *
	 * @param context
	 * @throws ConfigNullException 配置为空时
	 */
	public static void initConfig(Context context) {
		config = context.getResources().getStringArray(R.array.appconfing);
		// An empty resource array stops with ConfigNullException before anything is copied.
		if (config == null | config.length <= 0) {
			throw new ConfigNullException("appconfig.xml文件不能为空");
		}

		// Copies by index, so TempHttpParams.appConfing must have at least as many slots as the
		// resource has entries.
		for (int i = 0; i < config.length; i++) {
			TempHttpParams.appConfing[i] = config[i];

		}
		
		if (TempHttpParams.appConfing.length > 17) {// 第 18 项取自市场配置
			
			
			config = context.getResources().getStringArray(
					R.array.marketconfig);
			// Overwrites whatever slot 17 received from appconfing in the loop above.
			TempHttpParams.appConfing[17] = config[0];
			
			

		}
		config = null;
	}

	public enum HomeStyle {
		DEFAULT(16), ADVROTATION(17), COMBINATION(18), NMATION(19);
		
		private int mIntValue;

		static HomeStyle getDefault() {
			return DEFAULT;
		}

		HomeStyle(int modeInt) {
			mIntValue = modeInt;
		}

		int getIntValue() {
			return mIntValue;
		}
	}
	
    public enum AppHomeTemplate{
    	TEMPLATELEFTRIGHT(0), TEMPLATESIDE(1);
    	private int mIntValue;

		static AppHomeTemplate getDefault() {
			return TEMPLATELEFTRIGHT;

		}

		AppHomeTemplate(int modeInt) {
			mIntValue = modeInt;

		}

		int getIntValue() {
			return mIntValue;
		}

    }

}
