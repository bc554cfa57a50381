/*
 * Serializable vote detail: status, timing, counts, conditions and a list of VoteQuestion entries,
 * each holding its VoteAnswer choices. shareInformation is a DoingDateBean.ShareInfo, which must
 * also be Serializable for this object to serialize.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class VoteDateBean implements Serializable {
    public int votingStatus;//投票状态：1-进行中；2-已结束；3-未开始
    public String voteEndTime;
    public int totalVotes;//投票人数
    public int voteResult;//在投票id的时候才返回，投票结果：0-未投票；1-已投票
    public int voteCondition;//投票条件：1-所有业户、2-小业户、3-未住户业户'
    public String voteName;//投票名称
    public String voteDetailPic;//投票详情图片
    public String parentVoteNo;//父投票编号
    public DoingDateBean.ShareInfo shareInformation;
    public List<String> communityCodeLis;//社区编码
    /**
     * votingInformationList holds the questions, and each question's votingInformations holds its
     * answers, so the two names differ by one level.
     */
    public List<VoteQuestion> votingInformationList;//投票问题集合

    public static class VoteQuestion implements Serializable {
        public int questionType;//题目类型：1-单选；2-多选；3-简答
        public int voteEnableChoise;//可选多项投票上限数量
        public List<VoteAnswer> votingInformations;

        public String voteTitle;//投票标题
        public String voteForAnswer;//投票简答
        /**
         * voteRequired is a primitive boolean, so an unset value reads false.
         */
        public boolean voteRequired;//投票是否必填
        public String voteTitleNo;

        public static class VoteAnswer implements Serializable{
            public boolean whetherSelected;//选择性为true，默认选中
            public String voteChoisePic;//投票选项图片
            public String voteChoiseName;//投票选项名称
            public String voteNo;
            public int numberOfOptions;
        }
    }
}
