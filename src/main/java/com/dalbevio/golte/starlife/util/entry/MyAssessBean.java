/*
 * Public-field holder for one assessment item: question, answer and id.
 */
package com.dalbevio.golte.starlife.util.entry;

public class MyAssessBean {
    public String activeProblem;
    public String activeAnswer;
    public int id;
}
