/*
 * Profile detail with contact, WeChat binding, points, nickname, auth state and avatar. bindWeChat
 * is the only field with a setter, so it alone can be changed in place; the other fields are
 * read-only.
 */
package com.dalbevio.golte.starlife.util.entry;

public class UserInfoDetailBean {

    /**
     * rewardAddress :
     * openid : string
     * phone : string
     * bindWeChat : 0
     * currentPoint : 10
     * nickname : 昵称
     * isAuth : 1
     * avatarAddress : xxxxxxxxxxxxx
     */

    private String rewardAddress;
    private String openid;
    private String phone;
    private int bindWeChat;
    private int currentPoint;
    private String nickname;
    /**
     * isAuth is a String here, as in UserInfoBean, while bindWeChat is an int.
     */
    private String isAuth;
    private String avatarAddress;

    public String getAvatarAddress() {
        return avatarAddress;
    }


    public int getBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(int bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }


    public String getRewardAddress() {
        return rewardAddress;
    }


}
