package net.dravator.live.config;

/**
 * 发布资源的类型
 */

public interface PublishType {
    /**
     * Values are powers of two, so types can be combined as bit flags.
     */
    int PICS = 1;   //图片
    int VOICE = 2;   //音频
    int VIDEOS = 4;    //视频
}
