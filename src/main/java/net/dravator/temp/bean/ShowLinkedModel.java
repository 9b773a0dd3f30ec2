/*
 * Column or slot entry that adds link, module and state fields to everything it inherits from
 * NewsModel. Its parent is Serializable, so Java serialization writes the inherited NewsModel
 * fields along with these.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 栏目/推荐位 (已选栏目用 fastjson 存本地, 需要全部 setter). 首页列表里和新闻排在一起, 所以是一种 NewsModel.
 */
public class ShowLinkedModel extends NewsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int linkedDataId;
    /**
     * showModuleType is text, while the inherited moduleType is an int. The two are separate
     * fields.
     */
    private String showModuleType;
    private String outLink;
    private int hasComParam;
    /**
     * isDefault and vip are int flags and default to 0 when absent.
     */
    private int isDefault;
    private int vip;
    /**
     * updateTime is a long. Its unit is not set anywhere here.
     */
    private long updateTime;
    /**
     * The isDelete and setDelete pair follows the JavaBean boolean convention, so bean-based
     * serializers map this property under the name delete.
     */
    private boolean delete;

    public int getLinkedDataId() {
        return linkedDataId;
    }

    public void setLinkedDataId(int linkedDataId) {
        this.linkedDataId = linkedDataId;
    }

    public String getShowModuleType() {
        return showModuleType;
    }

    public void setShowModuleType(String showModuleType) {
        this.showModuleType = showModuleType;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public int getHasComParam() {
        return hasComParam;
    }

    public void setHasComParam(int hasComParam) {
        this.hasComParam = hasComParam;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
