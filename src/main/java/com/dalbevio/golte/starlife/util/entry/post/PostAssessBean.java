/*
 * Serializable holder of one activity order's star rating and a list of answer entries, each with
 * an id, question text and answer text.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.util.List;

public class PostAssessBean implements Serializable{
    public int activityOrderId;
    public int activityStar;

    public List<Assess> ansRequests;

    public static class Assess implements Serializable{

        public int id;
        public String activeProblem;
        public String activeProblemAns;
    }

}
