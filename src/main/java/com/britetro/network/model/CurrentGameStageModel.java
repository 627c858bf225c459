/*
 * Stores a stage id as a double and hands it out as an int.
 */
package com.britetro.network.model;

public class CurrentGameStageModel extends BaseModel {
    private double stageId;

    public int getStageId() {
        // The cast truncates toward zero, so 2.9 gives 2 and -0.5 gives 0; values past the int
        // range clamp to its limits and NaN gives 0.
        return (int) stageId;
    }

    public void setStageId(double stageId) {
        this.stageId = stageId;
    }
}
