/*
 * Carries one payment request from the game: server id, the game's own order id, amount, exchange
 * ratio, currency name, a change flag, the role, an extra string and an app id. isChange and
 * roleInfo can only be written, and ext and appId can only be read.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付信息
 */
public class PayInfo {
    private int gameServerId;//区服ID
    private String cpOrderId;//cp订单号
    private int totalFee;//金额
    private int ratio;//兑换比例
    private String coinName;//货币名称
    private boolean isChange;
    private RoleInfo roleInfo;
    private String ext;
    private String appId;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getExt() {
        return ext;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        // Prints every field for logging. roleInfo goes through its own toString, and a null
        // object or string prints as null.
        return "PayInfo{" +
                "gameServerId=" + gameServerId +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", totalFee=" + totalFee +
                ", ratio=" + ratio +
                ", coinName='" + coinName + '\'' +
                ", isChange=" + isChange +
                ", roleInfo=" + roleInfo +
                ", ext='" + ext + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

}
