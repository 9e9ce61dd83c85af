// Stand-in for the Agora RTC SDK 3.x (not served): a channel user's uid and account name.
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
