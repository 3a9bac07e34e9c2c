/*
 * Holds the step titles in order, a current-step index, and a separate list of active flags. The
 * titles define totalCount, which the stepper views use for sizing.
 */
package com.melvetec.care.lib.stepper.util;

import java.util.ArrayList;

public class StepUtils {
    private ArrayList<String> steps;
    private ArrayList<Boolean> mActiveDots;
    private int mCurrent;


    public StepUtils(){
        steps = new ArrayList<>();
        mActiveDots = new ArrayList<>();
    }

    public String getString(int position) {
        return steps.get(position);
    }

    public boolean isActive(int position) {
        return mActiveDots.get(position);
    }

    /**
     * Returns the flag that was stored at this position before, as ArrayList.set does.
     */
    public boolean setActive(int position, boolean active){
        return mActiveDots.set(position, active);
    }

    public int totalCount() {
        return steps.size();
    }
    public void add(String s) {
        steps.add(s);
    }

    /**
     * Overloaded: this form sets the index and the no-argument form reads it. There is no range
     * check against totalCount here.
     */
    public void current(int current) {
        this.mCurrent = current;
    }

    public int current() {
        return mCurrent;
    }
}
