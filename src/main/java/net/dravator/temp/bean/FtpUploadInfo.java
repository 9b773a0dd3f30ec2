/*
 * Read-only set of upload server connection fields, all kept as strings. No setters exist, and
 * nothing in this class decodes the values. port is text too, so a caller must parse it before
 * using it as a number.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * FTP 服务器信息 (DES 加密)
 */
public class FtpUploadInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String ip;
    private String port;
    private String userName;
    private String userPwd;
    private String path;

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getPath() {
        return path;
    }
}
