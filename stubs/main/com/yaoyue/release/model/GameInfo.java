/* Stand-in for the channel SDK's role info. */
package com.yaoyue.release.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter stores its value under a fixed key in insertion order, which toString prints.
 */
public class GameInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setRoleId(String v) { values.put("roleId", v); }
    public void setRoleLevel(String v) { values.put("roleLevel", v); }
    public void setRoleName(String v) { values.put("roleName", v); }
    public void setZoneId(String v) { values.put("zoneId", v); }
    public void setServerId(String v) { values.put("serverId", v); }
    public void setZoneName(String v) { values.put("zoneName", v); }
    public void setVipLevel(String v) { values.put("vipLevel", v); }
    public void setRolePower(String v) { values.put("rolePower", v); }
    public void setBalance(String v) { values.put("balance", v); }
    public void setPartyName(String v) { values.put("partyName", v); }

    @Override
    public String toString() {
        return values.toString();
    }
}
