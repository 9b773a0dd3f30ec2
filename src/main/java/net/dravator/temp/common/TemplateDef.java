package net.dravator.temp.common;

/**
 * 模板跳转逻辑 (主工程 TemplateLogic) 的标记接口, 各模板编号由实现类自己定义
 */
public interface TemplateDef {
}
