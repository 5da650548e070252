/*
 * Stand-in for the native GarleTo engine: Robolectric shadows of the garleto classes' native
 * methods, working on the Engine's state. Registered in src/test/resources/robolectric.properties.
 */
package stubs.garleto;

import android.app.Activity;

import java.io.IOException;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityGroup;

import stubs.garleto.Engine.ActivityState;
import stubs.garleto.Engine.ControlState;
import stubs.garleto.Engine.FormState;
import stubs.garleto.Engine.Iter;
import stubs.garleto.Engine.Model;
import stubs.garleto.Engine.Path;

/**
 * Backs each native garleto method with the Engine's handle table: creating adds an object and
 * returns its int handle, setters and getters work on the ControlState, Model, Iter or Path stored
 * under a handle, and Engine.wrap turns a handle back into a garleto object. Touch-like events
 * reach the app through call, which finds a method declared on the target's class by the
 * arguments' runtime types and rethrows the callback's unchecked exceptions. select moves
 * selection and focus first, then fires onDeselected and onSelected only with select signals on
 * and a model set. Showing, laying out and deleting an activity change nothing here.
 */
public final class GarleToShadows {
    private GarleToShadows() {
    }

    /** Calls a callback method of a garleto object, as the engine does for a touch. */
    static void call(Object target, String method, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) types[i] = args[i].getClass();
        try {
            Method m = target.getClass().getDeclaredMethod(method, types);
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object javaIter(Model model, int row) {
        return Engine.wrap(garleto.ListIter.class, Engine.add(new Iter(model, row)));
    }

    /** Selects a row of a List, telling its select listener as a touch would. */
    static void select(int list, int row) {
        ControlState c = Engine.control(list);
        int old = c.selection;
        c.selection = row;
        c.focus = row;
        if (!c.selectSignal || c.model == null) return;
        if (old >= 0 && old != row) call(Engine.javaControl(list), "onDeselected", javaIter(c.model, old));
        if (row >= 0) call(Engine.javaControl(list), "onSelected", javaIter(c.model, row));
    }

    @Implements(garleto.Activity.class)
    public static class ShadowGarleToActivity extends ShadowActivityGroup {
        @RealObject
        private garleto.Activity realActivity;

        @Resetter
        public static void reset() {
            Engine.reset();
        }

        @Implementation
        protected int createGarleToActivity(int parent, String embeddedKey) {
            return Engine.add(new ActivityState(realActivity, embeddedKey));
        }

        @Implementation
        protected void deleteGarleToActivity(int handle) {
        }

        @Implementation
        protected garleto.Form activityLoadFormFull(int handle, String name, String file, String html) {
            int form;
            try {
                form = Engine.loadForm(handle, name, file);
            } catch (IOException e) {
                // The native side fails with the exception loadForm declares.
                throw sneaky(e);
            }
            return (garleto.Form) Engine.wrap(garleto.Form.class, form);
        }

        @Implementation
        protected void activityUnloadForm(int handle, int formHandle) {
            ActivityState state = (ActivityState) Engine.get(handle);
            if (state != null) state.forms.remove(Integer.valueOf(formHandle));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
            throw (T) t;
        }
    }

    @Implements(garleto.Form.class)
    public static class ShadowForm {
        @Implementation
        protected garleto.Control formFindControl(int form, String name) {
            Integer handle = ((FormState) Engine.get(form)).controls.get(name);
            return (handle == null) ? null : (garleto.Control) Engine.javaControl(handle);
        }

        @Implementation
        protected garleto.Embedded formCreateEmbedded(int form, String name) {
            ControlState c = new ControlState("Embedded", name);
            c.key = ((FormState) Engine.get(form)).name + "/" + name;
            int handle = Engine.add(c);
            ((FormState) Engine.get(form)).embedded.add(handle);
            return (garleto.Embedded) Engine.javaControl(handle);
        }

        @Implementation
        protected void formShow(int form) {
        }

        @Implementation
        protected void formLayout(int form) {
        }
    }

    @Implements(garleto.Control.class)
    public static class ShadowControl {
        @Implementation
        protected void controlSetEnabled(int handle, boolean enabled) {
            Engine.control(handle).enabled = enabled;
        }

        @Implementation
        protected void controlSetVisible(int handle, boolean visible) {
            Engine.control(handle).visible = visible;
        }

        @Implementation
        protected void controlSetUpdating(int handle, boolean updating) {
            Engine.control(handle).updating = updating;
        }
    }

    @Implements(garleto.Embedded.class)
    public static class ShadowEmbedded extends ShadowControl {
        @Implementation
        protected String embeddedGetKey(int handle) {
            return Engine.control(handle).key;
        }

        @Implementation
        protected void embeddedSetActive(int handle, boolean active) {
            Engine.control(handle).active = active;
        }
    }

    @Implements(garleto.Button.class)
    public static class ShadowButton extends ShadowControl {
        @Implementation
        protected String buttonGetText(int handle) {
            return Engine.control(handle).text;
        }

        @Implementation
        protected String buttonGetImagePath(int handle) {
            return Engine.control(handle).image;
        }

        @Implementation
        protected void buttonSetText(int handle, String text) {
            Engine.control(handle).text = text;
        }

        @Implementation
        protected void buttonSetImagePath(int handle, String path) {
            Engine.control(handle).image = path;
        }

        @Implementation
        protected void buttonEnableActivateSignal(int handle, boolean enable) {
            Engine.control(handle).signal = enable;
        }
    }

    @Implements(garleto.Image.class)
    public static class ShadowImage extends ShadowControl {
        @Implementation
        protected String imageGetImage(int handle) {
            return Engine.control(handle).image;
        }

        @Implementation
        protected void imageSetImage(int handle, String name) {
            Engine.control(handle).image = name;
        }

        @Implementation
        protected void imageSetImageData(int handle, Object image) {
            Engine.control(handle).image = "(image data)";
        }
    }

    @Implements(garleto.MultiValue.class)
    public static class ShadowMultiValue extends ShadowControl {
        @Implementation
        protected static void initIDs() {
        }

        @Implementation
        protected void enableValueChangedSignal(int handle, boolean enable) {
            Engine.control(handle).signal = enable;
        }

        @Implementation
        protected void nativeSetValue(int handle, int value) {
            Engine.control(handle).value = value;
        }

        @Implementation
        protected int nativeGetValue(int handle) {
            return Engine.control(handle).value;
        }
    }

    @Implements(garleto.Toggle.class)
    public static class ShadowToggle extends ShadowControl {
        @Implementation
        protected void toggleEnableToggleSignal(int handle, boolean enable) {
            Engine.control(handle).signal = enable;
        }

        @Implementation
        protected boolean toggleGetSelected(int handle) {
            return Engine.control(handle).selected;
        }

        @Implementation
        protected String toggleGetSelectedText(int handle) {
            return Engine.control(handle).selectedText;
        }

        @Implementation
        protected String toggleGetUnselectedText(int handle) {
            return Engine.control(handle).unselectedText;
        }

        @Implementation
        protected void toggleSetSelected(int handle, boolean selected) {
            Engine.control(handle).selected = selected;
        }

        @Implementation
        protected void toggleSetSelectedText(int handle, String text) {
            Engine.control(handle).selectedText = text;
        }

        @Implementation
        protected void toggleSetUnselectedText(int handle, String text) {
            Engine.control(handle).unselectedText = text;
        }
    }

    @Implements(garleto.List.class)
    public static class ShadowList extends ShadowControl {
        @Implementation
        protected garleto.ListModel listCheckForModel(int list) {
            Model model = Engine.control(list).model;
            return (model == null) ? null : (garleto.ListModel) Engine.javaModel(model, Engine.handleOf(model));
        }

        @Implementation
        protected garleto.ListModel listGetModel(int list) {
            return listCheckForModel(list);
        }

        @Implementation
        protected void listSetModel(int list, int model) {
            ControlState c = Engine.control(list);
            c.model = Engine.model(model);
            c.selection = -1;
            c.focus = -1;
        }

        @Implementation
        protected void listEnableActivateSignals(int list, boolean enabled) {
            Engine.control(list).signal = enabled;
        }

        @Implementation
        protected void listEnableSelectSignals(int list, boolean enabled) {
            Engine.control(list).selectSignal = enabled;
        }

        @Implementation
        protected void listSelectPath(int list, int path) {
            select(list, Engine.path(path).row);
        }

        @Implementation
        protected void listSelectIter(int list, int iter) {
            select(list, Engine.iter(iter).row);
        }

        @Implementation
        protected void listDeselectPath(int list, int path) {
            if (Engine.control(list).selection == Engine.path(path).row) select(list, -1);
        }

        @Implementation
        protected void listDeselectIter(int list, int iter) {
            if (Engine.control(list).selection == Engine.iter(iter).row) select(list, -1);
        }

        @Implementation
        protected void listFocusPath(int list, int path) {
            Engine.control(list).focus = (path == 0) ? -1 : Engine.path(path).row;
        }

        @Implementation
        protected garleto.ListIter listGetSelection(int list) {
            ControlState c = Engine.control(list);
            return (c.selection < 0 || c.model == null) ? null : (garleto.ListIter) javaIter(c.model, c.selection);
        }

        @Implementation
        protected garleto.ListIter listGetFocus(int list) {
            ControlState c = Engine.control(list);
            return (c.focus < 0 || c.model == null) ? null : (garleto.ListIter) javaIter(c.model, c.focus);
        }
    }

    @Implements(garleto.SimpleListModel.class)
    public static class ShadowSimpleListModel extends ShadowListModel {
        @Implementation
        protected int simpleListModelCreate(Object[] nameAndClassPairs) {
            return Engine.newModel(nameAndClassPairs);
        }
    }

    @Implements(garleto.ListModel.class)
    public static class ShadowListModel {
        @Implementation
        protected void listModelBeginUpdate(int model) {
        }

        @Implementation
        protected void listModelEndUpdate(int model) {
        }

        @Implementation
        protected void listModelInsert(int model, int path, Object[] values) {
            Engine.insert(Engine.model(model), Engine.path(path).row, values);
        }

        @Implementation
        protected void listModelRemoveRow(int model, int path) {
            Model m = Engine.model(model);
            synchronized (Engine.class) {
                int row = Engine.path(path).row;
                if (row < m.rows.size()) m.rows.remove(row);
            }
        }

        @Implementation
        protected int listModelGetNumberOfRows(int model) {
            synchronized (Engine.class) {
                return Engine.model(model).rows.size();
            }
        }

        @Implementation
        protected void listModelSetValue(int model, int iter, String columnName, Object value) {
            Iter i = Engine.iter(iter);
            synchronized (Engine.class) {
                if (i.row < i.model.rows.size()) i.model.rows.get(i.row).put(columnName, value);
            }
        }

        private static Object value(int iter, String columnName) {
            Iter i = Engine.iter(iter);
            return Engine.value(i.model, i.row, columnName);
        }

        @Implementation
        protected String listModelGetStringValue(int model, int iter, String columnName) {
            Object v = value(iter, columnName);
            return (v == null) ? null : v.toString();
        }

        @Implementation
        protected Long listModelGetLongValue(int model, int iter, String columnName) {
            Object v = value(iter, columnName);
            return (v == null) ? null : ((Number) v).longValue();
        }

        @Implementation
        protected Integer listModelGetIntegerValue(int model, int iter, String columnName) {
            Object v = value(iter, columnName);
            return (v == null) ? null : ((Number) v).intValue();
        }

        @Implementation
        protected Double listModelGetDoubleValue(int model, int iter, String columnName) {
            Object v = value(iter, columnName);
            return (v == null) ? null : ((Number) v).doubleValue();
        }

        @Implementation
        protected Boolean listModelGetBooleanValue(int model, int iter, String columnName) {
            return (Boolean) value(iter, columnName);
        }

        @Implementation
        protected garleto.Bitmap listModelGetImageValue(int model, int iter, String columnName) {
            return (garleto.Bitmap) value(iter, columnName);
        }

        @Implementation
        protected garleto.ListModel listModelGetListModelValue(int model, int iter, String columnName) {
            return (garleto.ListModel) value(iter, columnName);
        }
    }

    @Implements(garleto.ListIter.class)
    public static class ShadowListIter {
        @Implementation
        protected int listIterCreate(int model, int path) {
            return Engine.add(new Iter(Engine.model(model), Engine.path(path).row));
        }

        @Implementation
        protected boolean listIterIsEnd(int iter) {
            Iter i = Engine.iter(iter);
            synchronized (Engine.class) {
                return i.row >= i.model.rows.size();
            }
        }

        @Implementation
        protected boolean listIterIsValid(int iter) {
            return !listIterIsEnd(iter);
        }

        @Implementation
        protected void listIterNext(int iter) {
            Engine.iter(iter).row++;
        }
    }

    @Implements(garleto.ListPath.class)
    public static class ShadowListPath {
        @Implementation
        protected int listPathCreate(String path) {
            return Engine.add(new Path(Integer.parseInt(path)));
        }

        @Implementation
        protected int listPathCreateFromIter(int iter) {
            return Engine.add(new Path(Engine.iter(iter).row));
        }

        @Implementation
        protected String listPathToString(int path) {
            return Integer.toString(Engine.path(path).row);
        }
    }
}
