/*
 * Hosts a two-tab screen that swaps a course list and a question list inside one container.
 * initWidget reads the title and a "type" value from the launching intent and adds the course
 * fragment first. It then listens to the radio group: each tab change toggles an underline view,
 * replaces the container's fragment, and shows or hides the right-hand title button inherited from
 * the base class. The underline visibility doubles as the record of which tab is currently shown.
 */
package com.oblatix.petdog;

import android.view.View;
import android.widget.RadioGroup;

import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.ui.fragment.CourseFragment;
import com.oblatix.petdog.ui.fragment.QuestionFragment;

import java.util.ArrayList;

public class TrainDogActivity extends BaseTitleActivity {

    /**
     * Root view of the layout, exposed publicly and looked up once in initWidget.
     */
    public View rootLayout;

    private RadioGroup rg_train_doh_tab;

    private CourseFragment courseFragment;
    private QuestionFragment questionFragment;

    /**
     * Value of the "type" intent extra, 0 when the extra is absent.
     */
    public int type = 0;

    @Override
    public void initWidget() {
        setTitle(getIntent().getStringExtra("title"));
        rootLayout = findViewById(R.id.rootLayout);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ArrayList<>();
            }
        });
        type = getIntent().getIntExtra("type", 0);
        rg_train_doh_tab = (RadioGroup) findViewById(R.id.rg_train_doh_tab);

        // Created once here and reused by every later replace, so switching back to courses shows
        // this same fragment instance.
        courseFragment = new CourseFragment();
        // 默认显示 课程页
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_train_dog_containrt, courseFragment)
                .commit();

        rg_train_doh_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Both underline views are looked up on every change, and whichever one is VISIBLE
                // marks the tab currently on screen.
                View courseLine = findViewById(R.id.line_train_dog_1),
                        questionLine = findViewById(R.id.line_train_dog_2);

                switch (checkedId) {

                    case R.id.rb_train_dog_1: // 课程
                        // Skips the transaction when courses are already marked as shown, so the
                        // fragment is not replaced with itself.
                        if (courseLine.getVisibility() != View.VISIBLE) {
                            courseLine.setVisibility(View.VISIBLE);
                            questionLine.setVisibility(View.GONE);

                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fl_train_dog_containrt, courseFragment)
                                    .commit();
                            // The right-hand button belongs to the question tab only, so it is
                            // hidden whenever courses are shown.
                            hideRight();
                            break;
                        }
                        // 课程已显示时继续执行问答分支
                    case R.id.rb_train_dog_2: // 问答
                        if (questionLine.getVisibility() != View.VISIBLE) {
                            questionLine.setVisibility(View.VISIBLE);
                            courseLine.setVisibility(View.GONE);

                            // The question fragment is built on its first selection only and then
                            // kept in the field, so later switches reuse it.
                            if (questionFragment == null) {
                                questionFragment = new QuestionFragment();
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(
                                                R.id.fl_train_dog_containrt,
                                                questionFragment)
                                        .commit();
                            } else {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(
                                                R.id.fl_train_dog_containrt,
                                                questionFragment)
                                        .commit();
                            }
                            // Shows the inherited right button with its xie_selector background
                            // while questions are on screen.
                            showRight();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initWidgetClick() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_train_dog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void doBackClick() {
        // Back in the title bar simply closes this screen.
        finish();
    }

    public void showRight() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.xie_selector);
    }

    public void hideRight() {
        rightBtn.setVisibility(View.GONE);
    }
}
