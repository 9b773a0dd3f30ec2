/*
 * Maps a skin index to the resource for each themed UI element: XML selectors, colors and
 * drawables by resource id, and side-menu backgrounds by asset URI. In every method, indices 1 to
 * 3, 0 and any other value, negatives included, all return the same resource, so the skin choice
 * does not change the result.
 */
package net.dravator.temp.help;

import net.dravator.dangzeng.R;

/**
 * 皮肤样式处理工具类
 */
public class Utils {
    /**
     * 根据皮肤选中的索引来获取按钮背景资源id
     * 
     * @param flag
     * @return 资源id
     */
    public static int getResBtnClick(int flag) {
        // Flag 2 and flag 7 alike give R.xml.btn_click, since an unmatched flag falls to default.
        switch (flag) {
            case 1:
                return R.xml.btn_click;
            case 2:
                return R.xml.btn_click;
            case 3:
                return R.xml.btn_click;
            case 0:
            default:
                return R.xml.btn_click;
        }
    }

    /**
     * 根据皮肤选中的索引来获取忘记密码字体颜色
     * 
     * @param flag
     * @return 忘记密码字体颜色
     */
    public static int getResForgetPwd(int flag) {
        // The returned int is a resource id in R.xml, not a color value, so the caller must
        // resolve it before use.
        switch (flag) {
            case 1:
                return R.xml.forget_pwd_click;
            case 2:
                return R.xml.forget_pwd_click;
            case 3:
                return R.xml.forget_pwd_click;
            case 0:
            default:
                return R.xml.forget_pwd_click;
        }
    }

    /**
     * 根据皮肤选中的索引来获取注册文字提示字体颜色
     * 
     * @param flag
     * @return 注册文字提示字体颜色
     */
    public static int getRegTxtColor(int flag) {
        // R.color.agreeColor is a color resource id; getting an ARGB value needs a lookup through
        // Resources before it can be set on text.
        switch (flag) {
            case 1:
                return R.color.agreeColor;
            case 2:
                return R.color.agreeColor;
            case 3:
                return R.color.agreeColor;
            case 0:
            default:
                return R.color.agreeColor;
        }
    }

    /**
     * 根据皮肤选中的索引来获取界面头Title颜色
     * 
     * @param flag
     * @return 标题头TitleBdColor
     */
    public static int getHomeTitleTxtColor(int flag) {
        // Returns the color resource home_title_bg, which is distinct from the drawable of the
        // same name that getHomeTitleBg returns.
        switch (flag) {
            case 1:
                return R.color.home_title_bg;
            case 2:
                return R.color.home_title_bg;
            case 3:
                return R.color.home_title_bg;
            case 0:
            default:
                return R.color.home_title_bg;
        }
    }

    /**
     * 根据皮肤选中的索引来获取背景图片id
     * 
     * @param flag
     * @return 相机图片
     */
    public static int getResCamera(int flag) {
        // Gives the camera upload selector from R.xml for every flag.
        switch (flag) {
            case 1:
                return R.xml.upload_camera_click;
            case 2:
                return R.xml.upload_camera_click;
            case 3:
                return R.xml.upload_camera_click;
            case 0:
            default:
                return R.xml.upload_camera_click;
        }
    }

    /**
     * 根据皮肤选中的索引来获取背景图片id
     * 
     * @param flag
     * @return 媒体图片
     */
    public static int getResMedia(int flag) {
        // Media upload counterpart of getResCamera, with the same single result for every flag.
        switch (flag) {
            case 1:
                return R.xml.upload_media_click;
            case 2:
                return R.xml.upload_media_click;
            case 3:
                return R.xml.upload_media_click;
            case 0:
            default:
                return R.xml.upload_media_click;
        }
    }

    /**
     * 根据皮肤选中的索引来获取界面头背景图片id
     * 
     * @param flag
     * @return 标题头
     */
    public static int getHomeTitleBg(int flag) {
        // Returns a drawable resource id, which suits setBackgroundResource without any color
        // lookup.
        switch (flag) {
            case 1:
                return R.drawable.home_title_bg;
            case 2:
                return R.drawable.home_title_bg;
            case 3:
                return R.drawable.home_title_bg;
            case 0:
            default:
                return R.drawable.home_title_bg;
        }
    }

    /**
     * 根据皮肤选中的索引来获取左边侧边栏背景图片地址
     * 
     * @param flag
     * @return Url
     */
    public static String getResLeftMenu(int flag) {
        switch (flag) {
            case 1:
                return "assets://menu/menu_bg.jpg";
            case 2:
                return "assets://menu/menu_bg.jpg";
            case 3:
                return "assets://menu/menu_bg.jpg";
            case 0:
            default:
                return "assets://menu/menu_bg.jpg";
        }
    }

    /**
     * 根据皮肤选中的索引来获取右边侧边栏背景图片地址
     * 
     * @param flag
     * @return Url
     */
    public static String getResRightMenu(int flag) {
        // The right menu uses the same asset path as the left menu for every flag.
        switch (flag) {
            case 1:
                return "assets://menu/menu_bg.jpg";
            case 2:
                return "assets://menu/menu_bg.jpg";
            case 3:
                return "assets://menu/menu_bg.jpg";
            case 0:
            default:
                return "assets://menu/menu_bg.jpg";
        }
    }
}
