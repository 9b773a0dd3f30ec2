package net.dravator.temp.update;

/**
 * 版本检测
 */
public interface IUpdateVerDAO {
}
