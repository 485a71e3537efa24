package com.hyphenate.easeui.domain;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the chat UI kit's user profile: account name, nickname, avatar url and drawable.
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;
    private Drawable drawable;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
