/*
 * Holds a logo and a dialog name set through setters; being Serializable lets it travel in an
 * Intent or Bundle.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Company shown in the sign-up result dialog.
 */
public class ChooseDialogInfoEntity implements Serializable {
    private String logo;
    private String dialogName;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
