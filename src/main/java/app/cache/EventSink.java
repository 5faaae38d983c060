/*
 * Callback contract that takes element-path resolution requests and change events, each paired
 * with a listener object.
 */
package app.cache;

import app.event.ChangeEvent;

import java.util.ArrayList;

public interface EventSink {
    void resolvePath(ElementPath path, int depth, ArrayList results, ElementPath currentPath);

    void onEvent(ChangeEvent event, Object listener);
}
