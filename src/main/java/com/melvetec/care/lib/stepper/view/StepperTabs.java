/*
 * Drives a horizontal row of step tabs. Titles come from StepUtils, and done flags come from a
 * LinearityChecker sized to the step count at construction, so steps must be added to StepUtils
 * before this object is built. onUpdate inflates one tab per step on its first call and then
 * restyles every tab. onNext moves the current index forward and restyles. updateDoneCurrent marks
 * a step done without redrawing, so call onUpdate afterwards to show the change.
 */
package com.melvetec.care.lib.stepper.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetec.care.R;
import com.melvetec.care.lib.stepper.util.LinearityChecker;
import com.melvetec.care.lib.stepper.util.StepUtils;
import com.melvetec.care.om.Om02Fragment;

public class StepperTabs {
    private Activity activity;

    private HorizontalScrollView viewHorizonStep;
    private LinearLayout viewStepTabs;
    private Om02Fragment om02Fragment;
    private StepUtils stepUtils;

    private int primaryColor;
    private int unselected = Color.parseColor("#9e9e9e");

    private LinearityChecker linearityChecker;

    public StepperTabs(Om02Fragment om02Fragment, HorizontalScrollView viewHorizonStep, LinearLayout viewStepTabs, StepUtils stepUtils) {
        this.om02Fragment = om02Fragment;
        this.viewHorizonStep = viewHorizonStep;
        this.viewStepTabs = viewStepTabs;
        this.stepUtils = stepUtils;

        // The fragment must already be attached, because this activity is used later for colors
        // and layout inflation.
        this.activity = om02Fragment.getActivity();

        linearityChecker = new LinearityChecker(stepUtils.totalCount());
        primaryColor = ContextCompat.getColor(activity, R.color.pink);
    }

    public void onNext() {
        // Scrolls to the right end even on the last step, where the method then returns without
        // changing the index.
        viewHorizonStep.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        if(stepUtils.current() >= stepUtils.totalCount() - 1)
            return;

        stepUtils.current(stepUtils.current() + 1);

        onUpdate();
    }


    public void onUpdate() {
        // Tabs are built only once, so steps added to StepUtils after the first call get no tab.
        if(viewStepTabs.getChildCount() == 0) {
            for( int i = 0; i < stepUtils.totalCount(); i++) {
                viewStepTabs.addView(createStepTab(i, stepUtils.getString(i)));
            }
        }

        int count = viewStepTabs.getChildCount();
        for( int i = 0 ; i < count; i++) {
            View tabView    = viewStepTabs.getChildAt(i);
            boolean done    = linearityChecker.isDone(i);

            tabView.findViewById(R.id.done).setVisibility(done ? View.VISIBLE : View.GONE);
            tabView.findViewById(R.id.step).setVisibility(done ? View.GONE : View.VISIBLE);

            // Done steps tint the check view and all other steps tint the number view. The pink
            // primary color goes to the current step and to done steps, and grey goes to the rest.
            color(done ? tabView.findViewById(R.id.done) : tabView.findViewById(R.id.step), i == stepUtils.current() || done);

            ((TextView) tabView.findViewById(R.id.title)).setTypeface(i == stepUtils.current() || done ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Titles of steps that are neither current nor done are dimmed to 54% opacity.
            tabView.findViewById(R.id.title).setAlpha(i == stepUtils.current() || done ? 1.0f : 0.54f);
        }
    }

    public View createStepTab(int step, String title) {
        View stepView = activity.getLayoutInflater().inflate(R.layout.step_tab_alternative, viewStepTabs, false);
        ((TextView)stepView.findViewById(R.id.step)).setText(String.valueOf(step + 1));
        // Only the last tab hides its divider, so no connector trails after the final step.
        if( step == (stepUtils.totalCount() - 1))
            stepView.findViewById(R.id.divider).setVisibility(View.GONE);

        ((TextView)stepView.findViewById(R.id.title)).setText(title);

        return stepView;
    }

    private void color(View view, boolean choosed){
        // SRC_ATOP paints the color only where the background drawable already has pixels, so its
        // shape and transparency are kept.
        view.getBackground().setColorFilter(new PorterDuffColorFilter(choosed ? primaryColor : unselected, PorterDuff.Mode.SRC_ATOP));
    }

    public void updateDoneCurrent() {
        // Passes current + 1, and setDone marks index position - 1, so this marks the current step
        // itself. For example, current 2 sets flag 2.
        linearityChecker.setDone(stepUtils.current() + 1);
    }

}
