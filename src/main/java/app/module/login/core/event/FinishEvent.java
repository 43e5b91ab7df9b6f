package app.module.login.core.event;

/**
 * Posted on the bus when the login flow is done, so the screens waiting behind it close.
 */
public class FinishEvent {
}
