/* Stand-in for the channel SDK's pay info. */
package com.yaoyue.release.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Setters store values under fixed keys in insertion order; only cpOrderId reads back, and
 * toString prints them all.
 */
public class GamePayInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setExtInfo(String v) { values.put("extInfo", v); }
    public void setMoney(String v) { values.put("money", v); }
    public void setNotifyUrl(String v) { values.put("notifyUrl", v); }
    public void setCpOrderId(String v) { values.put("cpOrderId", v); }
    public void setProductCount(int v) { values.put("productCount", v); }
    public void setProductId(String v) { values.put("productId", v); }
    public void setProductName(String v) { values.put("productName", v); }
    public void setRatio(String v) { values.put("ratio", v); }
    public void setSign(String v) { values.put("sign", v); }

    public String getCpOrderId() {
        return (String) values.get("cpOrderId");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
