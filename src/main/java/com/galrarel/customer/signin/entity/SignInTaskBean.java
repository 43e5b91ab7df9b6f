package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * Task list module (1065) of the sign-in page.
 */
public class SignInTaskBean {
    private List<TaskButton> tasks;

    public List<TaskButton> getTasks() {
        return tasks;
    }

    /**
     * One task button: type "finish" pays its coins at once, "video" after a reward video; done
     * once it was finished today.
     */
    public static class TaskButton {
        private int buttonId;
        private String title;
        private int coin;
        private String type;
        private boolean done;

        public int getButtonId() {
            return buttonId;
        }

        public String getTitle() {
            return title;
        }

        public int getCoin() {
            return coin;
        }

        public String getType() {
            return type;
        }

        public boolean isDone() {
            return done;
        }
    }
}
