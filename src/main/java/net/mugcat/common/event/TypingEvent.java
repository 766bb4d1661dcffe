/*
 * Holds no data; the type alone tells subscribers that a typing push arrived.
 */
package net.mugcat.common.event;

public class TypingEvent {
}
