/*
 * Unread-message counter for one message type, which Android can pass between components as a
 * Parcelable. writeToParcel writes the name, type and count, and the Parcel constructor reads them
 * back in the same order. CREATOR is the hook Android uses to rebuild instances and arrays.
 */
package com.dalbevio.golte.starlife.util.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class UnreadMessageBean implements Parcelable {

    /**
     * msgName : 楼盘动态
     * msgType : building_info
     * unreadCount : 1
     */

    private String msgName;
    private String msgType;
    private int unreadCount;

    public String getMsgName() {
        return msgName;
    }


    public int getUnreadCount() {
        return unreadCount;
    }

    public String getMsgType() {
        return msgType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, two strings and then one int; reordering
        // either side puts values into the wrong fields.
        dest.writeString(msgName);
        dest.writeString(msgType);
        dest.writeInt(unreadCount);
    }

    public UnreadMessageBean() {
    }


    protected UnreadMessageBean(Parcel in) {
        this.msgName = in.readString();
        this.msgType = in.readString();
        this.unreadCount = in.readInt();
    }

    public static final Creator<UnreadMessageBean> CREATOR = new Creator<UnreadMessageBean>() {
        @Override
        public UnreadMessageBean createFromParcel(Parcel source) {
            return new UnreadMessageBean(source);
        }

        @Override
        public UnreadMessageBean[] newArray(int size) {
            return new UnreadMessageBean[size];
        }
    };
}
