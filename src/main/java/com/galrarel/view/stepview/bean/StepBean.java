/*
 * Plain data holder for one step of a step view: a display name, an optional label shown above it,
 * a state and an integer type, set through one of four constructors or the setters.
 */
package com.galrarel.view.stepview.bean;

public class StepBean {

    /**
     * State codes for a step; state is a plain int, and neither the constructors nor setState
     * check it against these four values.
     */
    public static final int STEP_PENDING = 0;
    public static final int STEP_UNCOMPLETED = 1;
    public static final int STEP_COMPLETED = 2;
    public static final int STEP_FAILED = 3;
    public static final String STEP_PENDING_STR = "随机红包";
    public static final String STEP_FAILED_STR = "任务失败";

    private int type;
    private String name;
    private int state;
    private String aboveName;

    public StepBean() {
    }

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public StepBean(String name, String aboveName, int state) {
        this.name = name;
        this.state = state;
        this.aboveName = aboveName;
    }

    /**
     * Only this constructor sets type; the other constructors leave it at 0.
     */
    public StepBean(String name, String aboveName, int state, int type) {
        this.name = name;
        this.state = state;
        this.aboveName = aboveName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAboveName() {
        return aboveName;
    }

    public void setAboveName(String aboveName) {
        this.aboveName = aboveName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
