package jp.co.raldavex.isr;

import android.app.Fragment;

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
        System.out.println("content: " + activity.findViewById(android.R.id.content).getClass().getName()
                + " holding " + ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            System.out.println("fragment: " + fragment.getTag() + " " + fragment.getClass().getName());
        }
    }
}
