/*
 * Shares one fixed array of 18 config strings as an interface constant; the reference is final,
 * but any slot can be written.
 */
package net.dravator.temp.data;

/**
 * 模板公共配置: appConfing 由 Appconfig.initConfig 从 R.array.appconfing 填入, 初始化接口返回后覆盖.
 * [0] 接口地址 [1] appId [2] 天气城市 [3] 百度地图key [4] 下载地址 [5] 微信appId [8] 新浪微博
 * [9] 应用名称 [10] 注册协议 [11] 中国网事站点 [12] 关于 [13] 注册类型 [15] icskey [17] 市场渠道
 */
public interface TempHttpParams {

	String[] appConfing = new String[18];

}
