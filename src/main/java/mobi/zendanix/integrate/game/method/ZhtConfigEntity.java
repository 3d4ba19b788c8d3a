/*
 * Holds the app id and click id that ZhtConfigEntityParser reads from the zht section of a
 * configuration response.
 */
package mobi.zendanix.integrate.game.method;

public class ZhtConfigEntity {

    private String clickId ;
    private String appId ;

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
