/*
 * Serializable holder of a house code, a parent vote number and a list of PollQA answers, each
 * with vote and title numbers, answer text and a boxed question type.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.util.List;

public class PostVoteBean implements Serializable{

    public String houseCode;
    public String parentVoteNo;
    public List<PollQA> pollQAList;

    public static class PollQA{

        public String voteNo;
        public String voteTitleNo;

        public String voteForAnswer;
        public Integer questionType;

    }
}
