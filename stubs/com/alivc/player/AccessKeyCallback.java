// Stand-in for the Aliyun player SDK's com.alivc.player.AccessKeyCallback (not served from Maven
// Central): how the player asks the app for its access key.
package com.alivc.player;

public interface AccessKeyCallback {
    AccessKey getAccessToken();
}
