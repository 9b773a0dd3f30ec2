/*
 * Mutable request description: a parameter map, the class the response should become and a cache
 * key, plus three public flags that are read directly instead of through accessors.
 */
package net.dravator.temp.bean;

import java.util.HashMap;

/**
 * 通用请求参数: para 中 action 为接口路径, 其余为表单字段
 */
public class RequestpPara {
    /**
     * The map is created once and returned by reference, so callers add parameters by changing
     * getPara() in place, and the changes persist for the object's lifetime.
     */
    private HashMap<String, Object> para = new HashMap<String, Object>();
    private Class<?> targetClass;
    private String cacheKey;
    // true: 返回原始 json 由调用方自行解析
    public boolean isIndepenAnalysis = false;
    /**
     * Set independently of cacheKey. Nothing here checks that a key exists when this flag is true.
     */
    public boolean isCache = false;
    // true: 分页请求, 由 RequestAction 维护 pageNo
    public boolean isPage = false;

    public HashMap<String, Object> getPara() {
        return para;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
