/*
 * Holds the app's init settings: service and download addresses, third-party keys, site ids, and a
 * few numeric switches such as colour scheme and search range. UIApplication.getInitInfo obtains
 * it by parsing the stored initInfo string with GsonTools into an InitListEntity and taking
 * getData(), so this is a plain data holder with no logic. If that parsing binds by field name,
 * the field names, including spellings such as urlAdnroid and registrType, are the keys it reads,
 * and renaming one silently leaves it unset.
 */
package net.dravator.temp.bean;

/**
 * 初始化接口数据
 */
public class InitEntity {
    /**
     * The int fields (appId, appColor, searchRange, localAppSwitch) read 0 when never set, while
     * the String fields read null.
     */
    private int appId;//应用id
    private String urlAbout;//关于接口地址
    private String icskey;//IcsKey
    private String baiduMapKey;//百度地图key
    private String urlWeiXin;//微信站点地址
    private String urlSinaWeiBo;//微博站点地址
    private String weiXinAppId;//微信访问key
    private String registrType;//注册接口返回数据的类型
    private String urlAdnroid;//安卓下载地址
    private String zgwsSiteId;//中国网事站点ID
    private int appColor; //应用配色
    private String appSign; //应用签名
    private int searchRange; //全文检索范围
    private String urlInterface;//应用服务接口
    private String urlWeather;//天气服务入口
    private String weatherCityCode;//默认获取天气信息城市
    private String urlIos;//IOS下载地址
    private String urlDownload;//应用下载地址
    private String urlUserScore;//用户中心积分接口
    private String urlRegistr;//用户注册接口
    /**
     * With no setter, this field can be filled only by reflective parsing or not at all; left
     * unset it reads 0, which the field comment calls off.
     */
    private int localAppSwitch;//地方中心按钮开关, 0 为关闭

    public int getAppId() {
        return appId;
    }
    public void setAppId(int appId) {
        this.appId = appId;
    }
    public String getUrlAbout() {
        return urlAbout;
    }
    public void setUrlAbout(String urlAbout) {
        this.urlAbout = urlAbout;
    }
    public String getUrlInterface() {
        return urlInterface;
    }
    public void setUrlInterface(String urlInterface) {
        this.urlInterface = urlInterface;
    }
    public String getUrlWeather() {
        return urlWeather;
    }
    public void setUrlWeather(String urlWeather) {
        this.urlWeather = urlWeather;
    }
    public String getWeatherCityCode() {
        return weatherCityCode;
    }
    public void setWeatherCityCode(String weatherCityCode) {
        this.weatherCityCode = weatherCityCode;
    }
    public String getBaiduMapKey() {
        return baiduMapKey;
    }
    public void setBaiduMapKey(String baiduMapKey) {
        this.baiduMapKey = baiduMapKey;
    }
    public String getUrlIos() {
        return urlIos;
    }
    public void setUrlIos(String urlIos) {
        this.urlIos = urlIos;
    }
    public String getUrlAdnroid() {
        return urlAdnroid;
    }
    public void setUrlAdnroid(String urlAdnroid) {
        this.urlAdnroid = urlAdnroid;
    }
    public String getUrlDownload() {
        return urlDownload;
    }
    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }
    public String getUrlRegistr() {
        return urlRegistr;
    }
    public void setUrlRegistr(String urlRegistr) {
        this.urlRegistr = urlRegistr;
    }
    public String getZgwsSiteId() {
        return zgwsSiteId;
    }
    public void setZgwsSiteId(String zgwsSiteId) {
        this.zgwsSiteId = zgwsSiteId;
    }
    public String getWeiXinAppId() {
        return weiXinAppId;
    }
    public void setWeiXinAppId(String weiXinAppId) {
        this.weiXinAppId = weiXinAppId;
    }
    public String getUrlWeiXin() {
        return urlWeiXin;
    }
    public void setUrlWeiXin(String urlWeiXin) {
        this.urlWeiXin = urlWeiXin;
    }
    public String getUrlSinaWeiBo() {
        return urlSinaWeiBo;
    }
    public void setUrlSinaWeiBo(String urlSinaWeiBo) {
        this.urlSinaWeiBo = urlSinaWeiBo;
    }

    public String getRegistrType() {
        return registrType;
    }
    public void setRegistrType(String registrType) {
        this.registrType = registrType;
    }
    public String getIcskey() {
        return icskey;
    }
    public void setIcskey(String icskey) {
        this.icskey = icskey;
    }
    public int getAppColor() {
        return appColor;
    }
    public void setAppColor(int appColor) {
        this.appColor = appColor;
    }
    public String getAppSign() {
        return appSign;
    }
    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
    public String getUrlUserScore() {
        return urlUserScore;
    }
    public void setUrlUserScore(String urlUserScore) {
        this.urlUserScore = urlUserScore;
    }
    public int getSearchRange() {
        return searchRange;
    }
    public void setSearchRange(int searchRange) {
        this.searchRange = searchRange;
    }
    public int getLocalAppSwitch() {
        return localAppSwitch;
    }
}
