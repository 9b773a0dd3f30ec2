/*
 * Sends client behaviour events to AnalyticsAgent by filling one shared BeHaviorInfo with the
 * object id, operation type and service parameter.
 */
package net.dravator.temp.common;

import android.content.Context;

import net.dravator.temp.application.UIApplication;

import org.xinhua.analytics.analytics.AnalyticsAgent;
import org.xinhua.analytics.analytics.BeHaviorInfo;

public class BeHaviorUtils {

	static BeHaviorInfo beHaviorInfo ;

	/**
	 * 客户端行为统计
	 * @param context
	 * @param opID 被统计模块的ID（如：新闻ID）
	 * @param opType 客户端行为类型
	 * @param serParm 客户端服务参数
	 */
	public static void customEventStatistics(Context context, String opID, String opType, String serParm){
		if(beHaviorInfo == null){
			beHaviorInfo = new BeHaviorInfo() ;
		}
		beHaviorInfo.setOperateObjID(opID);
		beHaviorInfo.setOperateType(opType);
		beHaviorInfo.setServiceParm(serParm);
		// Uses UIApplication.getInstance() rather than the context argument, so
		// UIApplication.onCreate must have run first.
		AnalyticsAgent.setEvent(UIApplication.getInstance(), beHaviorInfo);
	}

}
