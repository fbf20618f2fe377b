/*
 * Response bean for an IM token. returncode starts at -1, and getResult().getToken() gives the
 * token, or null when unset.
 */
package com.calbedor.plugin.dealerconsult.chatroom.model;

/**
 * Answer to getToken: the IM token traded for the login token.
 */
public class GetTokenModel {
    private int returncode = -1;
    private String message;
    private ResultModel result;

    public int getReturncode() {
        return returncode;
    }

    public ResultModel getResult() {
        return result;
    }

    public static class ResultModel {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
