// Stand-in for the Aliyun player SDK's com.alivc.player.AccessKey (not served from Maven
// Central): the access key id and secret an app hands the player for its business.
package com.alivc.player;

public class AccessKey {
    private final String accessId;
    private final String accessKey;

    public AccessKey(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
    }

    public String getAccessId() {
        return accessId;
    }
}
