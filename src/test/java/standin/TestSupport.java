/*
 * until alternates idling the Robolectric main looper with polling the condition, and views
 * searches a view tree recursively for every view of the given type.
 */
package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waits for work that crosses threads, and finds the views a screen built in code. */
public class TestSupport {

	/** Runs the UI thread's queue until the condition holds, for at most ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep make up the ten seconds; the time spent idling the looper
		// and calling the condition comes on top of that.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// fail throws an AssertionError, so the test ends if the condition never held.
		fail("timed out");
	}

	/**
	 * Collects in pre-order: the root first, then each child's subtree in child order; a ViewGroup
	 * that matches is kept and is still searched.
	 */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
