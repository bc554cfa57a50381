/*
 * A question with a name, code and type, and its answer options in evaluateConfigResponse. Each
 * Assess option carries icons, answer text, its questionCode and a select flag.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class AssessBean {
    public String questionName;
    public String questionCode;
    public String questionType;
    public List<Assess> evaluateConfigResponse;

    public static class Assess {
        public List<String> answerIconList;
        public String answer;
        public String questionCode;
        public boolean select;
    }
}
