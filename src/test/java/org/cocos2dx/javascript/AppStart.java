package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: runs AppActivity in Robolectric and does the engine's part. It makes the
 * calls listed in the file named by -Dcalls (one a line: class, method, arguments, tab-separated),
 * as the game's scripts do through the engine's reflection bridge, idling the main looper after
 * each, then prints the activity's view tree and ends the game.
 * mvn -B test -Dtest=AppStart -Dcalls=src/test/java/org/cocos2dx/javascript/example-calls.tsv
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final Duration IDLE = Duration.ofSeconds(5);

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        String calls = System.getProperty("calls");
        if (calls != null) {
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.replace('\t', ' '));
                try {
                    Object result = call(line.split("\t", -1));
                    if (result != null) {
                        System.out.println("< " + result);
                    }
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace(System.out);
                }
                idle();
            }
        }
        System.out.println("View tree:");
        print(controller.get().findViewById(android.R.id.content), "");
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(IDLE);
    }

    /** Calls the public static method by class and method name; an argument is an int where the method takes one. */
    private static Object call(String[] parts) throws Exception {
        int argc = parts.length - 2;
        for (Method method : Class.forName(parts[0].replace('/', '.')).getMethods()) {
            if (method.getName().equals(parts[1]) && method.getParameterCount() == argc) {
                Object[] args = new Object[argc];
                for (int i = 0; i < argc; i++) {
                    String arg = parts[i + 2];
                    args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(arg) : arg;
                }
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(parts[0] + "." + parts[1] + " with " + argc + " arguments");
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
