/*
 * Mutable description of a player's role that EventReporter.sendEvent copies into its report when
 * a GameSessionInfo carries one. From it, vip, level, roleName, roleId, areaId, area, totalCoin
 * and sociaty are sent, under the keys vip, role_lvl, role_name, role_id, service_id,
 * service_name, total_coin and guide. roleType, both time fields and extInfo are not read by
 * sendEvent. Nothing is validated, so whatever the setters receive, null included, reaches the
 * report unchanged.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息
 */
public class RoleInfo {
    private String vip;
    private String level;
    private String roleName;
    private String roleId;
    /**
     * area is reported as "service_name" and areaId as "service_id", so the report's server naming
     * differs from the names used here.
     */
    private String area;
    private String areaId;
    /**
     * roleType is kept only on this object; the report built by sendEvent does not include it.
     */
    private String roleType;
    /**
     * Both time fields are bare longs with no unit fixed by this class and read 0 when never set.
     */
    private long roleCreateTime;//创建角色时间
    private long levelChangeTime;//角色修改等级时间
    /**
     * totalCoin is put into the report as a JSON number, so unlike the string fields it is always
     * present, reading 0 when unset.
     */
    private long totalCoin;
    /**
     * sociaty is sent under the key "guide".
     */
    private String sociaty;//公会信息
    private String extInfo;//补充信息

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getLevelChangeTime() {
        return levelChangeTime;
    }

    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", area='" + area + '\'' +
                ", areaId='" + areaId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", totalCoin=" + totalCoin +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }

}
