package apps.ignisamerica.ignisamerica_review_dialog.controller.dialog;

import android.support.v4.app.DialogFragment;

import java.lang.reflect.ParameterizedType;

/**
 * A dialog whose callbacks go to its target fragment or, without one, to its activity, when that
 * implements the listener type T.
 */
public abstract class BaseCallbackDialog<T> extends DialogFragment {

    @SuppressWarnings("unchecked")
    public T getCallbackListener() {
        // Reads T from the direct superclass. The concrete dialog must extend BaseCallbackDialog
        // with a class as its argument, otherwise the cast throws.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Object host = getTargetFragment() != null ? getTargetFragment() : getActivity();
        // Null when the host doesn't implement T; callers must check for it.
        return type.isInstance(host) ? (T) host : null;
    }
}
