/*
 * Keeps one done flag per step in a public list, all false at the start and sized once by the
 * constructor.
 */
package com.melvetec.care.lib.stepper.util;

import java.util.ArrayList;

public class LinearityChecker {

    public ArrayList<Boolean> mDone;

    public LinearityChecker(int size){
        mDone = new ArrayList<>();

        int initSize = size;
        // The post-decrement comparison runs size times, so a size of 3 adds three falses and zero
        // or a negative size adds none.
        while(initSize --> 0){
            mDone.add(false);
        }
    }

    public boolean beforeDone(int position){
        if(position > 0)
            return mDone.get(position - 1);
        return mDone.get(0);
    }

    public boolean isDone(int position) {
        return mDone.get(position);
    }

    /**
     * Marks the flag one before the position, so setDone(0) and setDone(1) both mark index 0. This
     * is the same index that beforeDone reads.
     */
    public void setDone(int position) {
        if(position > 0)
            mDone.set(position - 1, true);
        else
            mDone.set(0, true);
    }


}
