/*
 * Summary row for a vote list: its name, number, small image, start and end times, and status.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class VoteListBean implements Serializable {
    public String voteEndTime;//结束时间
    public String voteStartTime;//开始时间
    public int votingStatus;//投票状态：1-进行中；2-已结束；3-未开始'
    public String voteName;//投票名称
    public String voteNo;//投票编号
    public String votePic;//投票小图
}
