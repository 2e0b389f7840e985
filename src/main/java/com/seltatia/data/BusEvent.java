/*
 * Carries an event type and an optional payload; the one-argument constructor leaves payload null,
 * so receivers should check getType before casting getPayload.
 */
package com.seltatia.data;

public class BusEvent {
  private EventType type;

  private Object payload;

  public BusEvent(EventType type) {
    this.type = type;
  }

  public BusEvent(EventType type, Object payload) {
    this.type = type;
    this.payload = payload;
  }

  public EventType getType() {
    return type;
  }

  public Object getPayload() {
    return payload;
  }
}
