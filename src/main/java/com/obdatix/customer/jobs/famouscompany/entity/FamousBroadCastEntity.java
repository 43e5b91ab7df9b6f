package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * Recent sign-ups shown in the marquee of a famous job.
 */
public class FamousBroadCastEntity {
    /**
     * Someone who signed up: avatar logo and display name.
     */
    public static class ApplyPerson {
        private String logo;
        private String name;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }
    }
}
