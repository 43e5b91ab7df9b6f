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
     * One questionnaire; questions is null when it has none.
     */
    public static class Questionnaire {
        private List<Object> questions;

        public List<Object> getQuestions() {
            return questions;
        }
    }
}
