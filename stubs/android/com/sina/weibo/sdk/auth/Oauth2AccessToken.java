// Stands in for the Weibo SDK's access token (never issued here: there is no Weibo client).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
