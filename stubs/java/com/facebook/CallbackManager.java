/**
 * Stand-in for the social SDK's callback manager: holds one registered callback per request code
 * and, when the activity result for that code arrives, calls onSuccess, onError or onCancel.
 * The lookup happens when the result arrives, so a callback may be registered after the
 * activity was started.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** String extra of the result Intent that marks a failure; its value is the error message. */
    public static final String EXTRA_ERROR = "error";

    /** Turns an activity result into the success value, or null when it is not a success. */
    public interface ResultReader<RESULT> {
        RESULT read(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback,
                                          ResultReader<RESULT> reader) {
        registrations.put(requestCode, new Registration<>(callback, reader));
    }

    /** Does nothing when no callback is registered for requestCode. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration != null) {
            registration.deliver(resultCode, data);
        }
    }

    private static class Registration<RESULT> {
        private final FacebookCallback<RESULT> callback;
        private final ResultReader<RESULT> reader;

        Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            RESULT result = reader.read(resultCode, data);
            if (result != null) {
                callback.onSuccess(result);
            } else if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                callback.onCancel();
            }
        }
    }
}
