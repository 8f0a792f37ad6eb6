/*
 * Launches the compass screen under Robolectric and prints its title, its content view, and each
 * fragment's tag and class. It asserts nothing, so it runs as a start rather than a check.
 */
package jp.co.raldavex.isr;

import android.app.Fragment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B test -Dtest=Start): Robolectric, the host here, launches MainActivity
 * as the launcher would and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("title: " + activity.getTitle());
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content view: " + content.getChildAt(0));
        // The list should show the fragments tagged Orientation and Location that MainActivity
        // adds.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            System.out.println("fragment: " + fragment.getTag() + " " + fragment.getClass().getName());
        }
    }
}
