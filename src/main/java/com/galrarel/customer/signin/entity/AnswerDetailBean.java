package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * Next answer sheet of the sign-in page. An empty or null optionList means none is pending.
 */
public class AnswerDetailBean {
    private List<Object> optionList;

    public List<Object> getOptionList() {
        return optionList;
    }
}
