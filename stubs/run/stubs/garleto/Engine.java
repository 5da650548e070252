/*
 * Stand-in for the native GarleTo engine (a native UI toolkit that cannot be had here). It keeps
 * the state the app reads back: forms read from their .cdf files, controls, list models with
 * their rows, iterators and paths over them, selection and focus, toggle and value states. It
 * draws nothing; GarleTo gives runs a way to touch the controls and prints the forms.
 */
package stubs.garleto;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Engine {
    private Engine() {
    }

    /** A list model: its column names (null: any) and its rows. */
    static final class Model {
        final List<String> columns;
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Object javaObject;

        Model(List<String> columns) {
            this.columns = columns;
        }
    }

    /** An iterator at a row; past the last row it is an end iterator. */
    static final class Iter {
        final Model model;
        int row;

        Iter(Model model, int row) {
            this.model = model;
            this.row = row;
        }
    }

    static final class Path {
        final int row;

        Path(int row) {
            this.row = row;
        }
    }

    /** A control of a form, with the state of every control type. */
    static final class ControlState {
        final String type;
        final String name;
        Object javaObject;
        boolean enabled = true;
        boolean visible = true;
        boolean updating = false;
        boolean signal = false;
        boolean selectSignal = false;
        Model model;
        int selection = -1;
        int focus = -1;
        String text;
        String image;
        boolean selected;
        String selectedText;
        String unselectedText;
        int value = 1;
        boolean active;
        String key;

        ControlState(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    static final class FormState {
        final String name;
        final Map<String, Integer> controls = new LinkedHashMap<String, Integer>();
        final List<Integer> embedded = new ArrayList<Integer>();

        FormState(String name) {
            this.name = name;
        }
    }

    static final class ActivityState {
        final Activity activity;
        final String embeddedKey;
        final List<Integer> forms = new ArrayList<Integer>();

        ActivityState(Activity activity, String embeddedKey) {
            this.activity = activity;
            this.embeddedKey = embeddedKey;
        }
    }

    private static final Map<Integer, Object> objects = new HashMap<Integer, Object>();
    private static int next = 1;

    static synchronized int add(Object object) {
        objects.put(next, object);
        return next++;
    }

    static synchronized Object get(int handle) {
        return objects.get(handle);
    }

    static synchronized void reset() {
        objects.clear();
        next = 1;
    }

    static Model model(int handle) {
        return (Model) get(handle);
    }

    static Iter iter(int handle) {
        return (Iter) get(handle);
    }

    static Path path(int handle) {
        return (Path) get(handle);
    }

    static ControlState control(int handle) {
        return (ControlState) get(handle);
    }

    /** Makes a model from "name", Class pairs. */
    static int newModel(Object[] nameAndClassPairs) {
        List<String> columns = new ArrayList<String>();
        for (int i = 0; i < nameAndClassPairs.length; i += 2) columns.add((String) nameAndClassPairs[i]);
        return add(new Model(columns));
    }

    /** Inserts a row of "name", value pairs at min(row, size). */
    static void insert(Model model, int row, Object[] values) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < values.length; i += 2) map.put((String) values[i], values[i + 1]);
        synchronized (Engine.class) {
            model.rows.add(Math.min(row, model.rows.size()), map);
        }
    }

    static Object value(Model model, int row, String column) {
        synchronized (Engine.class) {
            if (row < 0 || row >= model.rows.size()) return null;
            return model.rows.get(row).get(column);
        }
    }

    /** Loads a form: one control a line, "Type Name", a List followed by its model's columns. */
    static int loadForm(int activity, String name, String file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(file)));
        FormState form = new FormState(name);
        String line;
        while ((line = reader.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2 || words[0].startsWith("#")) continue;
            ControlState control = new ControlState(words[0], words[1]);
            if (words.length > 2) {
                control.model = new Model(Arrays.asList(Arrays.copyOfRange(words, 2, words.length)));
                add(control.model);
            }
            form.controls.put(words[1], add(control));
        }
        reader.close();
        int handle = add(form);
        ActivityState state = (ActivityState) get(activity);
        if (state != null) state.forms.add(handle);
        return handle;
    }

    /** The Java object of a native object, made once through its private (int) constructor. */
    static Object wrap(Class<?> type, int handle) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object javaControl(int handle) {
        ControlState control = control(handle);
        if (control.javaObject == null) {
            try {
                control.javaObject = wrap(Class.forName("garleto." + control.type), handle);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("unknown control type " + control.type, e);
            }
        }
        return control.javaObject;
    }

    static Object javaModel(Model model, int handle) {
        if (model.javaObject == null) model.javaObject = wrap(garleto.SimpleListModel.class, handle);
        return model.javaObject;
    }

    static synchronized List<ActivityState> activities() {
        List<ActivityState> result = new ArrayList<ActivityState>();
        for (Object o : objects.values()) if (o instanceof ActivityState) result.add((ActivityState) o);
        return result;
    }

    static synchronized int handleOf(Object object) {
        for (Map.Entry<Integer, Object> e : objects.entrySet()) if (e.getValue() == object) return e.getKey();
        return 0;
    }
}
