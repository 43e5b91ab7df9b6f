package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * Page of questionnaires offered on the sign-in page.
 */
public class QuestionnaireDetailBean {
    private List<Questionnaire> results;

    public List<Questionnaire> getResults() {
        return results;
    }

    /**
     * One questionnaire: its id, its reward (coins, or cents of money when payType is "1") and its
     * questions, null when it has none.
     */
    public static class Questionnaire {
        private int id;
        private String payType;
        private int reward;
        private List<Object> questions;

        public int getId() {
            return id;
        }

        public String getPayType() {
            return payType;
        }

        public int getReward() {
            return reward;
        }

        public List<Object> getQuestions() {
            return questions;
        }
    }
}
