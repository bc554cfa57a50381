/*
 * Holds one house binding: community and house names and codes, an auth status and type, a list of
 * HouseMember records, and two UI flags (open, selected) that callers toggle. The list and members
 * are Serializable, so a whole house with its members can be serialized as one object graph.
 * getStatus, and not the status field, is the status callers see.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class HouseDataBean implements Serializable {
    private String communityName;
    private String communityInsideName;
    private String houseFullName;
    private String showTag;
    private int id;
    /**
     * isOpen and isSelect are the only mutable state besides showTag and houseMembers; callers set
     * them through setOpen and setSelect to track expand and selection state.
     */
    private boolean isOpen;
    /**
     * No method here reads status; getStatus returns authStatus instead.
     */
    private int status;
    private int authStatus;
    private String authType;
    private String communityCode;
    private String houseCode;
    private List<HouseMember> houseMembers;
    private boolean isSelect;
    /**
     * minimumPaymentMonth is read-only here and defaults to 0 when it is never filled.
     */
    private int minimumPaymentMonth;

    public String getCommunityCode() {
        return communityCode;
    }

    public int getMinimumPaymentMonth() {
        return minimumPaymentMonth;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCommunityInsideName() {
        return communityInsideName;
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Returns authStatus, so any status check made through this getter compares auth status
     * values.
     */
    public int getStatus() {
        return authStatus;
    }

    public String getAuthType() {
        return authType;
    }

    public String getHouseFullName() {
        return houseFullName;
    }

    public String getShowTag() {
        return showTag;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    public List<HouseMember> getHouseMembers() {
        return houseMembers;
    }

    /**
     * Stores the given list reference itself, so later changes to that list through another
     * reference show up here too.
     */
    public void setHouseMembers(List<HouseMember> housseMembers) {
        this.houseMembers = housseMembers;
    }


    /**
     * One member of a house, with name, masked and full phone, avatar, member number, auth type
     * and flags that control which action buttons are shown.
     */
    public static class HouseMember implements Serializable {

        boolean showInviteButton;
        /**
         * is is the only member field with a setter, so it is the one flag a caller can change
         * after the member is filled.
         */
        boolean is;
        int applyId;
        String memberName;
        String memberPhone;
        /**
         * memberFullPhone is kept apart from memberPhone, so the shown number and the full number
         * can differ.
         */
        String memberFullPhone;
        String memberAvatarAddress;
        String memberNo;
        String authType;
        String houseCode;
        boolean showUnbindButton;
        /**
         * tempMemberId and ownerAddTempMember are read-only here and default to 0 and false.
         */
        int tempMemberId;
        boolean ownerAddTempMember;


        public boolean isShowInviteButton() {
            return showInviteButton;
        }

        public String getMemberFullPhone() {
            return memberFullPhone;
        }

        public int getApplyId() {
            return applyId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public String getAuthType() {
            return authType;
        }

        public boolean isShowUnbindButton() {
            return showUnbindButton;
        }

        public String getMemberAvatarAddress() {
            return memberAvatarAddress;
        }

        public boolean isIs() {
            return is;
        }

        public void setIs(boolean is) {
            this.is = is;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public boolean isOwnerAddTempMember() {
            return ownerAddTempMember;
        }

        public int getTempMemberId() {
            return tempMemberId;
        }
    }
}
