/*
 * Public-field holder for app setup values: app id, version, API domain, title, template and
 * display mode.
 */
package mobile.xinhuamm.model.ui;

public class InitData {
    public long AppId;
    public String Version;
    public String ApiDomain;
    public String Title;
    public String Template;
    public String DisplayMode;
}
