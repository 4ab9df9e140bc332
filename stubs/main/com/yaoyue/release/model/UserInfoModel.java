/* Stand-in for the channel SDK's logged-in user. */
package com.yaoyue.release.model;

public class UserInfoModel {
    public String sessionId;
    public String pid;
    public String appId;

    @Override
    public String toString() {
        return "pid=" + pid + " appId=" + appId + " sessionId=" + sessionId;
    }
}
