/*
 * Stand-in for the native GarleTo engine, the run's side: does what a touch would (activate or
 * select a list row, press a button, flip a toggle, move a MultiValue) by calling the controls'
 * own callbacks, and prints an activity's forms as its screen.
 */
package stubs.garleto;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.garleto.Engine.ActivityState;
import stubs.garleto.Engine.ControlState;
import stubs.garleto.Engine.FormState;

public final class GarleTo {
    private GarleTo() {
    }

    private static ActivityState state(Activity activity) {
        for (ActivityState s : Engine.activities()) if (s.activity == activity) return s;
        throw new IllegalArgumentException("no GarleTo activity for " + activity);
    }

    private static int handle(Activity activity, String name) {
        for (int form : state(activity).forms) {
            Integer handle = ((FormState) Engine.get(form)).controls.get(name);
            if (handle != null) return handle;
        }
        throw new IllegalArgumentException("no control " + name + " in " + activity);
    }

    /** The control of the given name in the activity's forms. */
    public static Object control(Activity activity, String name) {
        return Engine.javaControl(handle(activity, name));
    }

    private static ControlState state(Activity activity, String name) {
        return Engine.control(handle(activity, name));
    }

    private static void require(ControlState c, boolean enabled, String what) {
        if (!enabled) throw new IllegalStateException(c.type + " " + c.name + " does not listen to " + what);
    }

    /** Activates a row of a list, as a tap does; secondary is the long press. */
    public static void activate(Activity activity, String list, int row, boolean secondary) {
        ControlState c = state(activity, list);
        require(c, c.signal, "activation");
        GarleToShadows.call(Engine.javaControl(handle(activity, list)),
                secondary ? "onSecondaryActivate" : "onActivate", GarleToShadows.javaIter(c.model, row));
    }

    /** Selects a row of a list, as moving onto it does. */
    public static void select(Activity activity, String list, int row) {
        GarleToShadows.select(handle(activity, list), row);
    }

    /** Presses a button. */
    public static void press(Activity activity, String button) {
        ControlState c = state(activity, button);
        require(c, c.signal, "presses");
        GarleToShadows.call(Engine.javaControl(handle(activity, button)), "onActivate");
    }

    /** Flips a toggle. */
    public static void flip(Activity activity, String toggle) {
        ControlState c = state(activity, toggle);
        require(c, c.signal, "toggling");
        c.selected = !c.selected;
        GarleToShadows.call(Engine.javaControl(handle(activity, toggle)), "onToggle");
    }

    /** Moves a MultiValue to a value. */
    public static void move(Activity activity, String multiValue, int value) {
        ControlState c = state(activity, multiValue);
        require(c, c.signal, "value changes");
        c.value = value;
        GarleToShadows.call(Engine.javaControl(handle(activity, multiValue)), "onValueChanged");
    }

    /** The rows of a list's model, each a map of column to value. */
    public static List<Map<String, Object>> rows(Activity activity, String list) {
        ControlState c = state(activity, list);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (c.model == null) return rows;
        synchronized (Engine.class) {
            for (Map<String, Object> row : c.model.rows) rows.add(new TreeMap<String, Object>(row));
        }
        return rows;
    }

    /** Whether a toggle is on. */
    public static boolean isOn(Activity activity, String toggle) {
        return state(activity, toggle).selected;
    }

    /** The row a list has selected, or -1. */
    public static int selection(Activity activity, String list) {
        return state(activity, list).selection;
    }

    /** The text of a button or the image of an Image; visible and enabled are checked apart. */
    public static String text(Activity activity, String control) {
        ControlState c = state(activity, control);
        return (c.text != null) ? c.text : c.image;
    }

    public static boolean isVisible(Activity activity, String control) {
        return state(activity, control).visible;
    }

    public static int value(Activity activity, String multiValue) {
        return state(activity, multiValue).value;
    }

    /** The activity's forms as text: each control, and each list's rows. */
    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (int form : state(activity).forms) {
            FormState f = (FormState) Engine.get(form);
            out.append("form ").append(f.name).append('\n');
            for (int handle : f.controls.values()) {
                ControlState c = Engine.control(handle);
                out.append("  ").append(c.type).append(' ').append(c.name);
                if (!c.visible) out.append(" (hidden)");
                if (!c.enabled) out.append(" (disabled)");
                if (c.type.equals("MultiValue")) out.append(" value=").append(c.value);
                if (c.type.equals("Toggle")) out.append(c.selected ? " on" : " off");
                if (c.text != null) out.append(" \"").append(c.text).append('"');
                if (c.image != null) out.append(" image=").append(c.image);
                out.append('\n');
                if (c.model != null) {
                    List<Map<String, Object>> rows = rows(activity, c.name);
                    for (int i = 0; i < rows.size(); i++) {
                        out.append(i == c.selection ? "   *" : "    ").append(i).append(": ");
                        out.append(rows.get(i)).append('\n');
                    }
                }
            }
        }
        return out.toString();
    }
}
