/*
 * Holds process-wide app state. onCreate publishes the instance through the static application
 * field, sets up image and JSON caches, takes a snapshot of network status and records a one-time
 * install event. Other code reaches it through getInstance() and uses it as a shared store for the
 * signed-in UserModel, a network flag, a push client id and a free-form key-value map. getInitInfo
 * rebuilds the init settings from the stored initInfo preference on every call, and getUserId
 * falls back to preferences when no UserModel is set.
 */
package net.dravator.temp.application;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chinainternetthings.utils.App;

import java.io.File;
import java.util.HashMap;

import mobile.xinhuamm.common.util.MIUIUtils;

import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.ACache;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.network.NetWork;

/**
 * Application操作类
 *
 */
public class UIApplication extends App {
    /**
     * Set only in onCreate, so getInstance() returns null until the framework has created this
     * Application.
     */
    public static UIApplication application;
    //换肤序号
    public static int skinIndex=1;
    //进入应用程序后是否要刷新
    public static boolean needRefresh=false;
    //全文检索时的检索范围
    public static int searchRange=0;
    private int netWorkType=0;
    private UserModel userModel;
    /**
     * Free-form store behind getParam, setParam, removeParam and clearParam; values stay until
     * removed or cleared, and a missing key reads as null.
     */
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    private String clientGeTuiId="";
    private boolean hasNetWork ;
    /**
     * 判断是否已经打开app
     */
    private boolean hasOpenApp = false;
    private ACache cacheManager;

    @Override
    public void onCreate() {
        Log.e("text", "applicaton -----0000000");
        super.onCreate();
        application = this;
        // 图片缓存的文件夹
        super.initImageLoad(new File(FilePathUtil.getInstance().getCacheImgDir()));
        // This is only a startup snapshot; later changes arrive through setHasNetWork.
        hasNetWork = NetWork.getNetworkStatus();
        // 当前网络类型
        netWorkType=NetWork.isWifiOr2GNetWork();
        cacheManager = ACache.get(new File(FilePathUtil.getInstance().getCacheJsonDir()));

        // 安装时销量统计
        boolean isFirst = SharedPreferencesDao.getNewHandLead(this) ;
        if(!isFirst){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                BeHaviorUtils.customEventStatistics(this, "", "014", "客户端安装") ;
            }
            SharedPreferencesDao.saveNewHandLead(this, !isFirst) ;
        }
    }

    @Override
    public void setHasNetWork(boolean hasNetWork){
        super.setHasNetWork(hasNetWork) ;
        this.hasNetWork = hasNetWork ;
    }

    @Override
    public boolean isHasNetWork(){
        return hasNetWork ;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        hasOpenApp=false;
        clientGeTuiId="";
        BeHaviorUtils.customEventStatistics(this, "", "025", "退出客户端") ;
        // When MIUIUtils.isMIUI() is true, the process is killed outright after the exit event has
        // been sent.
        if(MIUIUtils.isMIUI()){ //自启控制判断
            android.os.Process.killProcess(android.os.Process.myPid());  //获取PID
            System.exit(0);   //常规java、c#的标准退出法 ，返回值为0代表正常退出
        }
    }

    public static UIApplication getInstance() {
        return application;
    }

    /**
     * 获取初始信息
     * @return
     */
    public InitEntity getInitInfo(){
        // Parses the stored JSON on every call and returns null when nothing is stored or parsing
        // yields no object.
        String value = SharedPreferencesBase.getInstance(application).getStrParams("initInfo", "");
        if (!TextUtils.isEmpty(value)) {
            InitListEntity item = GsonTools.getObject(value,
                    InitListEntity.class);
            if (item != null) {
                return item.getData();
            }
        }
        return null;
    }

    public Object getParam(String key) {
        return hashMap.get(key);
    }

    public void setParam(String key, Object o) {
        hashMap.put(key, o);
    }

    public void removeParam(String key) {
        hashMap.remove(key);
    }

    public void clearParam() {
        hashMap.clear();
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public UserModel getUserModel() {
        // Reading the user model also sets the static needRefresh flag.
        needRefresh=true;
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
    @Override
    public int getUserId(){
        // With no UserModel set, the id comes from preferences instead.
        return userModel == null ? SharedPreferencesDao.getUserId(application) : userModel.getUserId();
    }

    public boolean isHasOpenApp() {
        return hasOpenApp;
    }

    public void setHasOpenApp(boolean hasOpenApp) {
        this.hasOpenApp = hasOpenApp;
    }

    public ACache getCacheManager() {
        return cacheManager;
    }
    public String getClientGeTuiId() {
        return clientGeTuiId ;
    }
    public void setClientGeTuiId(String clientGeTuiId) {
        this.clientGeTuiId = clientGeTuiId;
    }
}
