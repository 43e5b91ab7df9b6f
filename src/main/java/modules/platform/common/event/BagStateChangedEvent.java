package modules.platform.common.event;

/**
 * Posted on the bus when the user's help-cash red bag changed elsewhere (e.g. a help arrived), so
 * an open help-cash page reloads it.
 */
public class BagStateChangedEvent {
}
