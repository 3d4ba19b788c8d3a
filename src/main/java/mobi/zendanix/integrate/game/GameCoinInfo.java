/*
 * Mutable holder for one currency record of a role: a time value, the role and server it belongs
 * to, this record's coin amount and the running total, plus display strings such as VIP level,
 * server name and guild. Every field starts at 0 or null and changes only through its setter, with
 * no validation or derived state, so the object holds exactly what the caller last set.
 */
package mobi.zendanix.integrate.game;

/**
 * 货币信息
 */
public class GameCoinInfo {
    /**
     * coinTime is a bare long; the class fixes no unit or epoch, so writer and reader must agree
     * on one.
     */
    private long coinTime;
    private String roleId;
    /**
     * coinNumber is an int while totalCoin is a long, so one record's amount tops out at
     * 2147483647 while the total can grow well past it; neither setter checks range or sign.
     */
    private int coinNumber;
    private long totalCoin;
    private String roleName;
    private String roleLevel;
    private String serverId;
    /**
     * extStr is free-form extra text passed through unchanged.
     */
    private String extStr;
    /**
     * vip and the other role attributes are strings, not numbers, so a value such as "12" is kept
     * as text and never parsed here.
     */
    private String vip;//vip等级
    private String serverName;//服务器
    private String sociaty;//公会

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are left bare; a null string
        // prints as 'null', e.g. roleId='null'.
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", totalCoin=" + totalCoin +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                ", vip='" + vip + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sociaty='" + sociaty + '\'' +
                '}';
    }

}
