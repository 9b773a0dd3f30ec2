package net.dravator.main.help;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 描述： 我的栏目移动点击监听
 */
public interface ColumnsItemClickListener {
    /**
     * @param model 带点击的model
     *                  isTop = true;移动至下方栏目
     *                  isTop = false;移动至上方栏目
     */
    void click(ShowLinkedModel model,boolean isTop);
}
