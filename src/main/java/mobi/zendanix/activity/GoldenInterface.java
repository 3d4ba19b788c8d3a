package mobi.zendanix.activity;

/**
 * The calls the navigation pay page makes on its JavaScript bridge.
 */
public interface GoldenInterface {

    void smbackfun_notify(String result);

    void smbackfun_success();

    void smbackfun_fail();

    void smbackfun_finish();

    void close_fun();

    void callPhone(String phone);

    void copyToClip(String message);

    void goldenClick(String which);

    String getNavigation();

    String getOId(String which);

    boolean isLandscape();

    String decodeData(String originalData);

    void showToast(String msgString);

    void finish();
}
