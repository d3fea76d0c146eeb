package com.gallemex.barcodescannerforebay;

/**
 * A wrapper for data exposed via LiveData that should be handled only once, e.g. one time events.
 * A flag records whether the content has already been handled.
 *
 * @param <T> Data wrapped that needs to get observed (single time)
 */
public class Event<T> {
    private T content;
    private boolean handled = false;

    /**
     * Null is rejected so that a null from getContent can only mean the content was already
     * handled.
     */
    public Event(T content) {
        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }
        this.content = content;
    }

    /**
     * Get the content of this event and mark it as handled.
     *
     * @return Returns the content of this event, but only if it was not handled yet, otherwise null.
     */
    public T getContent() {
        // Only the first call returns the content. Reading it marks it handled, so use isHandled
        // to check without consuming it.
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }

    /**
     * @return Returns true if this event has been handled, false if not.
     */
    public boolean isHandled() {
        return this.handled;
    }

}
