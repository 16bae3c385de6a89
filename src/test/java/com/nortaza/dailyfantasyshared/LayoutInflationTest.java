/*
 * Collects, from every Java file under src/main/java, the type names the code casts or assigns
 * each findViewById(R.id.x) result to, keyed by id. It then inflates every file in res/layout
 * inside an activity using the app theme and walks each inflated tree recursively. A view whose id
 * was collected must match one of those names somewhere in its class chain. Both mismatches and
 * inflation errors are gathered into one list, so a single failure reports them all.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every layout of res/layout inflates with the app theme, and each view whose id the code looks up is
 * of a type the code casts that id to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /** id -> the simple type names the code gives a findViewById(R.id.x) result (casts and declarations). */
    private static Map<String, Set<String>> expectedTypes() throws Exception {
        // Matches a cast, e.g. "(TextView) root.findViewById(R.id.tvName)" yields group 1 TextView
        // and group 2 tvName; generic arguments are skipped.
        Pattern cast = Pattern.compile("\\(([A-Z]\\w*)(?:<[^>]*>)?\\)[ \t]*[\\w.()]*findViewById\\(R\\.id\\.(\\w+)\\)");
        // Matches a declaration, e.g. "Spinner sp = findViewById(R.id.spin)"; the lookbehind stops
        // a type preceded by a word character or dot from matching.
        Pattern decl = Pattern.compile("(?<![\\w.])([A-Z]\\w*)(?:<[^>]*>)?[ \t]+\\w+[ \t]*=[ \t]*[\\w.()]*findViewById\\(R\\.id\\.(\\w+)\\)");
        Map<String, Set<String>> types = new HashMap<>();
        try (Stream<Path> files = Files.walk(new File("src/main/java").toPath())) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String src = new String(Files.readAllBytes(f));
                for (Pattern p : new Pattern[]{cast, decl}) {
                    Matcher m = p.matcher(src);
                    while (m.find()) {
                        // View is dropped because every inflated view satisfies it.
                        if (!m.group(1).equals("View")) {
                            types.computeIfAbsent(m.group(2), k -> new HashSet<>()).add(m.group(1));
                        }
                    }
                }
            }
        }
        return types;
    }

    private static boolean isA(View v, Set<String> names) {
        // Climbs superclasses so a subclass such as AppCompatTextView satisfies an expected
        // TextView; names are compared by simple name only.
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (names.contains(c.getSimpleName())) return true;
        }
        return false;
    }

    private static void check(View v, String layout, Map<String, Set<String>> types, List<String> faults) {
        // Only ids above 0x7f000000 are resolved to entry names, so lower ids such as framework
        // ones are skipped.
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            String id = v.getResources().getResourceEntryName(v.getId());
            if (types.containsKey(id) && !isA(v, types.get(id))) {
                faults.add(layout + ": " + id + " is " + v.getClass().getSimpleName() + ", code expects " + types.get(id));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), layout, types, faults);
        }
    }

    @Test
    public void everyLayoutInflatesWithTheViewTypesItsCodeExpects() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.MyAppTheme);
        Map<String, Set<String>> types = expectedTypes();
        List<String> faults = new ArrayList<>();
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            try {
                // A layout file with no matching R.layout field throws here and is recorded as a
                // fault.
                int id = R.layout.class.getField(name).getInt(null);
                FrameLayout parent = new FrameLayout(activity);
                // A layout rooted in a merge tag must be attached to a parent, so attachToRoot is
                // set for those and the returned root is then the FrameLayout.
                boolean merge = new String(Files.readAllBytes(file.toPath())).contains("<merge");
                View root = LayoutInflater.from(activity).inflate(id, parent, merge);
                check(root, name, types, faults);
            } catch (Throwable t) {
                // Catching Throwable keeps one broken layout from hiding the rest.
                faults.add(name + ": " + t);
            }
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
        // Fails if the layout directory yields too few files, which would otherwise pass with no
        // faults.
        assertEquals(true, layouts.length > 100);
    }
}
