/*
 * Holds one questionnaire question, its answer options as String-to-String maps, and the index of
 * the chosen option; the list and the maps are stored and returned by reference.
 */
package com.ixsalia.bean;

import java.util.HashMap;
import java.util.List;

public class FinancingRiskDao
{
    
    /** 调查问卷对应的问题 */
    private String question;
    
    /** 问题对应的答案集合 */
    private List<HashMap<String, String>> answerList;
    
    /** 选中的位置，默认 -1 表示未选中 */
    private int postionselect = -1;
    
    public List<HashMap<String, String>> getAnswerList()
    {
        return answerList;
    }
    
    public int getPostionselect()
    {
        return postionselect;
    }
    
    public String getQuestion()
    {
        return question;
    }
    
    public void setAnswerList(List<HashMap<String, String>> answerList)
    {
        this.answerList = answerList;
    }
    
    /**
     * Any int is accepted; nothing checks for -1 or for a valid index into answerList.
     */
    public void setPostionselect(int postionselect)
    {
        this.postionselect = postionselect;
    }
    
    public void setQuestion(String question)
    {
        this.question = question;
    }
    
}
