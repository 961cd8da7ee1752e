/* Stand-in for the channel SDK's signed-in user: the members that SdkWrapper calls. */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
    private final String channelUserId;
    private final String token;

    public SFOnlineUser(String channelUserId, String token) {
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }
}
